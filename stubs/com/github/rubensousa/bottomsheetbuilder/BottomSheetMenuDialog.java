// Stand-in for com.github.rubensousa:bottomsheetbuilder: not served from Maven Central; only the members this app calls.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

/**
 * A bottom sheet dialog with one TextView per menu item. A click dismisses the dialog and reports
 * the item to the listener.
 */
public class BottomSheetMenuDialog extends BottomSheetDialog {

    private final boolean expandOnStart;

    BottomSheetMenuDialog(Context context, int theme, int menuRes, int backgroundRes,
                          boolean expandOnStart, final BottomSheetItemClickListener listener) {
        super(context, theme);
        this.expandOnStart = expandOnStart;
        PopupMenu popup = new PopupMenu(context, new View(context));
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(menuRes, menu);

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(backgroundRes);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Only each item's title is shown in this stub; the library also draws item icons,
            // which are left out here.
            TextView row = new TextView(getContext());
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> {
                dismiss();
                listener.onBottomSheetItemClick(item);
            });
            list.addView(row);
        }
        setContentView(list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (expandOnStart) {
            BottomSheetBehavior.from(findViewById(android.support.design.R.id.design_bottom_sheet))
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
