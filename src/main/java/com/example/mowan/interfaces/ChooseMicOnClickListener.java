/*
 * Callback with a single cancel notice that takes no arguments.
 */
package com.example.mowan.interfaces;

public interface ChooseMicOnClickListener {
    void cancel();
}
