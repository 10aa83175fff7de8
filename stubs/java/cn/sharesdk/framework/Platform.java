// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

/**
 * A sharing platform. No platform app or service is reachable here: sharing never succeeds, and sign-in
 * completes at once for an account whose id is made from the platform's name.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports onError: there is no platform client to share through. */
    public void share(ShareParams params) {
        if (listener != null) listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " is not available"));
    }

    /** Reports onComplete, as the platform's app would once the user agrees: the account "<name>-user", a new token. */
    public void authorize() {
        db = new PlatformDb(name + "-user", UUID.randomUUID().toString());
        if (listener != null) listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>());
    }

    /** The authorized account (set by authorize). */
    public PlatformDb getDb() {
        return db;
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setWxMiniProgramType(int type) {
            params.put("wxMiniProgramType", type);
        }

        public void setWxUserName(String userName) {
            params.put("wxUserName", userName);
        }

        public void setWxPath(String path) {
            params.put("wxPath", path);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setMusicUrl(String musicUrl) {
            params.put("musicUrl", musicUrl);
        }
    }
}
