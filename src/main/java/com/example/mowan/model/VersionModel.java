/*
 * Wraps one model string whose accessors turn null into "", so getModel() cannot return null.
 */
package com.example.mowan.model;

public class VersionModel {
    private String model;

    public String getModel() {
        return model == null ? "" : model;
    }

    public void setModel(String model) {
        this.model = model == null ? "" : model;
    }
}
