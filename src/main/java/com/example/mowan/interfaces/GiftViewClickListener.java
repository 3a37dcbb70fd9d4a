/*
 * Gift click callback that passes the diamond price, id, title and list position.
 */
package com.example.mowan.interfaces;

public interface GiftViewClickListener {
    void onClick(String price_diamond, String id, String title, int position);
}
