/*
 * Bean for one home response, filled by JSON parsing. A caller reads only the parts it needs; for
 * example, HomeListFragment reads only modules. Any part absent from the JSON stays null.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Answer of app/web: channels, app edition, popup ads and the module list of a page. */
public class HomeModelEntity {
    private List<HomeHeadEntity> subWebList;
    private Others others;
    private MEditionEntity edition;
    private List<AdsEntity> ads;
    /**
     * Modules of the requested page; a load-more appends them to those already shown.
     */
    private List<MHomeModelEntity> modules;

    public List<HomeHeadEntity> getSubWebList() { return subWebList; }
    public void setSubWebList(List<HomeHeadEntity> subWebList) { this.subWebList = subWebList; }
    public Others getOthers() { return others; }
    public void setOthers(Others others) { this.others = others; }
    public MEditionEntity getEdition() { return edition; }
    public void setEdition(MEditionEntity edition) { this.edition = edition; }
    public List<AdsEntity> getAds() { return ads; }
    public void setAds(List<AdsEntity> ads) { this.ads = ads; }
    public List<MHomeModelEntity> getModules() { return modules; }
    public void setModules(List<MHomeModelEntity> modules) { this.modules = modules; }

    /** Per-site JS filters, uri -> scripts. */
    public static class Others {
        /**
         * Each uri maps to a set, so a script listed twice for one uri is kept once.
         */
        private Map<String, Set<String>> filterJs;

        public Map<String, Set<String>> getFilterJs() { return filterJs; }
        public void setFilterJs(Map<String, Set<String>> filterJs) { this.filterJs = filterJs; }
    }
}
