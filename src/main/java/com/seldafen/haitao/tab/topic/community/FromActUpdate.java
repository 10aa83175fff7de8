package com.seldafen.haitao.tab.topic.community;

/**
 * A community page that its host can ask to reload (double tap on the tab, a new post).
 */
public interface FromActUpdate {
    /**
     * Takes no arguments, so the page must reload from its own state.
     */
    void update();
}
