/*
 * Plain holder of three parts shown for self-run goods, each a string or a list of strings, with
 * no logic.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/** Self-run goods info: badge image, service lines and logistics notes. */
public class SelfSupportGoodsInfoEntity {
    private String image;
    private List<String> line;
    private List<String> logistics;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public List<String> getLine() { return line; }
    public void setLine(List<String> line) { this.line = line; }
    public List<String> getLogistics() { return logistics; }
    public void setLogistics(List<String> logistics) { this.logistics = logistics; }
}
