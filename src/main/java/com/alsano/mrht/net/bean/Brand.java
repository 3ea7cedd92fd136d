/*
 * Plain holder for brand data, carrying both an id/brand pair and a brandId/brandName pair.
 */
package com.alsano.mrht.net.bean;

public class Brand {
    public long id;
    public int articleCount;
    public String logo;
    public String bigLogo;
    public String desc;
    public String brand;
    
    public long brandId;
    public String brandName;
}
