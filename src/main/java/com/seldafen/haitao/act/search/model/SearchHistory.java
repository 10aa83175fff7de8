/*
 * A LitePal DataSupport record that stores one searched keyword with a long time value; its two
 * fields are its stored columns.
 */
package com.seldafen.haitao.act.search.model;

import org.litepal.crud.DataSupport;

/** A stored search keyword; time orders the history. */
public class SearchHistory extends DataSupport {
    private String keyword;
    private long time;

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
