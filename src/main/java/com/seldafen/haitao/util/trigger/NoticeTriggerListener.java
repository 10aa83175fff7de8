/*
 * Callback that NoticeTrigger_MGR calls for each notice passed to notifyTopicObserver.
 */
package com.seldafen.haitao.util.trigger;

public interface NoticeTriggerListener {
    void onTopicTrigger(NoticeTrigger notice);
}
