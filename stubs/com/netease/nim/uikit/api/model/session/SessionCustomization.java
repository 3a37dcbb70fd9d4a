// Stand-in for NIM UIKit's SessionCustomization: per-session screen options; the stand-in session screen shows
// the buttons in its title bar.
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class SessionCustomization {
    public ArrayList<OptionsButton> buttons;

    /** A title-bar button of the session screen. */
    public static abstract class OptionsButton {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
