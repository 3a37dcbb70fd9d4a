package com.example.mowan.fragment;

/**
 * 魅力榜: the same platform ranking page as the wealth one, for the "charm" section.
 */
public class TalkWealthTwoFragment extends TalkWealthOneFragment {

    @Override
    protected String getSection() {
        return "charm";
    }

    @Override
    protected String getType() {
        return "2";
    }
}
