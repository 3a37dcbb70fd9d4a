/*
 * Callback pair for confirming (open) and cancelling, both tagged with an integer type.
 */
package com.example.mowan.interfaces;

public interface ClickSureOrCancelInterface {
    void open(int type);

    void cancel(int type);
}
