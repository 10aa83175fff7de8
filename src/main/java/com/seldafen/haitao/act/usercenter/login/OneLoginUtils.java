package com.seldafen.haitao.act.usercenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One-key (carrier) sign-in. No carrier sign-in SDK is part of this build, so sign-in always
 * goes to the app's own login screen, opened directly as the one-key page opens itself (not
 * through ActManager's jump guard, which would drop it right after another screen opened).
 */
public class OneLoginUtils {

    /**
     * Left empty on purpose. Callers at app start need nothing else.
     */
    public void oneLoginApplicationInit(Context context) {
        // Nothing to prepare without the carrier SDK.
    }

    public void login(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A context that is not an Activity has no task to start into. Without
        // FLAG_ACTIVITY_NEW_TASK, startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
