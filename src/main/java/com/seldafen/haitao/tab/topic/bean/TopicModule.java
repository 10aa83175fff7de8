/*
 * Holds one community topic as parsed from the server: its texts, cover image, counters, preview
 * images and the forward target that opens it. Fields are plain values with getters and setters
 * and no logic.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.ForwardModule;

import java.util.List;

/** A community topic. */
public class TopicModule {
    private String id;
    private String title;
    private String subTitle;
    private String image;
    /**
     * Both counters are ints, so they read 0 when the answer leaves them out.
     */
    private int postCount;
    private int browseCount;
    /**
     * Preview picture urls or paths, kept apart from the single cover image.
     */
    private List<String> imageList;
    /**
     * Target opened when the topic is tapped.
     */
    private ForwardModule forward;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getPostCount() { return postCount; }
    public void setPostCount(int postCount) { this.postCount = postCount; }
    public int getBrowseCount() { return browseCount; }
    public void setBrowseCount(int browseCount) { this.browseCount = browseCount; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
