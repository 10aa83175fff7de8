package com.seldafen.haitao.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomRefreshView;

import java.lang.reflect.ParameterizedType;

/**
 * The work BaseActivity and BaseFragment share: making the presenter, the progress dialog, the
 * refresh-layout answer to a page load and the click bindings.
 */
public class BaseDelegate {

    public enum DialogType {EM_DIALOG_THREE_POINT, EM_DIALOG_PUBLISH}

    private DialogType dialogType = DialogType.EM_DIALOG_THREE_POINT;
    private Dialog dialog;

    /**
     * Creates the presenter (it needs a no-arg constructor) and attaches the view; null if that
     * fails.
     */
    @SuppressWarnings("unchecked")
    public static Presenter initPresenter(Class<?> presenterClass, BaseView view) {
        try {
            // Any constructor failure, checked or not, is caught below and gives null.
            Presenter presenter = (Presenter) presenterClass.newInstance();
            if (presenter instanceof BasePresenter) ((BasePresenter) presenter).attach(view);
            return presenter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first type argument of the nearest generic superclass of owner (the presenter type of a
     * BaseActivity or BaseFragment, also for their subclasses' subclasses).
     */
    static Class<?> presenterType(Class<?> owner) {
        while (!(owner.getGenericSuperclass() instanceof ParameterizedType)) owner = owner.getSuperclass();
        // The class chain must declare the type argument on some superclass below Object. The loop
        // stops at the first parameterized one.
        return (Class<?>) ((ParameterizedType) owner.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    void initProcessDialog(DialogType type) {
        dialogType = type;
    }

    void showProgressDialog(Activity activity) {
        // No dialog is shown for a missing or closing activity.
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null) {
            // The text follows dialogType at build time. Hiding drops the dialog, so the next show
            // picks up a changed type.
            dialog = new Dialog(activity, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_progress);
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.tv_progress))
                    .setText(dialogType == DialogType.EM_DIALOG_PUBLISH ? "发布中..." : "加载中...");
        }
        if (!dialog.isShowing()) dialog.show();
    }

    void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    static void updateRefresh(CustomRefreshView refresh, boolean isRefresh, boolean success, boolean noMore) {
        if (refresh == null) return;
        // A refresh also resets no-more. A load-more with nothing left ends the load and blocks
        // further ones.
        if (isRefresh) {
            refresh.finishRefresh(success);
            refresh.setNoMoreData(noMore);
        } else if (noMore) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            refresh.finishLoadMore(success);
        }
    }

    static void setClick(View.OnClickListener listener, View... views) {
        for (View v : views) {
            if (v != null) v.setOnClickListener(listener);
        }
    }
}
