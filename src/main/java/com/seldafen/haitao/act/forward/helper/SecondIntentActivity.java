/*
 * Acts as a generic base screen for pages opened by a forward action. In onCreate it takes the
 * presenter class from the subclass's first generic type argument, creates the presenter and adds
 * it as a lifecycle observer, then reads the title, param, web, shareInfo and forwardEntity extras
 * and reports a click. Foreground time is summed over each onResume/onPause pair and reported in
 * onDestroy. Touches pass first through a lazily built SwipeBackHelper, whose slide-finish
 * callback closes the screen with a fade.
 */
package com.seldafen.haitao.act.forward.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.ActBase;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.swipeback.ActivityLifecycleHelper;
import com.seldafen.haitao.swipeback.SlideActivityCallback;
import com.seldafen.haitao.swipeback.SwipeBackHelper;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.lang.reflect.ParameterizedType;
import java.util.Objects;

public abstract class SecondIntentActivity<P extends Presenter> extends ActBase implements BaseView
        , SwipeBackHelper.SlideBackManager {

    protected String forwardWeb;
    protected String title;
    protected String param;
    protected ShareModel shareInfo;
    protected Context context;
    protected P presenter;
    protected MHomeForwardEntity forwardEntity;

    private SwipeBackHelper mSwipeBackHelper;
    private long startTime;
    private long lastTime;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The cast to ParameterizedType succeeds only when the runtime class directly extends
            // this class with a type argument, e.g. class X extends
            // SecondIntentActivity<FooPresenter>. Otherwise an exception is thrown, the catch
            // below logs it and presenter stays null.
            Class presenterClz = (Class) ((ParameterizedType) Objects.requireNonNull(getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[0];
            presenter = (P) BaseDelegate.initPresenter(presenterClz, this);
            getLifecycle().addObserver(presenter);
            context = this;
            title = getIntent().getStringExtra("title");
            param = getIntent().getStringExtra("param");
            forwardWeb = getIntent().getStringExtra("web");
            shareInfo = (ShareModel) getIntent().getSerializableExtra("shareInfo");
            forwardEntity = (MHomeForwardEntity) getIntent()
                    .getSerializableExtra("forwardEntity");
            UserBehaviorRequest.postClickByFwd(forwardWeb, forwardEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onCreate runs after the presenter and extras are set, so the base class sees them
        // during its own creation. It still runs when the block above failed.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of a visible interval; onPause adds that interval's length to lastTime.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long stayTime = System.currentTimeMillis() - startTime;
        // lastTime adds up every resume/pause interval, e.g. visits of 3000 ms and 2000 ms give
        // 5000 ms, which onDestroy reports.
        lastTime += stayTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
        // Sends the total foreground time with the same web/entity pair that onCreate used for the
        // click report.
        UserBehaviorRequest.postTimeByFwd(lastTime, forwardWeb, forwardEntity);
    }

    @Override
    public boolean canBeSlideBack() {
        return true;
    }

    @Override
    public boolean supportSlideBack() {
        // Because this returns true, dispatchTouchEvent routes touches through the swipe helper; a
        // subclass returning false gets plain dispatch.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!supportSlideBack()) {
                return super.dispatchTouchEvent(ev);
            }

            // Built on the first touch rather than in onCreate, and only once per activity.
            if (mSwipeBackHelper == null) {
                mSwipeBackHelper = new SwipeBackHelper(this, new SlideActivityAdapter());
                mSwipeBackHelper.setOnSlideFinishListener(new SwipeBackHelper.OnSlideFinishListener() {

                    @Override
                    public void onFinish() {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out);
                    }
                });
            }

            // If the helper consumes the event, normal view dispatch is skipped; otherwise views
            // get the touch as usual. Any exception falls back to normal dispatch.
            return mSwipeBackHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void finish() {
        // Ends any swipe in progress before closing, whether finish comes from the slide callback
        // or elsewhere.
        if (mSwipeBackHelper != null) mSwipeBackHelper.finishSwipeImmediately();

        super.finish();
    }

    /**
     * Static, so it keeps no reference to this activity; it supplies ActivityLifecycleHelper's
     * previous activity to the swipe helper.
     */
    private static class SlideActivityAdapter implements SlideActivityCallback {

        @Override
        public Activity getPreviousActivity() {
            return ActivityLifecycleHelper.getPreviousActivity();
        }
    }
}
