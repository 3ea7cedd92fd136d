/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): where a
 * consultation starts from (page URL, title, the app's user id) and the product card shown in it.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
