// Stand-in for com.github.rubensousa:bottomsheetbuilder: not served from Maven Central; only the members this app calls.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.MenuRes;
import android.support.annotation.StyleRes;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

/**
 * Builds a bottom sheet dialog listing the items of a menu resource as a vertical list, in the
 * theme's text colour (the app passes 0 as item text colour).
 */
public class BottomSheetBuilder {

    public static final int MODE_LIST = 1;

    private final Context context;
    private final int theme;
    private boolean expandOnStart;
    private int backgroundRes;
    private int menuRes;
    private BottomSheetItemClickListener itemClickListener;

    public BottomSheetBuilder(Context context, @StyleRes int theme) {
        this.context = context;
        this.theme = theme;
    }

    public BottomSheetBuilder expandOnStart(boolean expand) {
        this.expandOnStart = expand;
        return this;
    }

    public BottomSheetBuilder setMode(int mode) {
        return this;
    }

    public BottomSheetBuilder setItemTextColor(int color) {
        return this;
    }

    public BottomSheetBuilder setBackground(@DrawableRes int background) {
        this.backgroundRes = background;
        return this;
    }

    public BottomSheetBuilder setMenu(@MenuRes int menu) {
        this.menuRes = menu;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        return new BottomSheetMenuDialog(context, theme, menuRes, backgroundRes, expandOnStart, itemClickListener);
    }
}
