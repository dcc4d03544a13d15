/*
 * Drives the setup dialog for the 4x1 card widget by supplying its size array and preview layout,
 * and makes the widget redraw through sendWidgetUpdate. Fifty milliseconds after that call it
 * sends a broadcast carrying the widget name and the single widgetId, then a standard update to
 * every placed AppWidget_4x1_Card.
 */
package com.belvavex.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.belvavex.musicplayerpro.R;
import com.utility.DebugLog;

public class Act_4x1_Card_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getWidgetSize() {
        // Same three values as AppWidget_4x1_Card.getWidgetSize, so the dialog and the widget use
        // one size array.
        return new int[]{350, 80, 4};
    }


    @Override
    protected void sendWidgetUpdate() {
        // new Handler() binds to the calling thread's looper; widgetId and context are inherited
        // fields read when the delayed task runs, not when it is posted.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            try {
                Intent intent = new Intent("com.belvavex.musicplayerpro.appwidgetupdate");
                intent.putExtra("com.belvavex.musicplayerproapp_widget_name", "bakaza_app_widget_4x1_card");
                intent.putExtra("appWidgetIds", new int[]{widgetId});
                // Only receivers registered at runtime get this broadcast; the name string equals
                // AppWidget_4x1_Card.getWidgetName.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(intent);
                Intent update = new Intent(context, AppWidget_4x1_Card.class);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] wids = widgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_4x1_Card.class));
                // No update is sent when no instance of the provider is placed; any exception in
                // either send is logged, not thrown.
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
        return R.layout.bakaza_app_widget_card;
    }
}
