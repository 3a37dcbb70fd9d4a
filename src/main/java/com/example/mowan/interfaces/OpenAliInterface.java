/*
 * Callback whose open method receives a token string and whose cancel method takes no arguments.
 */
package com.example.mowan.interfaces;

public interface OpenAliInterface {
    void open(String token);

    void cancel();
}
