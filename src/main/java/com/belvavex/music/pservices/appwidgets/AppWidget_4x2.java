/*
 * Supplies BaseAppWidget with the 4x2 widget's layout, preview size, name and kind; the base class
 * draws the song and wires the buttons.
 */
package com.belvavex.music.pservices.appwidgets;

import android.content.Context;

import com.belvavex.music.pservices.appwidgets.base.BaseAppWidget;
import com.belvavex.musicplayerpro.R;

/**
 * 4x2 widget: the current song's titles and the playback buttons.
 */
public class AppWidget_4x2 extends BaseAppWidget {

    @Override
    protected int[] getWidgetSize() {
        // A 250 x 150 dp preview with 4 dp padding.
        return new int[]{250, 150, 4};
    }

    @Override
    public int getLayoutRes(Context context) {
        return R.layout.bakaza_app_widget_small;
    }

    @Override
    public String getWidgetName() {
        // onUpdate sends this name with the widget ids in its broadcast.
        return "app_widget_small_4x2";
    }

    @Override
    public int getWidgetKind() {
        return 3;
    }
}
