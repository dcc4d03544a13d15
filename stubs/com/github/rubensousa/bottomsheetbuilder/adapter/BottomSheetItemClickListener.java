// Stand-in for com.github.rubensousa:bottomsheetbuilder: not served from Maven Central; only the members this app calls.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
