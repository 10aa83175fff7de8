/*
 * Popup menu anchored below a view that offers three shortcuts. The constructor inflates the
 * layout and sends all three entries to this class's onClick. onClick closes the popup first, then
 * branches on the tapped view's id. Home and cart navigate through ActManager; messages go through
 * LoginUtils with the chat screen as target.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MyChatActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.ActManager;

/**
 * Quick menu under a title-bar button: home, messages (after login) and the shopping cart.
 */
public class ShortCutPopup extends PopupWindow implements View.OnClickListener {

    private final Activity activity;

    /**
     * Focusable popup sized to its content. The transparent background together with
     * outside-touchable lets a tap outside close it.
     */
    public ShortCutPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_shortcut, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = getContentView();
        content.findViewById(R.id.tv_shortcut_home).setOnClickListener(this);
        content.findViewById(R.id.tv_shortcut_message).setOnClickListener(this);
        content.findViewById(R.id.tv_shortcut_cart).setOnClickListener(this);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before navigating keeps the popup from staying over the screen that the
        // shortcut opens.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_shortcut_home) {
            ActManager.instance().goHome();
        } else if (id == R.id.tv_shortcut_message) {
            // LoginUtils receives both the activity and the chat activity class, and decides how
            // the chat screen is reached.
            LoginUtils.getInstance().login(activity, MyChatActivity.class);
        } else if (id == R.id.tv_shortcut_cart) {
            ActManager.instance().goShoppingCart();
        }
    }
}
