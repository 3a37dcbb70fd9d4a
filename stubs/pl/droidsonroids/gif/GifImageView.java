// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifImageView): an ImageView whose GIF android:src shows as a still GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0) {
            TypedValue value = new TypedValue();
            getResources().getValue(src, value, true);
            if (value.string != null && value.string.toString().endsWith(".gif")) {
                setImageDrawable(new GifDrawable(getResources(), src));
            }
        }
    }
}
