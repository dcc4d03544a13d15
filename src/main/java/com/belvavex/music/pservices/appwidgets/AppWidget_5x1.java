/*
 * Supplies BaseAppWidget with the 5x1 classic widget's layout, preview size, name and kind; the
 * base class draws the song and wires the buttons.
 */
package com.belvavex.music.pservices.appwidgets;

import android.content.Context;

import com.belvavex.music.pservices.appwidgets.base.BaseAppWidget;
import com.belvavex.musicplayerpro.R;

/**
 * 5x1 widget: the current song's titles and the playback buttons.
 */
public class AppWidget_5x1 extends BaseAppWidget {

    @Override
    protected int[] getWidgetSize() {
        // A 350 x 80 dp preview with 4 dp padding.
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutRes(Context context) {
        return R.layout.bakaza_app_widget_classic_5x1;
    }

    @Override
    public String getWidgetName() {
        // onUpdate sends this name in its update broadcast.
        return "app_widget_5x1_classic";
    }

    @Override
    public int getWidgetKind() {
        return 5;
    }
}
