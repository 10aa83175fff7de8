/*
 * Holds the list the search page adapter shows. Only the search history is carried, and the
 * adapter treats a null holder or a null list as empty.
 */
package com.seldafen.haitao.act.search.model;

import java.util.List;

/** What the search page list shows. */
public class SearchData {
    private List<SearchHistory> searchHistories;

    public List<SearchHistory> getSearchHistories() { return searchHistories; }
    public void setSearchHistories(List<SearchHistory> searchHistories) { this.searchHistories = searchHistories; }
}
