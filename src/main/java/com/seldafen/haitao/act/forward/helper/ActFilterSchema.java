package com.seldafen.haitao.act.forward.helper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldafen.haitao.base.ActManager;

/**
 * Entry for app links from outside (scheme "...haitao..." or "haowuquanshu"): routes the link and
 * closes once the screen it opened covers it. It stays while a choice dialog it opened is up;
 * that dialog's close button pops it (ActManager.forwardForeignWebActivity).
 */
public class ActFilterSchema extends AppCompatActivity {

    /**
     * Closes at once when opened without a link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before the null check so the pop in onDestroy always has a matching push;
        // finish() still leads to onDestroy.
        ActManager.instance().pushActivity(this);
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        // The link's forward id decides what opens; see SecondForwardHelper.forward(Context, Uri).
        SecondForwardHelper.forward(this, getIntent().getData());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once another screen covers this one it has done its job, so it closes instead of staying
        // in the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        ActManager.instance().popActivity(this);
        super.onDestroy();
    }
}
