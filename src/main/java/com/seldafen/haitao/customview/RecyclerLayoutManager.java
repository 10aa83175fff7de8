/*
 * LinearLayoutManager with no added behaviour, built from a context only, so it uses the default
 * vertical orientation.
 */
package com.seldafen.haitao.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RecyclerLayoutManager extends LinearLayoutManager {

    public RecyclerLayoutManager(Context context) {
        super(context);
    }
}
