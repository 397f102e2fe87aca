package com.youth.banner;

import android.view.Gravity;

/** Stand-in for the banner library's constants: indicator style and indicator gravity. */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
}
