package com.example.mowan.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Names one price group, with a list of GvPricesInfo entries, and supplies its name as the picker
 * wheel's display text.
 */
public class GvPricesAdInfo implements IPickerViewData, Serializable {

    private String name;
    private List<GvPricesInfo> price;

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name==null?"":name;
    }

    public List<GvPricesInfo> getPrice() {
        if(price==null){
            return new ArrayList<>();
        }
        return price;
    }

    public void setPrice(List<GvPricesInfo> price) {
        this.price = price;
    }

    /**
     * Returns the raw field instead of calling getName, so a name never set comes back as null
     * here but as "" from getName.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
