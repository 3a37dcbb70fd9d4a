/*
 * Describes one popularity ranking entry by nickname, avatar, age, sex, pretty uid and total.
 * Every getter returns "" for null, so an entry without a total shows "" and must be checked
 * before the total is parsed as a number.
 */
package com.example.mowan.model;

public class PopularityInfo {
    private String nickname;
    private String avatar;
    private String age;
    private String sex;
    private String pretty_uid;
    private String total;

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getPretty_uid() {
        return pretty_uid == null ? "" : pretty_uid;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }
}
