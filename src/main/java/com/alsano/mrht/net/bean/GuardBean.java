/*
 * Serializable holder of a boxed id, a nickname and an avatar, the same shape as AnchorBean.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class GuardBean implements Serializable {
    public Long id;
    public String nickName;
    public String avatar;
}
