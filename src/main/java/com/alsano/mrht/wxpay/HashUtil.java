/*
 * Small helpers for building hash codes and for null-safe equality, as NameValuePair uses them.
 */
package com.alsano.mrht.wxpay;

public final class HashUtil {  

       public static int combine(int seed, int hashcode) {  
              // Multiplies the seed by 37 and adds the hash; int overflow wraps without error.
              return 37 * seed + hashcode;  
       }  

       public static int combine(int seed, Object obj) {  
              int hashcode = (obj != null) ? obj.hashCode() : 0;  
              return combine(seed, hashcode);  
       }  

       public static boolean equalsNullSafe(Object o1, Object o2) {  
              return (o1 == null) ? (o2 == null) : o1.equals(o2);  
       }  

}
