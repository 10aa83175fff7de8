/*
 * Nested beans for the VIP offer of an order, filled by fastjson when ConfirmOrderEntity is
 * parsed. An offer holds a showType and a VipStyle. The VipStyle splits into a privilege part made
 * of lines of coloured text pieces, a rebate part made of price strings, and the text under the
 * button. Every level is a static nested class with a default constructor and getter and setter
 * pairs, so the parser can build each one without an outer instance.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.util.List;

/** VIP offer of an order; showType 1 asks the user before submitting. */
public class VipOrderListBean {
    private int showType;
    /**
     * Null when the JSON carries no vipStyle object.
     */
    private VipStyle vipStyle;

    public int getShowType() { return showType; }
    public void setShowType(int showType) { this.showType = showType; }
    public VipStyle getVipStyle() { return vipStyle; }
    public void setVipStyle(VipStyle vipStyle) { this.vipStyle = vipStyle; }

    /** Texts of the VIP popup. */
    public static class VipStyle {
        private PrivilegeBean privilege;
        private RebateVipBean rebateVip;
        /**
         * Plain text shown below the popup button, separate from the privilege and rebate parts.
         */
        private String underButtonText;

        public PrivilegeBean getPrivilege() { return privilege; }
        public void setPrivilege(PrivilegeBean privilege) { this.privilege = privilege; }
        public RebateVipBean getRebateVip() { return rebateVip; }
        public void setRebateVip(RebateVipBean rebateVip) { this.rebateVip = rebateVip; }
        public String getUnderButtonText() { return underButtonText; }
        public void setUnderButtonText(String underButtonText) { this.underButtonText = underButtonText; }

        /**
         * Privilege part of the popup; privilegeDescrs is an ordered list of lines, each split
         * into coloured pieces.
         */
        public static class PrivilegeBean {
            private String title;
            private String shortText;
            private List<PrivilegeDescrsBean> privilegeDescrs;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getShortText() { return shortText; }
            public void setShortText(String shortText) { this.shortText = shortText; }
            public List<PrivilegeDescrsBean> getPrivilegeDescrs() { return privilegeDescrs; }
            public void setPrivilegeDescrs(List<PrivilegeDescrsBean> privilegeDescrs) {
                this.privilegeDescrs = privilegeDescrs;
            }

            /** A privilege line: its label and coloured text parts. */
            public static class PrivilegeDescrsBean {
                private String explain;
                /**
                 * The pieces of one line, in list order.
                 */
                private List<DescrsBean> descrs;

                public String getExplain() { return explain; }
                public void setExplain(String explain) { this.explain = explain; }
                public List<DescrsBean> getDescrs() { return descrs; }
                public void setDescrs(List<DescrsBean> descrs) { this.descrs = descrs; }

                /**
                 * One text piece and its colour, both as strings; the colour string is not parsed
                 * here.
                 */
                public static class DescrsBean {
                    private String text;
                    private String color;

                    public String getText() { return text; }
                    public void setText(String text) { this.text = text; }
                    public String getColor() { return color; }
                    public void setColor(String color) { this.color = color; }
                }
            }
        }

        /**
         * Rebate part of the popup. Every price is a string, and the favorable and rebate prices
         * each come paired with a descr string that labels them.
         */
        public static class RebateVipBean {
            private String title;
            /**
             * Prices stay strings; no arithmetic is done on them here.
             */
            private String price;
            private String favorablePriceDescr;
            private String favorablePrice;
            private String rebatePriceDescr;
            private String rebatePrice;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getFavorablePriceDescr() { return favorablePriceDescr; }
            public void setFavorablePriceDescr(String favorablePriceDescr) {
                this.favorablePriceDescr = favorablePriceDescr;
            }
            public String getFavorablePrice() { return favorablePrice; }
            public void setFavorablePrice(String favorablePrice) { this.favorablePrice = favorablePrice; }
            public String getRebatePriceDescr() { return rebatePriceDescr; }
            public void setRebatePriceDescr(String rebatePriceDescr) { this.rebatePriceDescr = rebatePriceDescr; }
            public String getRebatePrice() { return rebatePrice; }
            public void setRebatePrice(String rebatePrice) { this.rebatePrice = rebatePrice; }
        }
    }
}
