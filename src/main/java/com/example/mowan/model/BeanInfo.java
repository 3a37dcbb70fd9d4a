/*
 * Only wraps the nested DataBean, a record of string fields with a nested user and button-text
 * object. DataBean and BtnTextBean are Serializable, so serializing a DataBean also writes its
 * user, a GodServiceInfo.GodBean subclass.
 */
package com.example.mowan.model;

import java.io.Serializable;

public class BeanInfo {
    /**
     * Every string getter maps null to "", while getUser and getBtn_text return null when the
     * field is missing.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String no;
        private String god_service_id;
        private String service_title;
        private String calculate_id;
        private String price;
        private String price_diamond;
        private String count;
        private String fact_amount_diamond;
        private String created_at;
        private UserBean user;
        private BtnTextBean btn_text;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getNo() {
            return no == null ? "" : no;
        }

        public String getGod_service_id() {
            return god_service_id == null ? "" : god_service_id;
        }

        public String getService_title() {
            return service_title == null ? "" : service_title;
        }

        public String getCalculate_id() {
            return calculate_id == null ? "" : calculate_id;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public String getPrice_diamond() {
            return price_diamond == null ? "" : price_diamond;
        }

        public String getCount() {
            return count == null ? "" : count;
        }

        public String getFact_amount_diamond() {
            return fact_amount_diamond == null ? "" : fact_amount_diamond;
        }

        public String getCreated_at() {
            return created_at == null ? "" : created_at;
        }

        public UserBean getUser() {
            return user;
        }

        public BtnTextBean getBtn_text() {
            return btn_text;
        }

        /**
         * Adds no members to GodServiceInfo.GodBean, so the user has exactly that bean's fields.
         */
        public static class UserBean extends GodServiceInfo.GodBean {
        }

        /**
         * The only mutable part of DataBean: both texts can be replaced after parsing, and null
         * still reads back as "".
         */
        public static class BtnTextBean implements Serializable {
            private String top_right;
            private String bottom_right;

            public String getTop_right() {
                return top_right == null ? "" : top_right;
            }

            public void setTop_right(String top_right) {
                this.top_right = top_right;
            }

            public String getBottom_right() {
                return bottom_right == null ? "" : bottom_right;
            }

            public void setBottom_right(String bottom_right) {
                this.bottom_right = bottom_right;
            }
        }
    }
}
