/*
 * Request body with an action flag, goods id, user id and type; every field is boxed and starts
 * null.
 */
package com.alsano.ly.net.bean;

public class DesireSave {

    public Boolean action;
    
    public Long goodsId;
    
    public Long userId;
    
    public Integer type;
}
