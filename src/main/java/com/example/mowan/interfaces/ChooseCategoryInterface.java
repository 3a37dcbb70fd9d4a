/*
 * Callback that reports which PlayDetailsInfo.ServicesBean entry was chosen.
 */
package com.example.mowan.interfaces;

import com.example.mowan.model.PlayDetailsInfo;

public interface ChooseCategoryInterface {
    void choose(PlayDetailsInfo.ServicesBean service);
}
