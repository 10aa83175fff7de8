package com.seldafen.haitao.module;

/**
 * The kinds of user action counted on a community post.
 */
public enum UserBehaviorType {
    /**
     * Each value names one counter kind of a BehaviorModule.
     */
    LIKE, COMMENT, SHARE, COLLECTION
}
