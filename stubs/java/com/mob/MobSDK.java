// Stand-in for MobSDK (not served): only the members this app calls.
package com.mob;

import android.content.Context;

public class MobSDK {
    /** Mob would keep the privacy answer; with no Mob service the callback hears at once that it was taken. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }

    public static void init(Context context) {
        // no Mob service to connect to here
    }
}
