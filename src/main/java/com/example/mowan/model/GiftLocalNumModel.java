/*
 * Holds a gift-quantity choice as a display name, a number string and a selection flag, all
 * settable; the getters map a null name or number to "", so a null that was set is read back as an
 * empty string.
 */
package com.example.mowan.model;

public class GiftLocalNumModel {
    private String name;
    private String num;
    private boolean select;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
