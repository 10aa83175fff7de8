// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.framework;

/** The account a platform authorized: its user id there and the access token. */
public class PlatformDb {
    private final String userId;
    private final String token;

    PlatformDb(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
