package com.example.mowan.model;

public class MicListModel {
    private String name;
    private String age;
    private String sex;
    private String avatar;
    private String agroa_uid;
    private boolean select;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getAgroa_uid() {
        return agroa_uid == null ? "" : agroa_uid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
