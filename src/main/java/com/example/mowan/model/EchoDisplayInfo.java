/*
 * Serializable bundle of ten string fields describing a person's profile and listing: avatar,
 * status, ID card, contact phone, name, intro, voice URL, picture, level and price. Each getter
 * returns "" for null, so views can be filled directly and an emptiness check needs only
 * isEmpty(). Level and price stay strings, so a caller that parses them must handle "" as well as
 * non-numeric text.
 */
package com.example.mowan.model;

import java.io.Serializable;

public class EchoDisplayInfo implements Serializable {
    private String avatar;
    private String status;
    private String idcard;
    private String contact_phone;
    private String name;
    private String intro;
    private String voice_url;
    private String pic;
    private String level;
    private String price;

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getIdcard() {
        return idcard == null ? "" : idcard;
    }

    public String getContact_phone() {
        return contact_phone == null ? "" : contact_phone;
    }

    public String getName() {
        return name == null ? "" : name;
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

    public String getPrice() {
        return price == null ? "" : price;
    }
}
