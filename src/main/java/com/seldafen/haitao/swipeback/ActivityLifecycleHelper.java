package com.seldafen.haitao.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by the application; keeps the live activities in start order so the swipe-back
 * helper can find the one below the current screen.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * build must run before getPreviousActivity, which reads this field.
     */
    private static ActivityLifecycleHelper instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * The helper for the application being created (one per application).
     */
    public static ActivityLifecycleHelper build() {
        // Each call replaces the instance. Activities recorded by an earlier one are no longer
        // seen.
        instance = new ActivityLifecycleHelper();
        return instance;
    }

    /**
     * The activity started before the newest one, or null.
     */
    public static Activity getPreviousActivity() {
        List<Activity> list = instance.activities;
        // The list is in creation order, not foreground order. For example, with A, B and C alive
        // this returns B. With fewer than two it returns null.
        return list.size() < 2 ? null : list.get(list.size() - 2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are added on create and removed only on destroy, so a finishing activity
        // stays in the list until it is destroyed.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
