/*
 * Plain data holder for the search response: a popup ad, the list of goods and the popular search
 * terms. Each is read and written through its getter and setter, with no checks.
 */
package com.seldafen.haitao.huodong.search.act;

import com.seldafen.haitao.huodong.search.model.HotSearchData;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/** Answer of the Taobao search (99502): popup ad, goods and popular searches. */
public class TaoBaoSearchEntity {
    private AdsEntity popAd;
    /**
     * Goods found. The field is null until it is set, so callers should check before iterating.
     */
    private List<MHomeItemEntity> data;
    /**
     * Popular search terms, the same type that HotSearchAdapter shows.
     */
    private List<HotSearchData> popularVos;

    public AdsEntity getPopAd() { return popAd; }
    public void setPopAd(AdsEntity popAd) { this.popAd = popAd; }
    public List<MHomeItemEntity> getData() { return data; }
    public void setData(List<MHomeItemEntity> data) { this.data = data; }
    public List<HotSearchData> getPopularVos() { return popularVos; }
    public void setPopularVos(List<HotSearchData> popularVos) { this.popularVos = popularVos; }
}
