package com.seldafen.haitao.customview;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only care about afterTextChanged.
 */
public abstract class MyTextWatcher implements TextWatcher {

    /**
     * These are empty so subclasses implement only afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
