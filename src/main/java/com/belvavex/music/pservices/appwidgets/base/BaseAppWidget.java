package com.belvavex.music.pservices.appwidgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.musicplayerpro.R;

/**
 * Base of the home-screen widgets: the current song's titles and the play/pause, next and previous
 * buttons. The launcher's update draws them from the saved song at once and asks MusicService,
 * when it runs, to draw them again with its play state.
 */
public abstract class BaseAppWidget extends AppWidgetProvider {

    public static final String ACTION_APP_WIDGET_UPDATE = "com.belvavex.musicplayerpro.appwidgetupdate";
    public static final String EXTRA_APP_WIDGET_NAME = "com.belvavex.musicplayerproapp_widget_name";

    protected int[] appWidgetIds;

    /**
     * Width and height of the preview in dp, then its padding in dp.
     */
    protected abstract int[] getWidgetSize();

    public abstract int getLayoutRes(Context context);

    /**
     * The name the set-up dialog and onUpdate send to the service.
     */
    public abstract String getWidgetName();

    public abstract int getWidgetKind();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context, appWidgetIds);
        Intent intent = new Intent(ACTION_APP_WIDGET_UPDATE);
        intent.putExtra(EXTRA_APP_WIDGET_NAME, getWidgetName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }

    /**
     * Shows the current song (or the no-song message) and the play state in the given widgets.
     * The context is MusicService, or the launcher's update before the service runs.
     */
    public void updateWidget(Context context, int[] appWidgetIds) {
        if (context == null) {
            return;
        }
        this.appWidgetIds = appWidgetIds;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutRes(context));
        setupViews(context, remoteViews);
        Song song = AppPreferences.getCurrentSong(context);
        boolean noSong = song.cursorId == -1;
        remoteViews.setViewVisibility(R.id.msg_no_selected_song, noSong ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.rl_control_music, noSong ? View.GONE : View.VISIBLE);
        if (!noSong) {
            remoteViews.setTextViewText(com.utility.R.id.title, song.title);
            remoteViews.setTextViewText(com.utility.R.id.text, getSubtitle(song));
            remoteViews.setImageViewResource(R.id.button_toggle_play_pause,
                    isPlaying(context) ? R.drawable.bakaza_ic_pause_widget : R.drawable.bakaza_ic_play_widget_active);
        }
        applyViews(context, remoteViews, appWidgetIds);
    }

    /**
     * Only a running service plays.
     */
    protected boolean isPlaying(Context context) {
        return context instanceof MusicService && ((MusicService) context).isPlaying();
    }

    /**
     * The buttons send their action to MusicService; the titles and the message open the app.
     */
    protected void setupViews(Context context, RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.button_toggle_play_pause, serviceIntent(context, MusicService.ACTION_TOGGLE_PAUSE));
        remoteViews.setOnClickPendingIntent(R.id.button_next, serviceIntent(context, MusicService.ACTION_NEXT));
        remoteViews.setOnClickPendingIntent(R.id.button_prev, serviceIntent(context, MusicService.ACTION_PREVIOUS));
        Intent open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        PendingIntent openApp = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.media_titles, openApp);
        remoteViews.setOnClickPendingIntent(R.id.msg_no_selected_song, openApp);
    }

    private PendingIntent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action).setComponent(new ComponentName(context, MusicService.class));
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    protected void applyViews(Context context, RemoteViews remoteViews, int[] appWidgetIds) {
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, remoteViews);
    }

    /**
     * The artist and the album, joined by " • " when both are known.
     */
    protected String getSubtitle(Song song) {
        String album = song.getAlbumName();
        if (TextUtils.isEmpty(song.artistName) || TextUtils.isEmpty(album)) {
            return TextUtils.isEmpty(song.artistName) ? album : song.artistName;
        }
        return song.artistName + " • " + album;
    }

    /**
     * A tall screen (18.5:9 and longer) at least 411dp wide.
     */
    protected boolean isNote8(Context context) {
        return isS8(context) && context.getResources().getConfiguration().smallestScreenWidthDp >= 411;
    }

    /**
     * A tall screen: 18.5:9 and longer.
     */
    protected boolean isS8(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9 >= shortSide * 18.5f;
    }

    /**
     * A large screen (tablet).
     */
    protected boolean isLager(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The cover, or the widget's default cover where there is none.
     */
    protected Bitmap prepareBitmap(Resources resources, Bitmap bitmap) {
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(resources, R.drawable.bakaza_ic_cover_widget);
    }

    /**
     * Scales the bitmap to width x height and rounds the corners given a non-zero radius
     * (top-left, top-right, bottom-left, bottom-right); the others stay square.
     */
    protected Bitmap roundBitmap(Bitmap bitmap, int width, int height, float tl, float tr, float bl, float br) {
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, width, height, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        new Canvas(rounded).drawPath(path, paint);
        return rounded;
    }
}
