/*
 * Immutable name/value pair used to build ordered payment parameter lists. Equality and hashing
 * combine the name and the value, and toString renders the pair as name=value.
 */
package com.alsano.mrht.wxpay;

import java.io.Serializable;

public class NameValuePair implements NameValue, Serializable, Cloneable {  
    
    private final String name;
    private final String value;

       public NameValuePair(String name, String value) {  
              this.name = name;  
              this.value = value;  
       }  
       @Override
       public String getName() {  
              return this.name;  
       }  
       @Override
       public String getValue() {  
              return this.value;  
       }  

       @Override  
       public Object clone() throws CloneNotSupportedException {  
              // Shallow copy; both fields are immutable Strings, so the copy shares them.
              return super.clone();  
       }  

       @Override  
       public boolean equals(final Object object) {  
              boolean equals = true;
              if (this == object) {  
                     return true;  
              }  
              if (object instanceof NameValue) {  
                     final NameValuePair that = (NameValuePair) object;  
                     // Values match when both are null; names are compared with equals.
                     equals = this.name.equals(that.name)  
                                   && HashUtil.equalsNullSafe(this.value, that.value);  
              } else {
                     equals = false;
              }
              return equals;
       }  

       @Override  
       public int hashCode() {  
              // Example: name "a" and value "b" give 37*17+97 = 726, then 37*726+98 = 26960; a
              // null value adds 0.
              int hash = 17;  
              hash = HashUtil.combine(hash, this.name);  
              hash = HashUtil.combine(hash, this.value);  
              return hash;  
       }  

       @Override  
       public String toString() {  
              // A pair whose value is null prints as its name alone, with no equals sign.
              if (this.value == null) {  
                     return this.name;
              }  
              // The exact final length is known, so the builder is sized once.
              final int len = this.name.length() + 1 + this.value.length();  
              final StringBuilder buf = new StringBuilder(len);  
              buf.append(this.name);
              buf.append("=");
              buf.append(this.value);  
              return buf.toString();  
       }  

}
