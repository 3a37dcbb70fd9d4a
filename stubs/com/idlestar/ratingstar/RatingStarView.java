// Stand-in for RatingStarView (com.idlestar.ratingstar): the platform RatingBar (five stars by default, half steps).
package com.idlestar.ratingstar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class RatingStarView extends RatingBar {

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
