/*
 * Holds one season record and keeps a flattened copy of a VipProduct in the five product_* fields,
 * so those values live as plain fields on this object while callers work with a VipProduct.
 * getProduct_data builds that object from the flat fields on first use and caches it.
 * setProduct_data and initProductInfo copy the object's values back into the flat fields, so the
 * two views stay in step only through these calls.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.data.bean.VipProduct;

import java.io.Serializable;

//赛季 码表
public class SeasonTable extends BaseModel implements Serializable {
    public int id;
    public String begin_date;
    public String name;
    public String a_url;
    public String b_url;
    public String c_url;
    public String d_url;
    public String e_url;
    public String f_url;
    public String g_url;
    public String h_url;
    public String i_url;
    public String j_url;
    public int experience;

    //VipProduct
    public String product_id;
    public String product_name;
    public float product_price;
    public int product_flag;
    public int product_had_buy;
    //VipProduct end

    private VipProduct product_data;

    /**
     * Builds the product once and caches it. Later direct edits to the product_* fields do not
     * reach the cached object unless setProduct_data replaces it.
     */
    public VipProduct getProduct_data() {
        if (product_data == null) {
            product_data = new VipProduct();

            product_data.id = product_id;
            product_data.name = product_name;
            product_data.price = product_price;
            product_data.flag = product_flag;
            product_data.had_buy = product_had_buy;
        }
        return product_data;
    }

    /**
     * Copies edits made on the cached product back into the flat fields, and does nothing if no
     * product has been built or set.
     */
    public void initProductInfo() {
        if (product_data != null) {
            product_id = product_data.id;
            product_name = product_data.name;
            product_price = product_data.price;
            product_flag = product_data.flag;
            product_had_buy = product_data.had_buy;
        }
    }

    /**
     * The argument must not be null, because its fields are read at once and a null argument would
     * throw a NullPointerException.
     */
    public void setProduct_data(VipProduct product_data) {
        this.product_data = product_data;

        product_id = product_data.id;
        product_name = product_data.name;
        product_price = product_data.price;
        product_flag = product_data.flag;
        product_had_buy = product_data.had_buy;
    }
}
