// Stand-in for JD Kepler SDK (not served): only the members this app calls.
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final int OPEN_APP_NO_JD_APP = 3;
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** There is no JD app here: the action hears "not installed" and no task is started. */
    public KelperTask openJDUrlPage(String url, KeplerAttachParameter parameter, Context context,
                                    Listener.OpenAppAction action, int timeout) {
        action.onStatus(OPEN_APP_NO_JD_APP);
        return null;
    }
}
