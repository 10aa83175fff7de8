/*
 * Keeps one process-wide list of listeners and calls each of them in turn on the caller's thread.
 * A listener added twice is called twice, and it takes two removes to stop both calls.
 */
package com.seldafen.haitao.util.trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知管理: hands each notice at once to every registered observer.
 */
public class NoticeTrigger_MGR {
    private static final NoticeTrigger_MGR INSTANCE = new NoticeTrigger_MGR();
    private final List<NoticeTriggerListener> observers = new ArrayList<>();

    public static NoticeTrigger_MGR instance() {
        return INSTANCE;
    }

    public void registerTopicObserver(NoticeTriggerListener listener) {
        observers.add(listener);
    }

    public void removeTopicObserver(NoticeTriggerListener listener) {
        observers.remove(listener);
    }

    public void notifyTopicObserver(NoticeTrigger notice) {
        // Looping over a copy lets a listener add or remove listeners during the loop without a
        // ConcurrentModificationException; such changes apply from the next notice.
        for (NoticeTriggerListener listener : new ArrayList<>(observers)) {
            listener.onTopicTrigger(notice);
        }
    }
}
