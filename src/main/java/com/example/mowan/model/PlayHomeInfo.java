/*
 * Serializable item with an id, a title and a list of PricesAdBean price groups; the strings read
 * as "" when null, and the list is returned as stored and may be null.
 */
package com.example.mowan.model;

import java.io.Serializable;
import java.util.List;

public class PlayHomeInfo implements Serializable {
    private String id;
    private String title;
    private List<PricesAdBean> prices_ad;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<PricesAdBean> getPrices_ad() {
        return prices_ad;
    }

    /**
     * A price group that its constructor builds from a name, a list of GvPricesInfo and an initial
     * check flag; afterwards only the flag can change, through setCheck.
     */
    public static class PricesAdBean implements Serializable {
        private String name;
        private List<GvPricesInfo> price;
        private boolean check;

        public PricesAdBean(String name, List<GvPricesInfo> price, boolean check) {
            this.name = name;
            this.price = price;
            this.check = check;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
