// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
