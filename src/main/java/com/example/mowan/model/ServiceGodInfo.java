/*
 * Wraps one god_service entry whose type reuses GodServiceInfo.GodServiceBean unchanged; the
 * getter can return null.
 */
package com.example.mowan.model;

public class ServiceGodInfo {
    private GodServiceBean god_service;

    public GodServiceBean getGod_service() {
        return god_service;
    }

    public static class GodServiceBean extends GodServiceInfo.GodServiceBean {
    }
}
