/*
 * Drives the launcher flow and MainActivity end to end: the splash hand-off, storage permission,
 * scanning and refresh, the hidden-tabs and language dialogs, drawer links, the exit prompt, the
 * play queue, the mini player and setting a ringtone. Before each test a MusicService is created
 * and its binder registered with the shadow application, so any bind to it from the app reaches
 * that instance. close() then tears down every activity that start() recorded and destroys the
 * service. music() creates files in the public Music directory, startGranted() grants storage
 * before starting so those files are listed, and waitFor() polls for results of background work.
 */
package com.belvavex.music.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.helpers.MediaScanner;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.settings.LocaleContextWrapper;
import com.belvavex.musicplayerpro.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, main screen, scan, hidden tabs, language, links, Back, ads and the mini player.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by start() so that close() can pause, stop and destroy each activity in the order it
     * was started.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private ServiceController<MusicService> service;

    @Before
    public void musicService() {
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.get().onBind(null));
    }

    @After
    public void close() {
        for (ActivityController<?> controller : activities) {
            controller.pause().stop().destroy();
        }
        service.destroy();
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, and the one-second idle then
        // runs work posted during startup.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    private static void music(String... files) throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        for (String name : files) {
            // createNewFile leaves an existing file alone, so repeating a name across calls is
            // harmless.
            new File(music, name).createNewFile();
        }
    }

    private MainActivity startGranted(String... files) throws Exception {
        music(files);
        // Granting before start means the activity never has to ask; the permission test below
        // shows the list stays empty until storage is granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(MainActivity.class, null);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each of up to 300 rounds advances the main looper 100 ms and sleeps 10 ms of real time
        // so background threads can progress, which is at most 30 s of looper time; the final
        // assert fails if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<String> shownTitles(MainActivity activity) {
        // Lays out the list in a 1000 by 2000 box so every holder is bound, then reads each row's
        // title; as the permission test shows, "First.mp3" is listed as "First".
        RecyclerView rv = activity.findViewById(R.id.rv_songs);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_item_song_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void launcherOpensMainScreenWithFiveTabs() {
        // The package's launch intent must point at SplashActivity; started with it, the splash
        // finishes itself, and its next started intent opens MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = start(SplashActivity.class, launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = start(MainActivity.class, next);
        // All five tabs are shown when none has been hidden.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.pager_main)).getAdapter().getCount());
        // No ad: the splash ended before its 2 s and the banner space stays empty.
        assertEquals(View.GONE, main.findViewById(R.id.rl_splash).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ll_banner_bottom)).getChildCount());
    }

    @Test
    public void splashLeftBeforeItsCountdownEndsOpensNothing() {
        // The splash is only created, not resumed; Back and destroy come before its wait is over,
        // and three seconds later no activity has been started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        splash.get().onBackPressed();
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void grantedStorageIsListedAndTheDrawerScanCountsNewSongs() throws Exception {
        music("First.mp3", "Second.mp3");
        MainActivity main = start(MainActivity.class, null);
        // Without the permission nothing is listed, and the activity has asked for it.
        assertTrue(shownTitles(main).isEmpty());

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // An int array of zeros reports every permission as PERMISSION_GRANTED, whose value is 0.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        waitFor(() -> shownTitles(main).size() == 2);
        List<String> titles = shownTitles(main);
        // Sorted because this test does not check the order of the list.
        Collections.sort(titles);
        assertEquals(Arrays.asList("First", "Second"), titles);

        music("Third.mp3");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.scan_musics, 0);
        // String.valueOf turns a missing toast text into "null", so startsWith does not throw
        // before the first toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Found"));
        assertEquals("Found 3 songs including 1 new song", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenTabsKeepTwoAndSaveTheChange() throws Exception {
        MainActivity main = startGranted();
        main.showHiddenTabsDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // All five tabs start selected; unticking 4, 3 and 2 leaves 0 and 1, and unticking 1 is
        // refused with a toast because at least two tabs must stay.
        for (int tab : new int[]{4, 3, 2, 1}) {
            rv.findViewHolderForAdapterPosition(tab).itemView.performClick();
        }
        assertEquals(app.getString(R.string.s_number_tab_need_greater_1), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new Integer[]{0, 1}, dialog.getSelectedIndices());

        // Confirming stores the indices and rebuilds the pager, and a newly started activity reads
        // the same two tabs back.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Integer[]{0, 1}, AppPreferences.getShowedTabs(app));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager_main)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) startGranted().findViewById(R.id.pager_main)).getAdapter().getCount());
    }

    @Test
    public void languageDialogStoresTheChosenLanguage() throws Exception {
        // The default locale is put back in finally, whatever the test does to it.
        Locale saved = Locale.getDefault();
        try {
            // SIM country "de" makes German the third language offered.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
            MainActivity main = startGranted();
            main.showLanguageDialog();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Auto, English, then the SIM country's language.
            assertEquals("Deutsch", dialog.getItems().get(2).toString());
            dialog.setSelectedIndex(2);
            // Choosing it stores "de"; after three seconds the activity has started the splash,
            // which starts a new MainActivity whose first tab reads "Titel".
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("de", LocaleContextWrapper.getSavedLanguage(app));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            SplashActivity restarted = start(SplashActivity.class, shadowOf(main).getNextStartedActivity());
            MainActivity german = start(MainActivity.class, shadowOf(restarted).getNextStartedActivity());
            assertEquals("Titel", ((TextView) ((SmartTabLayout) german.findViewById(R.id.pager_tab)).getTabAt(0)).getText().toString());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void drawerOpensTheStorePagesAndTheReport() throws Exception {
        MainActivity main = startGranted();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.go_pro, 0);
        // go_pro opens a market details URL carrying the id shown here.
        assertEquals("market://details?id=PRO_APP_PACKAGE_ID", shadowOf(main).getNextStartedActivity().getDataString());
        drawer.performIdentifierAction(R.id.report_app, 0);
        // The started intent carries the SENDTO intent under EXTRA_INTENT.
        Intent report = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        drawer.performIdentifierAction(R.id.rate_app, 0);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        drawer.performIdentifierAction(R.id.rate_app, 0);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).setRating(5);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExitUnlessToldNotTo() throws Exception {
        MainActivity main = startGranted();
        // The first Back shows the exit dialog fragment tagged "dialogExitApp" instead of
        // finishing.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        assertFalse(main.isFinishing());
        MaterialDialog dialog = (MaterialDialog) exit.getDialog();
        // Ticking the prompt box before confirming stores the choice, so a fresh activity finishes
        // on its first Back with no dialog.
        dialog.setPromptCheckBoxChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());

        MainActivity again = startGranted();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    private List<Song> queue(int position) throws Exception {
        // Builds a two-song queue from real files in the app's files directory; each file gets
        // 60,000 ms of media info in ShadowMediaPlayer so the player can prepare it, and
        // MediaScanner.readSong turns it into a Song.
        List<Song> songs = new ArrayList<>();
        for (String name : new String[]{"one.mp3", "two.mp3"}) {
            File file = new File(app.getFilesDir(), name);
            file.createNewFile();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
            songs.add(MediaScanner.readSong(file));
        }
        // Opens the queue at the given index, and the idle lets the service act on it before the
        // caller checks the result.
        PlaybackUtils.openQueue(songs, position, position > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return songs;
    }

    @Test
    public void playQueueFromTheDrawerShowsTheQueueWithoutRestartingTheSong() throws Exception {
        MainActivity main = startGranted();
        // queue(1) makes two.mp3 the current song.
        List<Song> songs = queue(1);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.play_queue, 0);
        // The play_queue item opens a screen whose intent carries "openQueue" under
        // "keyOpenQueue", while the current song stays two.mp3.
        assertEquals("openQueue", shadowOf(main).getNextStartedActivity().getStringExtra("keyOpenQueue"));
        assertEquals(songs.get(1).data, PlaybackUtils.getCurrentSong().data);
    }

    @Test
    public void miniPlayerNextMakesTheNextSongCurrent() throws Exception {
        MainActivity main = startGranted();
        List<Song> songs = queue(0);

        // A click on a view that never got attached (another test) leaves butterknife's debounce shut.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The flag is a static field, so setting it on null reopens clicks for every listener.
        debounce.setAccessible(true);
        debounce.set(null, true);
        // With one.mp3 current, next makes two.mp3 current, and the mini player shows its title
        // "two".
        main.findViewById(R.id.iv_playing_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(songs.get(1).data, PlaybackUtils.getCurrentSong().data);
        assertEquals("two", ((TextView) main.findViewById(R.id.tv_playing_song_title)).getText().toString());
    }

    @Test
    public void pullToRefreshListsAFileAddedSinceTheLastScan() throws Exception {
        MainActivity main = startGranted("First.mp3");
        waitFor(() -> shownTitles(main).size() == 1);
        music("Added.mp3");
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, as a pull gesture would call it.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(main.findViewById(R.id.swipe_refresh_songs))).onRefresh();
        waitFor(() -> shownTitles(main).contains("Added"));
    }

    @Test
    public void ringtoneFromTheRowMenuIsSetOnceSettingsMayBeWritten() throws Exception {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With the write-settings app op refused, the row menu's ringtone item sends the user to
        // ACTION_MANAGE_WRITE_SETTINGS instead of setting the ringtone.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = startGranted("Bell.mp3");
        waitFor(() -> shownTitles(main).size() == 1);
        RecyclerView rv = main.findViewById(R.id.rv_songs);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_item_song_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mi_song_set_ringstone).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());

        // Once the op is allowed and that request returns RESULT_OK, the default ringtone becomes
        // Bell.mp3's file URI.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        File bell = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Bell.mp3");
        assertEquals(Uri.fromFile(bell), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }
}
