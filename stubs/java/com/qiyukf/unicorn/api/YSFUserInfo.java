/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): the signed-in user
 * handed to the service (id and a JSON data string).
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
