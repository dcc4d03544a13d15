/*
 * Keeps one shared instance that renders the 4x1 card widget into RemoteViews for the given ids.
 * updateWidget picks a layout, then shows either a no-song message or the current song's titles
 * and playback buttons, and pushes that state at once. It then loads the cover on the main thread
 * through SongImages and pushes the same views again with a rounded cover or a fallback image. The
 * cover size and radius are read once into static fields, and imageTarget holds the pending cover
 * load so a newer update can cancel it.
 */
package com.belvavex.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.appwidgets.base.BaseAppWidget;
import com.belvavex.music.pservices.images.SongImages;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.utility.DebugLog;

public class AppWidget_4x1_Card extends BaseAppWidget {

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still yield
     * one object.
     */
    private static AppWidget_4x1_Card instance;
    /**
     * Zero means not yet read from resources; once set, every later update reuses it.
     */
    private static int imageSize;
    private static float imageRadius;
    /**
     * Last Glide target; it is shared across calls because the instance is a singleton, and it is
     * cleared before each new load so an older song's cover cannot land after a newer one.
     */
    private Target<Bitmap> imageTarget;

    public synchronized static AppWidget_4x1_Card getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_Card();
        }
        return instance;
    }


    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 80, 4};
    }

    /**
     * Checks run in order and the first match wins, so a device passing both isNote8 and isS8 gets
     * the note8 layout; when none match, the plain card layout is used.
     */
    @Override
    public int getLayoutRes(Context context) {
        if (isNote8(context)) {
            return R.layout.bakaza_app_widget_card_note8;
        }

        if (isS8(context)) {
            return R.layout.bakaza_app_widget_card_s8;
        }

        if (isLager(context)) {
            return R.layout.bakaza_app_widget_card_lager;
        }
        return R.layout.bakaza_app_widget_card;
    }


    @Override
    public void updateWidget(final Context service, final int[] appWidgetIds) {
        DebugLog.loge("bakaza_app_widget_4x1_card");
        if (service == null) {
            return;
        }
        // Records this call's ids in the inherited field before the views are built.
        this.appWidgetIds = appWidgetIds;
        final RemoteViews remoteViews = new RemoteViews(service.getPackageName(), getLayoutRes(service));
        setupViews(service,remoteViews);
        boolean isPlaying = isPlaying(service);
        Song song = AppPreferences.getCurrentSong(service);
        // A cursorId of -1 means no song is selected: the message is shown, the controls are
        // hidden, the views are pushed and no cover load starts.
        if (song.cursorId != -1){
            remoteViews.setViewVisibility(R.id.msg_no_selected_song,View.GONE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.GONE);
            applyViews(service, remoteViews, appWidgetIds);
            return;
        }

        // The title block appears when either the title or the artist is non-empty; with both
        // empty it is hidden.
        if (!TextUtils.isEmpty(song.title) || !TextUtils.isEmpty(song.artistName)) {
            remoteViews.setViewVisibility(R.id.media_titles, View.VISIBLE);
            remoteViews.setTextViewText(com.utility.R.id.title, song.title);
            remoteViews.setTextViewText(com.utility.R.id.text, getSubtitle(song));
        } else {
            remoteViews.setViewVisibility(R.id.media_titles, View.GONE);
        }

        remoteViews.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ?  R.drawable.bakaza_ic_pause_widget : R.drawable.bakaza_ic_play_widget_active);
        remoteViews.setImageViewResource(R.id.button_next, R.drawable.bakaza_ic_next_widget);
        remoteViews.setImageViewResource(R.id.button_prev, R.drawable.bakaza_ic_previous_widget);

        // This first push shows text and buttons right away; the cover follows in a second push
        // once Glide finishes.
        applyViews(service, remoteViews, appWidgetIds);
        if (imageSize == 0) {
            imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
        }
        if (imageRadius == 0.0f) {
            imageRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
        }
        final Context appContext = service.getApplicationContext();
        // Glide's into() must run on the main thread, hence the post to the main looper;
        // Glide.with on the application context ties the request to the app's lifetime rather than
        // an activity's.
        new Handler(service.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (imageTarget != null) {
                    Glide.clear(imageTarget);
                }
                // setUseAudioFileCover(true) makes the request read the cover embedded in the song
                // file.
                imageTarget = SongImages.ImageRequestBuilder.of(Glide.with(appContext), song)
                        .setUseAudioFileCover(true)
                        .build()
                        .build()
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                            // On failure the widget cover drawable is shown instead of the error
                            // drawable Glide passes in.
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                showBitmap(null);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                showBitmap(resource);
                            }

                            // A null bitmap decodes the widget cover drawable and shows it
                            // unrounded; a loaded bitmap is prepared and rounded to imageSize with
                            // imageRadius. Either way the same RemoteViews are pushed again, so
                            // the text and buttons set earlier stay in place.
                            private void showBitmap(Bitmap bitmap) {
                                if (bitmap == null) {
                                    bitmap = BitmapFactory.decodeResource(appContext.getResources(),
                                            R.drawable.bakaza_ic_cover_widget);
                                    remoteViews.setImageViewBitmap(com.utility.R.id.image, bitmap);
                                } else {
                                    remoteViews.setImageViewBitmap(com.utility.R.id.image,
                                            roundBitmap(prepareBitmap(appContext.getResources(), bitmap),
                                            imageSize, imageSize, imageRadius,
                                            0, imageRadius, 0));
                                }
                                applyViews(service, remoteViews, appWidgetIds);
                            }
                        });
            }
        });
    }

    @Override
    public String getWidgetName() {
        return "bakaza_app_widget_4x1_card";
    }

    @Override
    public int getWidgetKind() {
        return 1;
    }
}
