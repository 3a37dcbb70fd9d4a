// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable): an animated GIF drawable; the app has no GIF resources, so none is made here.
package pl.droidsonroids.gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class GifDrawable extends Drawable implements Animatable {
}
