/*
 * Describes one choosable service item: its id, title, icon, type, calculate code, sample picture
 * and a list of price groups. The string fields are normalized to "" on get and set, except
 * status. The isCheck flag holds a selection state alongside the server data. The class implements
 * Serializable, as do GvPricesAdInfo and GvPricesInfo, so the whole price tree can be serialized
 * as long as the list implementation in use is serializable too.
 */
package com.example.mowan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GvChooseItemInfo implements Serializable {

    private String id;
    private String title;
    private String icon;
    private String type_id;
    private String calculate_id;
    private String example_pic;
    /**
     * Each GvPricesAdInfo in this list holds a name and its own list of GvPricesInfo, giving a
     * two-level name-then-price structure.
     */
    private List<GvPricesAdInfo> prices_ad;
    private String status;
    /**
     * A primitive boolean, so it defaults to false and is never null. Because the field is not
     * transient, it is serialized together with the rest of the item.
     */
    private boolean isCheck;// 字段用在选择服务项目使用

    /**
     * Unlike the other string fields, status is stored and returned raw, so it can be null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id==null?"":id;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title==null?"":title;
    }

    public String getIcon() {
        return icon==null?"":icon;
    }

    public void setIcon(String icon) {
        this.icon = icon==null?"":icon;
    }

    public String getType_id() {
        return type_id==null?"":type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id==null?"":type_id;
    }

    public String getCalculate_id() {
        return calculate_id==null?"":calculate_id;
    }

    public void setCalculate_id(String calculate_id) {
        this.calculate_id = calculate_id==null?"":calculate_id;
    }

    public String getExample_pic() {
        return example_pic==null?"":example_pic;
    }

    public void setExample_pic(String example_pic) {
        this.example_pic = example_pic==null?"":example_pic;
    }

    /**
     * When the list is null, a new empty list is returned but not stored, so adding to it leaves
     * this object unchanged. Use setPrices_ad to attach a list.
     */
    public List<GvPricesAdInfo> getPrices_ad() {
        if(prices_ad==null){
           return new ArrayList<>();
        }
        return prices_ad;
    }

    /**
     * Stores the given list reference itself, and null is accepted. Later getter calls then return
     * either that same list or a fresh empty one.
     */
    public void setPrices_ad(List<GvPricesAdInfo> prices_ad) {
        this.prices_ad = prices_ad;
    }

}
