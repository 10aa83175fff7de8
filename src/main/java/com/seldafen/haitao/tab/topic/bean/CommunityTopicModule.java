/*
 * Wraps the topic list answer. data stays null until a parser or caller sets it.
 */
package com.seldafen.haitao.tab.topic.bean;

import java.util.List;

/** Answer of the topic list (99802). */
public class CommunityTopicModule {
    private List<TopicModule> data;

    public List<TopicModule> getData() { return data; }
    public void setData(List<TopicModule> data) { this.data = data; }
}
