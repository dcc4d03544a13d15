package com.belvavex.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.pservices.images.BlurTransformation;
import com.belvavex.music.pservices.images.SongImages;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.Glide;

/**
 * Set-up dialog the launcher opens when a widget is placed: a preview of the widget over the
 * current song's blurred cover. OK sends the widget's update and places it; Cancel drops it.
 */
public abstract class DialogBlurActivity extends AppCompatActivity {

    protected int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    protected Context context;

    /**
     * Width and height of the preview in dp, then its padding in dp.
     */
    protected abstract int[] getWidgetSize();

    protected abstract void sendWidgetUpdate();

    protected abstract int getLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Leaving by Back also tells the launcher not to place the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.bakaza_activity_widget_setup);

        ViewGroup preview = findViewById(R.id.fl_widget_preview);
        int[] size = getWidgetSize();
        float density = getResources().getDisplayMetrics().density;
        preview.getLayoutParams().width = (int) (size[0] * density);
        preview.getLayoutParams().height = (int) (size[1] * density);
        int padding = (int) (size[2] * density);
        preview.setPadding(padding, padding, padding, padding);
        getLayoutInflater().inflate(getLayoutRes(), preview);

        ImageView cover = findViewById(R.id.iv_blur_cover);
        SongImages.ImageRequestBuilder.of(Glide.with(this), AppPreferences.getCurrentSong(this))
                .setUseAudioFileCover(true)
                .build()
                .build()
                .transform(new BlurTransformation.Builder(this).build())
                .into(cover);

        findViewById(R.id.btn_widget_ok).setOnClickListener(v -> {
            sendWidgetUpdate();
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
            finish();
        });
        findViewById(R.id.btn_widget_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
