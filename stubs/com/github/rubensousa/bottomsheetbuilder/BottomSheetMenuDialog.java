// Stand-in for com.github.rubensousa:bottomsheetbuilder: not served from Maven Central; only the members this app calls.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

/**
 * A bottom sheet dialog with one TextView per visible menu item. A click dismisses the dialog
 * and reports the item to the listener.
 */
public class BottomSheetMenuDialog extends BottomSheetDialog {

    private final boolean expandOnStart;
    private final Menu menu;

    BottomSheetMenuDialog(Context context, int theme, int menuRes, int backgroundRes, int textColor,
                          boolean expandOnStart, final BottomSheetItemClickListener listener) {
        super(context, theme);
        this.expandOnStart = expandOnStart;
        PopupMenu popup = new PopupMenu(context, new View(context));
        menu = popup.getMenu();
        if (menuRes != 0) {
            popup.getMenuInflater().inflate(menuRes, menu);
        }

        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (14 * density);

        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (backgroundRes != 0) {
            list.setBackgroundResource(backgroundRes);
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            row.setEnabled(item.isEnabled());
            if (textColor != 0) {
                row.setTextColor(textColor);
            }
            if (item.getIcon() != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                row.setCompoundDrawablePadding(padH);
            }
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onBottomSheetItemClick(item);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
    }

    /** The inflated menu. */
    public Menu getMenu() {
        return menu;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (expandOnStart) {
            View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }
}
