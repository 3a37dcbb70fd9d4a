/*
 * Callback that reports which GvPricesAdInfo entry was chosen.
 */
package com.example.mowan.interfaces;

import com.example.mowan.model.GvPricesAdInfo;

public interface ChooseDuanWeiInterface {
    void choose(GvPricesAdInfo gvPricesAdInfo);
}
