package com.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports soft keyboard show/hide by watching the visible frame of the activity's content view.
 */
public final class KeyboardUtils {

    /** Height difference (in dp) above which the keyboard counts as visible. */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 150;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils() {
    }

    /**
     * Calls the listener with the keyboard state on the first layout and then whenever the
     * state changes.
     */
    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        final float threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                KEYBOARD_MIN_HEIGHT_DP, root.getResources().getDisplayMetrics());
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int heightDiff = root.getRootView().getHeight() - frame.height();
                boolean visible = heightDiff > threshold;
                if (lastVisible == null || lastVisible != visible) {
                    lastVisible = visible;
                    listener.onToggleSoftKeyboard(visible);
                }
            }
        });
    }
}
