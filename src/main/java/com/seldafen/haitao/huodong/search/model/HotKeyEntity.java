/*
 * Holds one keyword suggestion as plain fields with getters and setters, keeping the plain keyword
 * text next to a title that may carry styling.
 */
package com.seldafen.haitao.huodong.search.model;

/** A keyword suggestion; stringBuilder holds the title with the typed part marked. */
public class HotKeyEntity {
    private String id;
    private String keywordsDescr;
    private String fullKeywords;
    /**
     * Typed CharSequence rather than String, so spans set on the title are kept here.
     */
    private CharSequence stringBuilder;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getKeywordsDescr() { return keywordsDescr; }
    public void setKeywordsDescr(String keywordsDescr) { this.keywordsDescr = keywordsDescr; }
    public String getFullKeywords() { return fullKeywords; }
    public void setFullKeywords(String fullKeywords) { this.fullKeywords = fullKeywords; }
    public CharSequence getStringBuilder() { return stringBuilder; }
    public void setStringBuilder(CharSequence stringBuilder) { this.stringBuilder = stringBuilder; }
}
