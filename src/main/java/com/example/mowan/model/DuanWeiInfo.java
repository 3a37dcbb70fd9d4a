/*
 * Serializable holder of a name, an integer level and a checked flag, all assigned only in its
 * constructor.
 */
package com.example.mowan.model;

import java.io.Serializable;

public class DuanWeiInfo implements Serializable {
    private String name;
    private int level;
    private boolean check;

    public DuanWeiInfo(String name, int level, boolean check) {
        this.name = name;
        this.level = level;
        this.check = check;
    }
}
