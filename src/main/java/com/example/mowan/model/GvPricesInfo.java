package com.example.mowan.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * Holds one price option with its need_nums count, both as strings, and supplies the price as the
 * picker wheel's display text.
 */
public class GvPricesInfo implements IPickerViewData, Serializable {

    private String price;
    private String need_nums;

    public String getPrice() {
        return price==null?"":price;
    }

    public void setPrice(String price) {
        this.price = price==null?"":price;
    }

    public String getNeed_nums() {
        return need_nums==null?"":need_nums;
    }

    public void setNeed_nums(String need_nums) {
        this.need_nums = need_nums==null?"":need_nums;
    }

    /**
     * Returns the raw field instead of calling getPrice, so an unset price gives null here but ""
     * from getPrice.
     */
    @Override
    public String getPickerViewText() {
        return price;
    }
}
