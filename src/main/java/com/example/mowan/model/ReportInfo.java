/*
 * Pairs a report reason name with a selected flag, both set only through the constructor.
 */
package com.example.mowan.model;

public class ReportInfo {
    private String name;
    private boolean select;

    public ReportInfo(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
