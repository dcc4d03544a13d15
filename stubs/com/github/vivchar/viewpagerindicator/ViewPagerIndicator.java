// Stand-in for com.github.vivchar:ViewPagerIndicator: not served from Maven Central; only the members this app calls.
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page has its own colour.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_UNSELECTED = 0x66FFFFFF;

    private ViewPager pager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        pager = viewPager;
        adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        int count = adapter != null ? adapter.getCount() : 0;
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (8 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(dot, lp);
        }
        select(pager != null ? pager.getCurrentItem() : 0);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
            getChildAt(i).setBackground(circle);
        }
    }
}
