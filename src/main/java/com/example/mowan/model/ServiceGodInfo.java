package com.example.mowan.model;

public class ServiceGodInfo {
    private GodServiceBean god_service;

    public GodServiceBean getGod_service() {
        return god_service;
    }

    public static class GodServiceBean {
        private String id;
        private String title;
        private String intro;
        private String price_diamond;
        private String calculate_id;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public String getPrice_diamond() {
            return price_diamond == null ? "" : price_diamond;
        }

        public String getCalculate_id() {
            return calculate_id == null ? "" : calculate_id;
        }
    }
}
