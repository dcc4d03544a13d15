/*
 * Supplies BaseAppWidget with the 5x5 widget's layout, preview size, name and kind; the base class
 * draws the song and wires the buttons.
 */
package com.belvavex.music.pservices.appwidgets;

import android.content.Context;

import com.belvavex.music.pservices.appwidgets.base.BaseAppWidget;
import com.belvavex.musicplayerpro.R;

/**
 * 5x5 widget: the current song's titles and the playback buttons.
 */
public class AppWidget_5x5 extends BaseAppWidget {

    @Override
    protected int[] getWidgetSize() {
        // A 350 x 550 dp preview with 4 dp padding.
        return new int[]{350, 550, 4};
    }

    @Override
    public int getLayoutRes(Context context) {
        return R.layout.bakaza_app_widget_5x5;
    }

    @Override
    public String getWidgetName() {
        // onUpdate sends this name in its update broadcast.
        return "bakaza_app_widget_5x5";
    }

    @Override
    public int getWidgetKind() {
        return 7;
    }
}
