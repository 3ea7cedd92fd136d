/*
 * Plain holder of three strings: an account, a name and a number.
 */
package com.alsano.mrht.net.bean;

public class ApplyCashAccount {
    public String account;
    public String name;
    public String number;
}
