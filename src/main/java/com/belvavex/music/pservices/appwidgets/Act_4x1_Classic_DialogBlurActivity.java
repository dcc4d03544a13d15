/*
 * Drives the setup dialog for the 4x1 classic widget by returning its size array and preview
 * layout, and asks that widget to redraw through sendWidgetUpdate. Fifty milliseconds after that
 * call it sends a broadcast with the widget name and the single widgetId, then a standard update
 * to every placed AppWidget_4x1_Classic.
 */
package com.belvavex.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.belvavex.musicplayerpro.R;
import com.utility.DebugLog;

public class Act_4x1_Classic_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getWidgetSize() {
        return new int[]{300, 80, 4};
    }

    @Override
    protected void sendWidgetUpdate() {
        // The handler uses the calling thread's looper; the inherited widgetId and context are
        // read when the task runs, 50 ms later.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            try {
                Intent intent = new Intent("com.belvavex.musicplayerpro.appwidgetupdate");
                intent.putExtra("com.belvavex.musicplayerproapp_widget_name", "bakaza_app_widget_4x1_classic");
                intent.putExtra("appWidgetIds", new int[]{widgetId});
                // Manifest-declared receivers are excluded; only receivers registered at runtime
                // see this broadcast.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(intent);

                // Explicit intent, so only AppWidget_4x1_Classic receives it, carrying every id
                // the system reports for that provider.
                Intent update = new Intent(context, AppWidget_4x1_Classic.class);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] wids = widgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_4x1_Classic.class));
                // Skipped when no instance is placed; exceptions from either broadcast are logged
                // and swallowed.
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
        //default layout
        return R.layout.bakaza_app_widget_classic;
    }
}
