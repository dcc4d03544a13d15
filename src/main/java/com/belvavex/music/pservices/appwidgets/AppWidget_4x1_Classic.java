/*
 * Supplies BaseAppWidget with the 4x1 classic widget's layout, preview size, name and kind; the
 * base class draws the song and wires the buttons.
 */
package com.belvavex.music.pservices.appwidgets;

import android.content.Context;

import com.belvavex.music.pservices.appwidgets.base.BaseAppWidget;
import com.belvavex.musicplayerpro.R;

/**
 * 4x1 classic widget: the current song's titles and the playback buttons.
 */
public class AppWidget_4x1_Classic extends BaseAppWidget {

    @Override
    protected int[] getWidgetSize() {
        // A 300 x 80 dp preview with 4 dp padding, read in the order the base class documents.
        return new int[]{300, 80, 4};
    }

    @Override
    public int getLayoutRes(Context context) {
        return R.layout.bakaza_app_widget_classic;
    }

    @Override
    public String getWidgetName() {
        // onUpdate sends this name in its update broadcast.
        return "bakaza_app_widget_4x1_classic";
    }

    @Override
    public int getWidgetKind() {
        return 2;
    }
}
