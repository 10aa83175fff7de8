package com.seldafen.haitao.tab.topic.square;

/** An image cell of a post; spanCount is the number of columns it shares the row with. */
public class ImageBean {
    /**
     * Read by ImageChildAdapter, which treats values below 1 as 1.
     */
    private int spanCount;
    private String path;

    /** @param network whether path is a url; the loader takes urls and files alike */
    public ImageBean(boolean network, int spanCount, String path) {
        // network is not stored. Only the path reaches the image loader.
        this.spanCount = spanCount;
        this.path = path;
    }

    public int getSpanCount() { return spanCount; }
    public String getPath() { return path; }
}
