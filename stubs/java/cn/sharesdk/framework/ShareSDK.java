// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> devInfo) {
        // the app keys only matter to the real platform clients, which are not here
    }
}
