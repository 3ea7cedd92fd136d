/*
 * Serializable holder of a boxed id, which may be null, plus a nickname and an avatar.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class AnchorBean implements Serializable {
    public Long id;
    public String nickName;
    public String avatar;
}
