package com.example.mowan.rtm.view;

/**
 * Paged grid of the room gift panel; the panel only listens for its page changes.
 */
public class PagerGridLayoutManager {

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
