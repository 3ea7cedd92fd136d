/*
 * A named spec with its id and a list of SpecValue options, each a detail id with a remark.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class GoodsSpec {

    public class SpecValue {
        public Long specDetailId;
        public String specValueRemark;
    }

    public Long specId;
    public String specName;

    public List<SpecValue> specValueList;
}
