/*
 * Pairs a URL with a voice flag, both fixed at construction; a null URL reads back as "".
 */
package com.example.mowan.model;

public class BannerVoiceInfo {
    private String url;
    private boolean voice;

    public BannerVoiceInfo(String url, boolean voice) {
        this.url = url;
        this.voice = voice;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public boolean isVoice() {
        return voice;
    }
}
