/*
 * Bean for the edition part of HomeModelEntity, filled from JSON. edition, descr and url are plain
 * strings, and force stays false when the JSON omits it.
 */
package com.seldafen.haitao.tab.home.model;

/** Newest app edition; force makes the update dialog mandatory. */
public class MEditionEntity {
    private String edition;
    private boolean force;
    private String descr;
    private String url;

    public String getEdition() { return edition; }
    public void setEdition(String edition) { this.edition = edition; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
