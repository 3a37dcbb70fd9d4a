/*
 * Callback that reports which PlayQualificationInfon entry was chosen.
 */
package com.example.mowan.interfaces;

import com.example.mowan.model.PlayQualificationInfon;

public interface ChooseCategoryQuaInterface {
    void choose(PlayQualificationInfon qualification);
}
