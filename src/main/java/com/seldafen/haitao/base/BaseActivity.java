/*
 * Builds the presenter before ActBase.onCreate runs, and adds swipe-back. Touches pass first to a
 * SwipeBackHelper that is made on the first touch. It slides toward the previous activity and
 * finishes this one when the slide completes.
 */
package com.seldafen.haitao.base;

import android.os.Bundle;
import android.view.MotionEvent;

import com.seldafen.haitao.R;
import com.seldafen.haitao.swipeback.ActivityLifecycleHelper;
import com.seldafen.haitao.swipeback.SwipeBackHelper;

/**
 * A screen with a presenter of the type named by its type argument, made before initData runs,
 * and with swipe-from-the-edge back unless supportSlideBack() says no.
 */
public abstract class BaseActivity<P extends Presenter> extends ActBase {

    protected P presenter;
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super, because ActBase.onCreate runs initData, which may use the
        // presenter.
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing once the presenter exists.
     */
    @SuppressWarnings("unchecked")
    protected void initPresenter() {
        if (presenter != null) return;
        // For example, FooActivity extends BaseActivity<FooPresenter> yields FooPresenter. A
        // failed creation leaves the presenter null.
        presenter = (P) BaseDelegate.initPresenter(BaseDelegate.presenterType(getClass()), this);
        if (presenter != null) getLifecycle().addObserver(presenter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!supportSlideBack()) return super.dispatchTouchEvent(ev);
        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackHelper(this, ActivityLifecycleHelper::getPreviousActivity);
            swipeBackHelper.setOnSlideFinishListener(() -> {
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out);
            });
        }
        // When the helper consumes the event, the views below never receive it.
        return swipeBackHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Ends any swipe still in progress before the activity closes.
        if (swipeBackHelper != null) swipeBackHelper.finishSwipeImmediately();
        super.finish();
    }
}
