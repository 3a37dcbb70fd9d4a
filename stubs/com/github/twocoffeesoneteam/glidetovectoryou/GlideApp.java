// Stand-in for GlideToVectorYou's generated GlideApp (com.github.twocoffeesoneteam.glidetovectoryou): hands on to Glide.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }
}
