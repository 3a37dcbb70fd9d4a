/*
 * Wraps a single verification token; getVerifyToken returns "" when none is set.
 */
package com.example.mowan.model;

public class GetTokenInfo {
    private String verifyToken;

    public String getVerifyToken() {
        return verifyToken == null ? "" : verifyToken;
    }
}
