/*
 * A read-only name and value pair, the parameter type for the payment signing and XML builders.
 */
package com.alsano.mrht.wxpay;

public interface NameValue {  

       String getName();  

       String getValue();  

}
