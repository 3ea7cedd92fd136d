/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): the product card
 * of a consultation, made by its Builder.
 */
package com.qiyukf.unicorn.api;

/**
 * A product card set only through its Builder; create hands back the Builder's single instance, so
 * setters called afterwards still change it.
 */
public class ProductDetail {
    private String title;
    private String desc;
    private String picture;
    private String url;
    private String note;
    private int show;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }

    public int getShow() {
        return show;
    }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
