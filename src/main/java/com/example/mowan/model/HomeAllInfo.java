/*
 * Groups the data for one home screen. It holds banner, service and bottom-scroll lists plus
 * right, left and bottom sections, and each section holds its own list of chat rooms. The three
 * top-level list getters never return null, but the section getters and their chat_rooms getters
 * return raw values. Each section declares its own ChatRoomsBean, so the three room types are
 * distinct even though their fields match.
 */
package com.example.mowan.model;

import java.util.ArrayList;
import java.util.List;

public class HomeAllInfo {


    /**
     * The three lists are the only members with empty-list defaults. The right, left and bottom
     * beans below have no such default.
     */
    private List<HomeBanner> banners;
    private List<HomeServiceInfo> services;
    private List<HomeBottomScrollInfo> bottom_scroll;
    /**
     * These section objects are returned as stored, so a response without a section leaves its
     * getter returning null.
     */
    private RightBean right;
    private LeftBean left;
    private BottomBean bottom;

    public RightBean getRight() {
        return right;
    }

    public void setRight(RightBean right) {
        this.right = right;
    }

    public BottomBean getBottom() {
        return bottom;
    }

    public void setBottom(BottomBean bottom) {
        this.bottom = bottom;
    }

    public LeftBean getLeft() {
        return left;
    }

    public void setLeft(LeftBean left) {
        this.left = left;
    }

    /**
     * A null list yields a new empty ArrayList that is not saved back. Changes to that returned
     * list are lost, and each call makes a new one.
     */
    public List<HomeBanner> getBanners() {
        if(banners==null){
            return new ArrayList<>();
        }
        return banners;
    }

    public void setBanners(List<HomeBanner> banners) {
        this.banners = banners;
    }

    public List<HomeServiceInfo> getServices() {
        if(services==null){
            return new ArrayList<>();
        }
        return services;
    }

    public void setServices(List<HomeServiceInfo> services) {
        this.services = services;
    }

    public List<HomeBottomScrollInfo> getBottom_scroll() {
        if(bottom_scroll==null){
            return new ArrayList<>();
        }
        return bottom_scroll;
    }

    public void setBottom_scroll(List<HomeBottomScrollInfo> bottom_scroll) {
        this.bottom_scroll = bottom_scroll;
    }

    /**
     * The right section only holds a list of chat rooms, and getChat_rooms can return null.
     */
    public static class RightBean {

        private List<ChatRoomsBean> chat_rooms;

        public List<ChatRoomsBean> getChat_rooms() {
            return chat_rooms;
        }

        public void setChat_rooms(List<ChatRoomsBean> chat_rooms) {
            this.chat_rooms = chat_rooms;
        }

        /**
         * A separate type from LeftBean.ChatRoomsBean and BottomBean.ChatRoomsBean with the same
         * two fields, so moving rooms between sections means copying fields, not assigning
         * objects.
         */
        public static class ChatRoomsBean {

            private String id;
            private String agora_channelId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAgora_channelId() {
                return agora_channelId;
            }

            public void setAgora_channelId(String agora_channelId) {
                this.agora_channelId = agora_channelId;
            }
        }
    }

    /**
     * Adds a hots string beside its chat rooms. Both are returned raw and may be null.
     */
    public static class LeftBean {

        private String hots;
        private List<ChatRoomsBean> chat_rooms;

        public List<ChatRoomsBean> getChat_rooms() {
            return chat_rooms;
        }

        public void setChat_rooms(List<ChatRoomsBean> chat_rooms) {
            this.chat_rooms = chat_rooms;
        }

        public String getHots() {
            return hots;
        }

        public void setHots(String hots) {
            this.hots = hots;
        }

        public static class ChatRoomsBean {

            private String id;
            private String agora_channelId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAgora_channelId() {
                return agora_channelId;
            }

            public void setAgora_channelId(String agora_channelId) {
                this.agora_channelId = agora_channelId;
            }
        }
    }

    /**
     * Same shape as RightBean: one raw chat_rooms list that may be null.
     */
    public static class BottomBean {

        private List<ChatRoomsBean> chat_rooms;

        public List<ChatRoomsBean> getChat_rooms() {
            return chat_rooms;
        }

        public void setChat_rooms(List<ChatRoomsBean> chat_rooms) {
            this.chat_rooms = chat_rooms;
        }

        public static class ChatRoomsBean {

            private String id;
            private String agora_channelId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAgora_channelId() {
                return agora_channelId;
            }

            public void setAgora_channelId(String agora_channelId) {
                this.agora_channelId = agora_channelId;
            }
        }
    }
}
