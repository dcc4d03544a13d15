/*
 * Backs the setup dialog for the 5x2 widget with its size array and preview layout, and has the
 * widget redraw through sendWidgetUpdate. Fifty milliseconds after that call it broadcasts the
 * widget name with the single widgetId, then sends a standard update to all placed AppWidget_5x2
 * instances.
 */
package com.belvavex.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.belvavex.musicplayerpro.R;
import com.utility.DebugLog;

public class Act_5x2_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 250, 4};
    }

    @Override
    protected void sendWidgetUpdate() {
        // Runs 50 ms later on the calling thread's looper, reading the inherited widgetId and
        // context at that time.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            try {
                Intent intent = new Intent("com.belvavex.musicplayerpro.appwidgetupdate");
                intent.putExtra("com.belvavex.musicplayerproapp_widget_name", "bakaza_app_widget_5x2");
                intent.putExtra("appWidgetIds", new int[]{widgetId});
                // Manifest receivers are excluded; only runtime-registered receivers get this
                // broadcast.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(intent);
                // Explicit update addressed to AppWidget_5x2 with every id the system reports for
                // it.
                Intent update = new Intent(context, AppWidget_5x2.class);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] wids = widgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_5x2.class));
                // Sent only if at least one instance exists; any failure is logged and swallowed.
                if (wids != null && wids.length > 0) {
                    update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, wids);
                    context.sendBroadcast(update);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }, 50);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bakaza_app_widget_5x2;
    }
}
