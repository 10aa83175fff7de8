package com.seldafen.haitao.module;

/**
 * One counter of a community post: its kind, the count as text, and whether the user did it.
 */
public class BehaviorModule {
    /**
     * Which of LIKE, COMMENT, SHARE or COLLECTION this counter is.
     */
    private UserBehaviorType behaviorType;
    private String title;
    /**
     * True once the current user has done this action.
     */
    private boolean done;

    public UserBehaviorType getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(UserBehaviorType behaviorType) {
        this.behaviorType = behaviorType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
