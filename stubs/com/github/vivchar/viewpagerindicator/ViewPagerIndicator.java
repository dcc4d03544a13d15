// Stand-in for com.github.vivchar:ViewPagerIndicator: not served from Maven Central; only the members this app calls.
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page has its own colour.
 */
public class ViewPagerIndicator extends LinearLayout {

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(ViewPager pager) {
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(getContext()), lp);
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x66FFFFFF);
            getChildAt(i).setBackground(circle);
        }
    }
}
