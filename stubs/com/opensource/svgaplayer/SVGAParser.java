// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser): the shared parser; this stand-in plays no animations, so it has nothing to prepare.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static final SVGAParser shared = new SVGAParser();

    public void init(Context context) {
    }

    public static final class Companion {
        public SVGAParser shareParser() {
            return shared;
        }
    }
}
