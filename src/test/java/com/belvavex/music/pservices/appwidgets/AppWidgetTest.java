/*
 * Exercises the home-screen widgets under Robolectric with native graphics, so real bitmaps can be
 * drawn and read. Each test creates a MusicService and queues a song through it. The widget views
 * that ShadowAppWidgetManager renders are then read to check title, play/pause icon and cover.
 * Taps on widget buttons are followed to the service intent they start, and that intent is fed to
 * the service. Other tests place widgets before the service exists, and run the configure dialog
 * of a classic 4x1 widget.
 */
package com.belvavex.music.pservices.appwidgets;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.musicplayerpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home-screen widgets and their set-up dialogs, through MusicService's widget updates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Renders each bound widget's RemoteViews into a real View tree that the tests can search.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private ServiceController<MusicService> controller;
    private MusicService service;

    @Before
    public void startService() {
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
    }

    @After
    public void stopService() {
        controller.destroy();
    }

    @Test
    public void cardShowsPlayingSongWithRoundedCoverAndToggleIntentPauses() throws Exception {
        // Binding id 1 to the card provider makes it one of the widgets the service updates.
        widgets.bindAppWidgetId(1, new ComponentName(app, AppWidget_4x1_Card.class));
        // A 32 × 32 red PNG named cover.png, placed in the cache folder next to the song file, is
        // the folder image the widget should show.
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cover.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        playSong("Blue Song");

        View view = widgets.getViewFor(1);
        assertEquals("Blue Song", ((TextView) view.findViewById(com.utility.R.id.title)).getText().toString());
        ImageView toggle = view.findViewById(R.id.button_toggle_play_pause);
        // The pause icon shows that the widget sees the song as playing.
        assertEquals(R.drawable.bakaza_ic_pause_widget, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // The song has no embedded picture: the image in its folder arrives, left corners rounded.
        Bitmap cover = null;
        // The cover loads in the background, so this polls up to 300 rounds of idle plus 10 ms
        // sleep until pixel (32, 32) is red. getPixel(32, 32) succeeding means the widget bitmap
        // is larger than the 32-pixel source.
        for (int i = 0; i < 300 && (cover == null || cover.getPixel(32, 32) != Color.RED); i++) {
            idle();
            Thread.sleep(10);
            ImageView image = widgets.getViewFor(1).findViewById(com.utility.R.id.image);
            cover = ((BitmapDrawable) image.getDrawable()).getBitmap();
        }
        assertEquals(Color.RED, cover.getPixel(32, 32));
        // Top-left transparent but top-right red: only the left corners are rounded.
        assertEquals(Color.TRANSPARENT, cover.getPixel(0, 0));
        assertEquals(Color.RED, cover.getPixel(cover.getWidth() - 1, 0));

        // Robolectric records the button's pending intent as a started service instead of
        // delivering it.
        toggle.performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.ACTION_TOGGLE_PAUSE, intent.getAction());
        // Handing that intent to onStartCommand by hand is what pauses playback.
        service.onStartCommand(intent, 0, 1);
        assertFalse(service.isPlaying());
    }

    @Test
    public void widgetPlacedBeforeServiceShowsSavedSongAndPlayStartsService() throws IOException {
        // Destroying the service first lets widgets be created with no service running.
        controller.destroy();
        int first = widgets.createWidget(AppWidget_4x2.class, R.layout.bakaza_app_widget_small);
        // Nothing is saved yet, so the widget shows its no-song message.
        assertEquals(View.VISIBLE, widgets.getViewFor(first).findViewById(R.id.msg_no_selected_song).getVisibility());

        // Once a current song is saved, the next widget reads its title from preferences.
        AppPreferences.setCurrentSong(app, song("Saved Song"));
        View view = widgets.getViewFor(widgets.createWidget(AppWidget_4x2.class, R.layout.bakaza_app_widget_small));
        assertEquals("Saved Song", ((TextView) view.findViewById(com.utility.R.id.title)).getText().toString());
        view.findViewById(R.id.button_toggle_play_pause).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        // Creating the service from the widget's intent must refresh existing widgets, so the
        // first widget's message is hidden after onCreate alone.
        controller = Robolectric.buildService(MusicService.class, intent).create();
        assertEquals(View.GONE, widgets.getViewFor(first).findViewById(R.id.msg_no_selected_song).getVisibility());
        // startCommand delivers the toggle intent, which must start playback.
        controller.startCommand(0, 1);
        assertTrue(controller.get().isPlaying());
    }

    @Test
    public void setupDialogOkReturnsWidgetIdAndUpdatesWidget() throws IOException {
        playSong("Dialog Song");
        widgets.bindAppWidgetId(7, new ComponentName(app, AppWidget_4x1_Classic.class));
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        // setup() takes the dialog through create, start and resume with the configure intent for
        // id 7.
        Activity dialog = Robolectric.buildActivity(Act_4x1_Classic_DialogBlurActivity.class, configure).setup().get();

        dialog.findViewById(R.id.btn_widget_ok).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The result carries the same widget id, as the widget configure contract requires.
        assertEquals(7, shadowOf(dialog).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The widget refresh is not immediate, so 60 ms of looper time are run before reading the
        // title of the song playSong queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        TextView title = widgets.getViewFor(7).findViewById(com.utility.R.id.title);
        assertEquals("Dialog Song", title.getText().toString());
    }

    private void playSong(String title) throws IOException {
        service.openQueue(Collections.singletonList(song(title)), 0, true);
        idle();
        assertTrue(service.isPlaying());
    }

    private Song song(String title) throws IOException {
        // 16 zero bytes give a file that exists; its 60 000 ms length comes from the shadow
        // player, not from the bytes.
        File file = new File(app.getCacheDir(), title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The 60_000 passed here matches the duration registered for this path just above.
        return new Song(null, 1, file.getPath(), title, "Artist", "Album", 0, 60_000, 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
