/*
 * Callback with one confirm action, clickSure, that takes no arguments.
 */
package com.example.mowan.interfaces;

public interface CommonInterface {
    void clickSure();
}
