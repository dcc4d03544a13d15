package com.belvavex.music;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvavex.music.pservices.MusicService;
import com.belvavex.musicplayerpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would (README, "Start"), not part of the normal test run:
 * mvn -q test -Dtest=StartApp -Dmusic=/path/to/folder
 * The folder's files go to the device's Music folder; the launcher activity starts, the storage
 * prompt is answered with "allow", and once the songs show, target/start-screen.png is written
 * and the titles shown are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        File folder = new File(System.getProperty("music", ""));
        if (!folder.isDirectory()) {
            throw new IllegalArgumentException("Name a folder of music files: -Dmusic=/path/to/folder");
        }
        Application app = RuntimeEnvironment.getApplication();
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(music, file.getName()).toPath());
            }
        }
        // The device binds the app's music service when a screen asks for it.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = launch(shadowOf(splash).getNextStartedActivity());

        // The user allows storage access when asked.
        runUntil(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);

        RecyclerView songs = main.findViewById(R.id.rv_songs);
        runUntil(() -> songs.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Songs shown:");
        for (int i = 0; i < songs.getChildCount(); i++) {
            TextView title = songs.getChildAt(i).findViewById(R.id.tv_item_song_title);
            System.out.println("  " + title.getText());
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper (and lets background work go on) until the condition holds, 60 s at most. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new IllegalStateException("The app did not get there in time");
        }
    }
}
