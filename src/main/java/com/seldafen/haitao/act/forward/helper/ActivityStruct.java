package com.seldafen.haitao.act.forward.helper;

/**
 * The screen a forward id opens (ActivityMapping).
 */
public class ActivityStruct {
    /**
     * Never changes after construction.
     */
    private final Class<?> activityClass;

    public ActivityStruct(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }
}
