/*
 * Serializable record of one service entry: service id, title, icon, price, the status, is_main
 * and resume_status flags, calculate id, intro, voice url, picture and level, all strings read
 * through getters that substitute "" for null. Because the status values stay strings, callers
 * compare them as text, and an absent status reads as "" rather than null.
 */
package com.example.mowan.model;

import java.io.Serializable;
import java.util.List;

public class PlayQualificationInfon implements Serializable {
    private String service_id;
    private String title;
    private String icon;
    private String price;
    private String status;
    private String is_main;
    private String resume_status;
    private String calculate_id;
    private String intro;
    private String voice_url;
    private String pic;
    private String level;
    /**
     * The list of GvPricesAdInfo entries is the only non-string field; getPrices_ad returns it as
     * stored, so it may be null.
     */
    private List<GvPricesAdInfo> prices_ad;

    public String getService_id() {
        return service_id == null ? "" : service_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getIs_main() {
        return is_main == null ? "" : is_main;
    }

    public String getResume_status() {
        return resume_status == null ? "" : resume_status;
    }

    public String getCalculate_id() {
        return calculate_id == null ? "" : calculate_id;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getVoice_url() {
        return voice_url == null ? "" : voice_url;
    }

    public String getPic() {
        return pic == null ? "" : pic;
    }

    public String getLevel() {
        return level == null ? "" : level;
    }

    public List<GvPricesAdInfo> getPrices_ad() {
        return prices_ad;
    }
}
