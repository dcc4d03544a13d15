/*
 * Runs the app's main screen: a tabbed pager of library pages, a navigation drawer, a bar of
 * player controls tied to the playback service, and the splash, ad and upsell steps around
 * startup. At creation a splash counts down while an interstitial ad may load; finishSplash then
 * either shows the ad, whose listener resumes the flow through proceedAfterSplash, or calls
 * proceedAfterSplash directly, which runs the pro-version check and asks for storage permission.
 * Drawer items lead to a media rescan with a progress dialog and result toast, the play queue, and
 * the theme, tab, sleep timer, language and rating dialogs. The volatile flags waitingForSplashAd
 * and waitingForExitAd are set just before an ad's show() and read by the ad listener, while the
 * songs list holds a database snapshot taken before a scan so new songs can be counted. EventBus
 * registration in onCreate and removal in onDestroy bracket the handler that rebuilds the tabs,
 * requests permissions or reapplies the theme.
 */
package com.belvavex.music.ui.main;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavex.music.AppConfig;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.helpers.MediaScanner;
import com.belvavex.music.helpers.PlaylistManager;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.music.ui.base.ServiceBoundActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.belvavex.music.ui.lockscreen.LockscreenUtils;
import com.belvavex.music.ui.player.PlayerActivity;
import com.belvavex.music.ui.player.SleepTimerDialog;
import com.belvavex.music.ui.settings.HttpFetcher;
import com.belvavex.music.ui.settings.LocaleContextWrapper;
import com.belvavex.music.ui.theme.ChangeThemeActivity;
import com.belvavex.music.utils.AdBannerBuilder;
import com.belvavex.music.utils.AdUtils;
import com.belvavex.music.utils.AppLinks;
import com.belvavex.music.utils.AppState;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.music.utils.permission.PermissionRequester;
import com.belvavex.musicplayerpro.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main screen of this app
 */
public class MainActivity extends ServiceBoundActivity implements MainView {

    /**
     * Attached to this view in onCreate and detached in onDestroy; it issues the storage
     * permission requests, and showPermissionDenied is the view callback offered for a refusal.
     */
    private MainPresenter permissionPresenter;

    // Screen main
    @BindView(R.id.main_screen)
    View mainScreen;

    @BindView(R.id.app_bar)
    public AppBarLayout appBarLayout;

    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;

    @BindView(R.id.pager_main)
    ViewPager pagerMain;

    @BindView(R.id.pager_tab)
    SmartTabLayout pagerTab;

    @BindView(R.id.img_nav_left)
    ImageView imgNavLeft;

    @BindView(R.id.ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;

    @BindView(R.id.fab_create_playlist)
    public FloatingActionMenu fabCreatePlaylist;

    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;

    /**
     * Used only by getCountryFromWeb, which runs on an io scheduler thread, to fetch a country
     * code as text.
     */
    private HttpFetcher httpHelper;

    /**
     * Rebuilt on every setupMainLayout call; also read for the settings page when an overlay
     * permission result arrives.
     */
    private MainPagerAdapter pagerAdapter;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private Context context;

    /**
     * Null until the first service connection; onDrawerSlide and onConfigurationChanged check for
     * null before using it.
     */
    private PlayerSongView playerSongView;

    /**
     * Minimum time in milliseconds the splash image stays up; non-donate builds add 5000 ms of
     * waiting for an ad on top of it.
     */
    private static int splashDelay = 2000;

    private CountDownTimer splashTimer;

    private InterstitialAd interstitialAd;
    /**
     * Counts calls to maybeShowInterstitial in monetized builds, whether or not an ad was shown.
     */
    private int adCounter = 0;
    /**
     * Read in onResume: when true and the loading overlay is still visible, onResume hides the
     * overlay and runs the pro-version check.
     */
    public boolean loadPending = false;
    /**
     * True from onStop until the next onResume, so finishSplash does not show an ad while the
     * screen is in the background.
     */
    public boolean stopped = false;
    /**
     * Becomes true once maybeShowInterstitial has shown an ad and is never reset here, so from
     * then on tryExitAd goes straight to the exit dialog.
     */
    private volatile boolean interstitialShown = false;
    /**
     * Both flags are volatile because they are written here before show() and read inside the ad
     * listener callbacks.
     */
    private volatile boolean waitingForSplashAd = false;
    private volatile boolean waitingForExitAd = false;

    /**
     * Set when a scan starts; onScanCompleted uses it to keep the progress dialog up for at least
     * 5000 ms in total.
     */
    private long scanStartTime = 0;

    /**
     * Updated on each page selection; refreshCurrentFragment reads the pager's current item
     * instead of this value.
     */
    private int currentPage = 0;

    /**
     * Null whenever no scan progress is showing; showProgressMessage creates it on demand and
     * hideScanProgress dismisses it and clears it.
     */
    private MaterialDialog scanProgressDialog;

    /**
     * Snapshot of the database song list taken by scanMusic before scanning, compared against the
     * scan result to count new songs.
     */
    private List<Song> songs = new ArrayList<>();

    /**
     * The order matters: views are bound before any of them are touched, context is set before
     * preferences are read, the presenter is attached before it is asked for permission, and the
     * ad load is started before the splash timer so that its first tick can see whether an
     * interstitial exists.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bakaza_activity_main);
        ButterKnife.bind(this);
        // context must be assigned first. The following setShowedTabs call sets the shown tabs to
        // all five (0 to 4) while no choice is saved.
        context = getAppContext();

        // Setup default tab show
        if (SharedPreference.getString(context, "com.belvavex.musicplayerproTAB_SHOWED", null) == null)
            AppPreferences.setShowedTabs(context, new Integer[]{0, 1, 2, 3, 4});
        // Created before any language dialog can be opened, since getCountryFromWeb dereferences
        // it.
        httpHelper = new HttpFetcher();
        // Setup drawerLayout
        drawerLayout = findViewById(R.id.activity_main_drawer);
        // This toggle is also registered as a drawer listener and synced in onPostCreate, so its
        // state follows the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.common_open_on_phone, R.string.text_close);
        drawerLayout.addDrawerListener(drawerToggle);

        UtilsLib.preventCrashError(getApplicationContext());

        // init presenter with check permission
        permissionPresenter = new MainPresenter(context);
        // Must precede requestStoragePermission below, because the presenter reports back through
        // this attached view.
        permissionPresenter.attachView(this);

        // Setup view layout
        rlSplash.setVisibility(View.VISIBLE);
        // Builds pager, tabs, drawer menu and listeners; the splash layout set visible just before
        // covers them until finishSplash hides it.
        setupMainLayout();

        // An early request happens only when this check returns true; proceedAfterSplash requests
        // the permission again after the splash in every case.
        if (RuntimePermissions.checkAccessStoragePermission(getAppContext())) {
            permissionPresenter.requestStoragePermission();
        }
        // From here onEvent receives EventType posts on the main thread until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);


        // Preload interstitial ad
        new Thread(() -> runOnUiThread(this::loadInterstitialAd)).run();

        // First show splash then showGoProDialog if needed
        startSplashTimer();

    }

    /**
     * The home action opens the drawer from the start edge instead of running the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Multi-choice list of tab titles, preselected with the saved tab indices; index 5 is shown
     * but cannot be toggled.
     */
    public void showHiddenTabsDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.title_hiden_tab)
                .items(R.array.titles)
                .itemsCallbackMultiChoice(AppPreferences.getShowedTabs(context),
                        (dialog, which, text) -> {
                            // With alwaysCallMultiChoiceCallback this runs on each toggle; when
                            // the dialog reports exactly one selected index it shows a toast and
                            // returns false, which refuses that change.
                            if (dialog.getSelectedIndices().length == 1) {
                                ToastUtils.showToast(context, R.string.s_number_tab_need_greater_1);
                                return false;
                            }
                            return true;
                        })
                .itemsDisabledIndices(new Integer[]{5})
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    // Arrays are compared by their string form, so saving and the MAIN_TAB_CHANGE
                    // post happen only when the selection differs, e.g. [0, 1, 2, 3, 4] against
                    // [0, 2, 3]; onEvent then rebuilds the main layout.
                    if (!Arrays.toString(dialog.getSelectedIndices()).equals(Arrays.toString(AppPreferences.getShowedTabs(context)))) {
                        AppPreferences.setShowedTabs(context, dialog.getSelectedIndices());
                        EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
                    }
                }).show();
    }

    /**
     * Country lookup tries the SIM first and queries the web only if the SIM source completes
     * without a non-empty value, since concat subscribes in order and first stops at the first
     * item; empty strings are filtered out, "US" is the default when nothing remains, and an error
     * also falls back to "US".
     */
    public void showLanguageDialog() {
        Observable.concat(getCountryFromSim(), getCountryFromWeb())
                .filter(s -> !TextUtils.isEmpty(s))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLanguageList, throwable -> {
                    showLanguageList("US");
                });
    }

    /**
     * Title order is "auto", then English, then the language matched to the country if supported,
     * then all other supported languages sorted; keys with a dash such as "pt-BR" become a
     * language plus country locale.
     */
    private void showLanguageList(String country) {
        String[] languages = context.getResources().getStringArray(R.array.key_language_support);
        List<String> title = new ArrayList<>();

        String currentLanguage = context.getString(R.string.auto);

        // Language code chosen for the detected country; it decides which language is lifted to
        // the top of the list.
        String code = ToastUtils.getLanguageForCountry(context, country);

        // Set only when that country's language is among the supported keys, so an unsupported
        // language is not lifted.
        boolean internationalSupport = false;
        for (String key : languages) {
            String[] keys = key.split("-");
            Locale locale;
            if (keys.length > 1) {
                locale = new Locale(keys[0], keys[1]);
            } else {
                locale = new Locale(key);
            }
            if (key.equalsIgnoreCase(LocaleContextWrapper.getSavedLanguage(context))) {
                currentLanguage = locale.getDisplayName(locale);
            }
            if (!key.equalsIgnoreCase("en")) {
                if (key.equalsIgnoreCase(code)) {
                    internationalSupport = true;
                }
                title.add(ToastUtils.formatDisplayName(locale.getDisplayName(locale)));
            }

        }
        // Sorting happens before the three fixed entries are inserted at index 0, so those stay at
        // the top; the lifted language also stays in the sorted part.
        Collections.sort(title);
        if (!code.equalsIgnoreCase("en") && internationalSupport) {
            Locale locale = new Locale(code);
            title.add(0, ToastUtils.formatDisplayName(locale.getDisplayName(locale)));
        }
        // English is inserted after the lifted language and "auto" after English, giving the order
        // auto, English, lifted language.
        Locale locale = new Locale("en");
        title.add(0, ToastUtils.formatDisplayName(locale.getDisplayName(locale)));
        title.add(0, ToastUtils.formatDisplayName(context.getString(R.string.auto)));

        // The first title equal, ignoring case, to the saved language's native display name is
        // preselected; when nothing matches, index 0 ("auto") is.
        int defaultIndex = 0;
        for (int i = 0; i < title.size(); i++) {
            if (title.get(i).equalsIgnoreCase(currentLanguage)) {
                defaultIndex = i;
                break;
            }
        }
        final int preselectedIndex = defaultIndex;
        new MaterialDialog.Builder(context)
                .title(R.string.tt_select_language)
                .items(title)
                .itemsCallbackSingleChoice(defaultIndex, (dialog, view, which, text) -> true)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    // Nothing is saved when the user confirms the preselected entry; choosing
                    // index 0 stores "auto" and restarts.
                    if (dialog.getSelectedIndex() != preselectedIndex) {
                        if (dialog.getSelectedIndex() == 0) {
                            LocaleContextWrapper.setLanguage(context, "auto");
                            showRestartDialog();
                            return;
                        }
                        // The chosen title is mapped back to its key by comparing it, ignoring
                        // case, with each key's native display name; the first match is stored and
                        // the app restarts.
                        String selectedTitle = title.get(dialog.getSelectedIndex());
                        for (String key : languages) {
                            String[] keys = key.split("-");
                            Locale keyLocale;
                            if (keys.length > 1) {
                                keyLocale = new Locale(keys[0], keys[1]);
                            } else {
                                keyLocale = new Locale(key);
                            }
                            if (selectedTitle.equalsIgnoreCase(keyLocale.getDisplayName(keyLocale))) {
                                LocaleContextWrapper.setLanguage(context, key);
                                showRestartDialog();
                                return;
                            }
                        }
                    }
                })
                .show();

    }

    /**
     * A language change is applied by restarting: a message that cannot be dismissed is shown,
     * then after 3000 ms it is closed and restartApp runs.
     */
    private void showRestartDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .content(R.string.s_restart_to_change_config)
                .cancelable(false).canceledOnTouchOutside(false).show();
        // The Handler is created on the main thread here, so the dismiss and restart also run on
        // the main thread.
        new Handler().postDelayed(() -> {
            materialDialog.dismiss();
            restartApp();
        }, 3000);
    }

    /**
     * Emits the fetched text in lower case; any exception during the fetch is swallowed and the
     * empty string that follows is dropped by the filter in showLanguageDialog.
     */
    private Observable<String> getCountryFromWeb() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {

                emitter.onNext(httpHelper.fetchUrl("http://gsp1.apple.com/pep/gcc").toLowerCase());
                emitter.onComplete();
            } catch (Exception ignored) {

            }
            // The empty emission is removed downstream by the TextUtils.isEmpty filter, so it can
            // never be picked as the country.
            emitter.onNext("");
            emitter.onComplete();
        });
    }


    /**
     * Reads the two-letter SIM country code; if it is missing and the phone is not CDMA, the
     * network country code is used, both lower-cased with Locale.US; it may complete with no value
     * at all, which makes concat move on to the web source.
     */
    private Observable<String> getCountryFromSim() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String countryText = manager.getSimCountryIso();
                // Only codes of exactly two characters are accepted, so an empty or malformed
                // value falls through to the network check.
                if (countryText != null && countryText.length() == 2) {
                    emitter.onNext(countryText.toLowerCase(Locale.US));
                } else if (!(manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)) {
                    countryText = manager.getNetworkCountryIso();
                    if (countryText != null && countryText.length() == 2) {
                        emitter.onNext(countryText.toLowerCase(Locale.US));
                    }
                }
            } catch (Exception ex) {
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }

    /**
     * Reached either straight from finishSplash or from the ad listener's onAdOpened when the
     * splash ad was shown.
     */
    private void proceedAfterSplash() {
        showGetProDialogIfNeeded();
        permissionPresenter.requestStoragePermission();
    }

    @OnClick(R.id.img_nav_left)
    void clickImageNavigation() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Donate builds skip this entirely; otherwise, after 500 ms and unless the user has disabled
     * it, a launch counter is incremented and the pro dialog shows on launch 3 and on every
     * multiple of 5, but only while grid album mode is off.
     */
    private void showGetProDialogIfNeeded() {
        // only show Get Pro for non-donate version apps
        if (AppConfig.APP_VERSION_DONATE) {
            return;
        }
        new Handler().postDelayed(() -> {
            if (!SharedPreference.getBoolean(getAppContext(), "com.belvavex.musicplayerproGET_PRO_APP_VERSION_DISABLE", false)) {
                // Example: a stored value of 2 gives launchCount 3 and shows the dialog; a stored
                // 9 gives 10 and shows it; a stored 5 gives 6 and shows nothing.
                int launchCount = SharedPreference.getInt(getAppContext(), "com.belvavex.musicplayerproGET_PRO_APP_VERSION", 0) + 1;
                if (launchCount > 0) {
                    // The 3 case writes 5 first, but the final write below stores launchCount, so
                    // the stored value after this run is 3.
                    if (launchCount == 3 || launchCount % 5 == 0) {
                        if (!AppPreferences.isGridAlbum(context)) {
                            if (launchCount == 3) {
                                SharedPreference.setInt(getAppContext(), "com.belvavex.musicplayerproGET_PRO_APP_VERSION", 5);
                            }
                            showGoProDialog();
                        }
                    }
                }

                // The value 1 written here is also replaced by the final write of launchCount
                // below.
                if (AppPreferences.isGridAlbum(context)) {
                    SharedPreference.setInt(getAppContext(), "com.belvavex.musicplayerproGET_PRO_APP_VERSION", 1);
                }

                AppPreferences.setFirstAppOpened(context, false);
                // This last write determines the stored counter for the next launch.
                SharedPreference.setInt(getAppContext(), "com.belvavex.musicplayerproGET_PRO_APP_VERSION", launchCount);
            }
        }, 500);
    }

    /**
     * Both "ok" and "no thanks" store the disable flag, so the delayed check stops offering the
     * dialog; "later" stores nothing and the counter keeps deciding.
     */
    public void showGoProDialog() {

        new MaterialDialog.Builder(this)
                .title(R.string.lbl_get_full_version)
                .content(R.string.lbl_get_pro_version_title)
                .neutralText(getString(R.string.lbl_later))
                .positiveText(getString(R.string.lbl_ok))
                .onPositive((dialog, b_) -> {
                    // The flag is stored before the pro page opens, so returning from it does not
                    // bring the dialog back.
                    SharedPreference.setBoolean(getAppContext(), "com.belvavex.musicplayerproGET_PRO_APP_VERSION_DISABLE", true);
                    AppLinks.openGoPro(getAppContext());
                })
                .negativeText(getString(R.string.lbl_no_thanks))
                .onNegative((dialog, b_) -> SharedPreference.setBoolean(getAppContext(), "com.belvavex.musicplayerproGET_PRO_APP_VERSION_DISABLE", true))
                .build()
                .show();
    }

    /**
     * Called from onCreate and again on each MAIN_TAB_CHANGE event; it creates a fresh adapter
     * each time, the navigation listener is replaced, while another drawer listener and another
     * page change listener are added per call.
     */
    public void setupMainLayout() {
        fabCreatePlaylist.setClosedOnTouchOutside(true);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), context);
        pagerMain.setAdapter(pagerAdapter);
        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        pagerMain.setOffscreenPageLimit(6);
        pagerTab.setViewPager(pagerMain);
        applyViewTheme(mainScreen);

        // Drawer item clicks: scan and queue close the drawer without animation, the other items
        // leave it as it is; every branch returns true so the item counts as handled.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // share_app has no branch of its own and falls through to the report action.
                switch (item.getItemId()) {
                    case R.id.scan_musics:
                        // Rescan music on device
                        scanMusic();
                        drawerLayout.closeDrawer(Gravity.START, false);
                        break;
                    case R.id.play_queue:
                        // Open playing queue view, starting the queue only when nothing plays
                        if (!PlaybackUtils.isPlaying())
                            PlaybackUtils.openQueue(PlaybackUtils.getQueue(), 0, true);
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("keyOpenQueue", "openQueue");
                        startActivity(intent);
                        drawerLayout.closeDrawer(Gravity.START, false);
                        break;
                    case R.id.change_theme:
                        // Open change theme screen
                        Intent changeThemeIntent = new Intent(context, ChangeThemeActivity.class);
                        startActivity(changeThemeIntent);
                        break;
                    case R.id.hide_tabs:
                        // Open hiden tabs dialog
                        showHiddenTabsDialog();
                        break;
                    case R.id.sleep_timer:
                        // Open timer sleep dialog
                        showSleepTimerDialog();
                        break;
                    // Both menu items end up in the same AppLinks.sendReport call.
                    case R.id.share_app:
                    case R.id.report_app:
                        AppLinks.sendReport(context);
                        break;
                    case R.id.rate_app:
                        showRateAppDialog(context);
                        break;
                    case R.id.change_language:
                        // Open change language dialog
                        showLanguageDialog();
                        break;
                    case R.id.go_pro:
                        // Open go pro
                        AppLinks.openGoPro(context);
                        break;
                }

                return true;
            }
        });

        // Header text is refreshed on each slide step so it matches the playing song when the
        // drawer opens; the menu icon swaps between vertical and horizontal images on open and
        // close.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The header texts come from the player view's title and author; before the
                // service has connected the view is null and fixed placeholder texts are used.
                View headerView = navigationView.getHeaderView(0);
                TextView tv_song_name = headerView.findViewById(R.id.navigation_tv_song_name);
                TextView tv_song_name_author = headerView.findViewById(R.id.navigation_tv_song_author);
                if (playerSongView != null) {
                    tv_song_name.setText(playerSongView.tvPlayingSongTitle.getText());
                    tv_song_name_author.setText(playerSongView.tvPlayingSongAuthor.getText());
                } else {
                    tv_song_name.setText("Music Player");
                    tv_song_name_author.setText("Best Music Player");
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                imgNavLeft.setImageResource(R.drawable.bakaza_ic_nav_menu_vertical);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                imgNavLeft.setImageResource(R.drawable.bakaza_ic_nav_menu_horizon);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        // Sub tab page change listener
        pagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new position is stored before the current fragment is notified of its
                // selection.
                currentPage = position;
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the restored state is applied makes the toggle match whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    /**
     * The bottom banner container gets the theme; three medium banners are built once, each with a
     * main and a retry unit id, and kept in static AppState fields so later instances of this
     * screen reuse them.
     */
    @Override
    protected void setupAds() {
        applyViewTheme(llBannerBottom);
        // A banner is built only while its static field is null, so repeated setupAds calls do not
        // create duplicates.
        if (AppState.exitDialogBanner == null) {
            AppState.exitDialogBanner = new AdBannerBuilder(this)
                    .createBanner(
                            null,
                            getString(R.string.banner_medium_id_exit_dialog),
                            getString(R.string.banner_medium_id_exit_dialog_retry_1));
        }
        if (AppState.emptyPageBanner == null) {
            AppState.emptyPageBanner = new AdBannerBuilder(this)
                    .createBanner(
                            null,
                            getString(R.string.banner_medium_id_empty_page),
                            getString(R.string.banner_medium_id_empty_page_retry_1));
        }
        if (AppState.playerPageBanner == null) {
            AppState.playerPageBanner = new AdBannerBuilder(this)
                    .createBanner(
                            null,
                            getString(R.string.banner_medium_id_player_page),
                            getString(R.string.banner_medium_id_player_page_retry_1));
        }

    }

    /**
     * Only monetized builds with a network connection start a load; otherwise interstitialAd stays
     * null and the splash ends on its first tick.
     */
    private void loadInterstitialAd() {
        if (AppConfig.APP_VERSION_MONETIZE && UtilsLib.isNetworkConnect(getAppContext())) {
            interstitialAd = AdUtils.loadInterstitial(getAppContext(), new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Clearing the reference on failure makes the next splash tick end the splash
                    // instead of waiting for the timeout.
                    interstitialAd = null;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Only an ad started by tryExitAd opens the exit dialog when closed; an ad
                    // from maybeShowInterstitial closes without further action.
                    if (waitingForExitAd) {
                        waitingForExitAd = false;
                        showExitDialog();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Only the splash ad resumes the startup flow, and it does so when the ad
                    // opens rather than when it closes; clearing the flag first makes this run at
                    // most once per show.
                    if (waitingForSplashAd) {
                        waitingForSplashAd = false;
                        mProgressLoading.setVisibility(View.GONE);
                        proceedAfterSplash();
                    }
                }
            });
        }
    }

    /**
     * Counts down 2000 ms in donate builds or 7000 ms otherwise, ticking every 100 ms; each tick
     * ends the splash early once no ad is pending or the ad is loaded.
     */
    private void startSplashTimer() {
        rlSplash.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.VISIBLE);
        // Example: a non-donate build gives 2000 + 5000 = 7000 ms in total before onFinish is
        // reached.
        long totalTimeout = splashDelay + (AppConfig.APP_VERSION_DONATE ? 0 : 5000);
        splashTimer = new CountDownTimer(totalTimeout, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The splash ends at the first tick where interstitialAd is null (no load started,
                // or the load failed and the error callback cleared it) or interstitialAd.isLoaded()
                // returns true. Otherwise it runs to onFinish.
                if (interstitialAd == null || interstitialAd != null && interstitialAd.isLoaded()) {
                    splashTimer.cancel();
                    finishSplash();
                } else {
                    // Elapsed time is totalTimeout minus the remaining time; example: with 7000 ms
                    // total and 4900 ms left, 2100 ms have passed, so the splash image is hidden
                    // while the loading overlay keeps waiting for the ad.
                    if (totalTimeout - millisUntilFinished >= splashDelay) {
                        rlSplash.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                finishSplash();
            }
        };
        splashTimer.start();
    }

    /**
     * Both the timer's early end and its onFinish land here; the ad is shown only if it has loaded
     * and the screen is not stopped, otherwise the startup flow continues at once.
     */
    private void finishSplash() {
        if (interstitialAd != null && interstitialAd.isLoaded() && !stopped) {
            // This must be set before interstitialAd.show(), because the listener's onAdOpened()
            // callback only moves on to proceedAfterSplash while the flag is true.
            waitingForSplashAd = true;
            interstitialAd.show();
        } else {
            proceedAfterSplash();
            mProgressLoading.setVisibility(View.GONE);
        }
        // The splash and overlay are hidden on both paths, so an ad that is shown opens over the
        // main screen.
        rlSplash.setVisibility(View.GONE);
        mProgressLoading.setVisibility(View.GONE);
    }

    /**
     * Notifies the fragment of the current tab that it was selected
     */
    private void refreshCurrentFragment() {
        // Only monetized builds notify the fragment; the cast requires every page the adapter
        // returns to be a BaseFragment.
        if (AppConfig.APP_VERSION_MONETIZE && pagerAdapter != null) {
            ((BaseFragment) pagerAdapter.getItem(pagerMain.getCurrentItem())).onTabSelected();
        }
    }

    /**
     * The exit dialog is shown under the tag "dialogExitApp", the same tag looked up here for an
     * earlier instance.
     */
    private void showExitDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Reached from tryExitAd directly, or from the ad listener's onAdClosed after an exit ad.
        DialogExitFragment dialog = DialogExitFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "dialogExitApp");
    }

    /**
     * adCounter counts calls, not displays. The ad is attempted on calls 1, 6, 11 and so on
     * (counter 0, 5, 10), and only when interstitialAd.isLoaded() returns true.
     */
    public void maybeShowInterstitial() {
        if (AppConfig.APP_VERSION_MONETIZE) {
            if (adCounter % 5 == 0 && interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                // This flag is set only when an ad was actually shown, and it stays set.
                interstitialShown = true;
            }
            adCounter++;
        }
    }

    /**
     * Called from onBackPressed; the exit ad is used only if it is loaded and no periodic
     * interstitial has been shown during this activity's life.
     */
    public void tryExitAd() {
        if (interstitialAd != null && interstitialAd.isLoaded() && !interstitialShown) {
            // Set before show() so that the listener's onAdClosed() callback opens the exit dialog
            // afterwards.
            waitingForExitAd = true;
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }


    /**
     * Forwarded so the player controls can adjust to the new configuration; before the service
     * connects there is no view to forward to.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerSongView != null) {
            playerSongView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Shows a toast and a snackbar that stays until acted on; its action asks for storage
     * permission again and its action text is made yellow through the view id from the utility
     * library's resources.
     */
    @Override
    public void showPermissionDenied() {

        ToastUtils.showToast(context, R.string.lbl_alert_storage_permission_denied);

        Snackbar snackbar = Snackbar
                .make(mainScreen, getString(R.string.lbl_permission_storage_denied), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.lbl_grant), view -> {
                    permissionPresenter.requestStoragePermission();
                });
        // Changing action button text color
        TextView tv_message = snackbar.getView().findViewById(com.utility.R.id.snackbar_action);
        tv_message.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();

        // The player view is created only once; later connections show it again and re-add its
        // listener, which onServiceDisconnected removed.
        if (playerSongView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerSongView = new PlayerSongView(context);
            frPlayerControls.addView(playerSongView);
        } else {
            playerSongView.setVisibility(View.VISIBLE);
        }
        addServiceListener(playerSongView);
    }

    /**
     * The player view is hidden and unhooked but kept, so the next onServiceConnected can show it
     * again without recreating it.
     */
    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();
        if (playerSongView != null) {
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            playerSongView.setVisibility(View.GONE);
            removeServiceListener(playerSongView);
        }
    }

    /**
     * The empty handler makes the loading overlay clickable, so taps on it are consumed instead of
     * reaching the views beneath while it is visible.
     */
    @OnClick(R.id.progress_loading)
    void fakeClickProgress() {
    }

    /**
     * Clears the stopped flag, asks again for storage permission when either permission is
     * missing, and keeps the soft keyboard hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // Runtime permission checks apply from API 23 on; below that the request is skipped here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionPresenter.requestStoragePermission();
            }
        }

        // Both conditions are needed: the overlay must still be showing and loadPending must be
        // true before the overlay is hidden and the pro check runs.
        if (mProgressLoading.getVisibility() == View.VISIBLE && loadPending) {
            mProgressLoading.setVisibility(View.GONE);
            showGetProDialogIfNeeded();
        }

        // Keep the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The keyboard is hidden now and again at 50, 100, 150, 250, 350 and 500 ms after resume.
        UtilsLib.showOrHideKeyboard(this, false);
        final long counter = 50;

        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), counter);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 2 * counter);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 3 * counter);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 5 * counter);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 7 * counter);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 10 * counter);
    }


    /**
     * Marks the screen as stopped so a splash ending in the background does not show its ad.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 feeds the periodic interstitial counter. Request 1234 posts SONG_LIST_CHANGED
        // only on RESULT_OK. Request 10 sets the ringtone a song row asked for.
        if (requestCode == 12) {
            maybeShowInterstitial();
        }
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault()
                        .post(new EventMessage(EventType.SONG_LIST_CHANGED));
            }
        }
        if (requestCode == 10) {
            new PlaylistManager(this).onActivityResult(requestCode, resultCode, data);
        }
        // Overlay permission result: on refusal a toast shows and the settings page, if created,
        // is told it was denied; on grant the settings page is told, the lockscreen preference is
        // switched on and the lockscreen is enabled.
        if (requestCode == 1002) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                UtilsLib.showToast(getAppContext(), getString(R.string.msg_overlay_permission_denied));
                if (pagerAdapter != null && pagerAdapter.getSettingsFragment() != null) {
                    pagerAdapter.getSettingsFragment().onOverlayDenied();
                }
            } else {
                if (pagerAdapter != null && pagerAdapter.getSettingsFragment() != null) {
                    pagerAdapter.getSettingsFragment().onOverlayGranted();
                }
                AppPreferences.setOnOffPlayLockscreen(context, true);
                LockscreenUtils.enable(getApplicationContext());
            }
        }
    }

    /**
     * Acts only when BaseFragment.isFragmentStackEmpty returns false: then the app finishes
     * directly if the ".EXIT_APP_PREF" preference is true, or otherwise goes through tryExitAd; in
     * the other case nothing happens, since the superclass method is not called.
     */
    @Override
    public void onBackPressed() {
        if (!BaseFragment.isFragmentStackEmpty(getSupportFragmentManager())) {
            if (!SharedPreference.getBoolean(getAppContext(), ".EXIT_APP_PREF", false)) {
                tryExitAd();
            } else {
                finish();
            }
        }
    }


    /**
     * Receives plain EventType posts on the main thread, such as the MAIN_TAB_CHANGE posted by the
     * hidden tabs dialog; each type is checked separately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType type) {
        if (type == EventType.MAIN_TAB_CHANGE) {
            setupMainLayout();
        }
        if (type == EventType.REQUEST_PERMISSION) {
            PermissionRequester.requestPermissions(this);
        }
        if (type == EventType.CHANGE_THEME) {
            applyViewTheme(mainScreen);
        }
    }

    /**
     * Unregisters from EventBus and detaches the presenter before the superclass teardown, so no
     * event or presenter callback reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Destroy presenter
        permissionPresenter.detachView();
        super.onDestroy();
    }


    /**
     * The dialog reads and stores the sleep timer value through the callback, which delegates to
     * AppPreferences; it is shown with the tag "dialog".
     */
    public void showSleepTimerDialog() {
        SleepTimerDialog sleepTimerDialog = new SleepTimerDialog();
        sleepTimerDialog.setTimerCallback(new SleepTimerDialog.TimerCallback() {
            @Override
            public long getTimer() {
                return AppPreferences.getTimerSong(context);
            }

            @Override
            public void setTimer(long timer) {
                AppPreferences.setTimerSong(context, timer);
            }
        });
        sleepTimerDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Show progress for scan music for view when scanning
     */
    MediaScanner.ScanListener scanListener = new MediaScanner.ScanListener() {
        // A destroyed activity gets no progress dialog; otherwise the dialog appears and the start
        // time is recorded for the 5000 ms minimum.
        @Override
        public void onScanStarted() {

            if (isActivityDestroyed()) {
                return;
            }
            showProgressMessage(context.getString(R.string.lbl_scanning));
            scanStartTime = System.currentTimeMillis();
        }

        @Override
        public void onScanProgress(String folder) {
            showProgressMessage(context.getString(R.string.lbl_scanning) + folder);
        }

        // SONG_LIST_CHANGED is posted at once, but the result toast waits until 5000 ms after the
        // start; example: a scan finishing 1200 ms after it began delays the result by 3800 ms.
        @Override
        public void onScanCompleted(List<Song> songs) {
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
            long currentTime = System.currentTimeMillis();
            // Scans taking 5000 ms or longer show their result immediately.
            if (currentTime - scanStartTime < 5000) {
                new Handler().postDelayed(
                        () -> showScanResult(songs), 5000 - currentTime + scanStartTime
                );
            } else {
                showScanResult(songs);
            }
        }
    };

    /**
     * Rescans the storage, as the drawer's scan item does; the result shows as a toast.
     */
    public void scanMusic() {
        // The snapshot is taken before the scan starts so that countNewSongs compares the scan
        // result with the list as it was.
        songs = DatabaseManager.getInstance().getDaoHelper().getSongList();
        new MediaScanner(context, scanListener).startScan();
    }

    /**
     * Shows the scan progress in a dialog that cannot be dismissed, or updates its message.
     */
    public void showProgressMessage(String message) {
        if (scanProgressDialog == null) {
            scanProgressDialog = new MaterialDialog.Builder(this)
                    .content(message)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        } else {
            scanProgressDialog.setContent(message);
        }
    }

    /**
     * Clearing the field lets the next scan create a new dialog in showProgressMessage.
     */
    public void hideScanProgress() {
        if (scanProgressDialog != null) {
            scanProgressDialog.dismiss();
            scanProgressDialog = null;
        }
    }

    /**
     * Closes the progress dialog, then shows a done toast and a second toast with the total found
     * and the number of new songs.
     */
    private void showScanResult(List<Song> songList) {
        hideScanProgress();
        ToastUtils.showToast(context, R.string.lbl_rescan_audio_done);
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.lbl_found))
                .append(" ")
                .append(songList.size())
                .append(" ")
                .append(context.getString(R.string.s_song_total_including))
                .append(" ")
                .append(countNewSongs(songList, this.songs))
                .append(" ");
        // The singular wording is used for 0 or 1 new songs, the plural for 2 and more; example:
        // 120 found with 3 new ends with the plural label.
        if (countNewSongs(songList, this.songs) <= 1) {
            builder.append(context.getString(R.string.lbl_new_song));
        } else {
            builder.append(context.getString(R.string.lbl_new_songs));
        }
        ToastUtils.showToast(context, builder.toString());
    }

    /**
     * Counts songs in currentList whose data value matches no song's data in oldList, scanning the
     * old list for each song; example: old {a, b} and current {a, b, c} gives 1.
     */
    private int countNewSongs(List<Song> currentList, List<Song> oldList) {
        int count = 0;
        for (Song song : currentList) {
            boolean isNew = false;
            for (Song songOld : oldList) {
                if (songOld.data.equals(song.data)) {
                    isNew = true;
                    break;
                }
            }
            // If current song not exit in old list database
            if (!isNew) {
                count++;
            }
        }

        return count;
    }

    /**
     * Shows a custom rating dialog; a rating of 1 to 4 sets a label, shows a toast, opens the
     * store and closes the dialog, while 5 is delayed by a timer.
     */
    public void showRateAppDialog(Context context) {
        View myView = LayoutInflater.from(context).inflate(R.layout.bakaza_dialog_rate_app, null, false);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        RatingBar ratingBar = myView.findViewById(R.id.ratingBar);
        TextView rateText = myView.findViewById(R.id.tv_rate_text_show);
        TextView noThanksRateText = myView.findViewById(R.id.tv_rate_text_no_thanks);
        alertBuilder.setTitle(com.utility.R.string.app_name)
                .setIcon(R.mipmap.bakaza_app_icon)
                .setView(myView);

        // The dialog is created and shown before the listeners are attached, and the listeners
        // close over this reference to dismiss it.
        final AlertDialog dialog = alertBuilder.create();
        dialog.show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated to an int, so 4.5 stars counts as 4; 0 falls to the
                // default branch, which only clears the label.
                switch ((int) ratingBar.getRating()) {
                    case 1:
                        rateText.setText("Very bad");
                        Toast.makeText(context, "Thanks you, send us feedback", Toast.LENGTH_LONG).show();
                        AppLinks.openStore(context);
                        dialog.dismiss();
                        break;
                    case 2:
                        rateText.setText("Need some improvement");
                        Toast.makeText(context, "Thanks you, send us feedback", Toast.LENGTH_LONG).show();
                        AppLinks.openStore(context);
                        dialog.dismiss();
                        break;
                    case 3:
                        rateText.setText("Good");
                        Toast.makeText(context, "Thanks you, send us feedback", Toast.LENGTH_LONG).show();
                        AppLinks.openStore(context);
                        dialog.dismiss();
                        break;
                    case 4:
                        rateText.setText("Great. Let's do it!");
                        Toast.makeText(context, "Thanks you, send us feedback", Toast.LENGTH_LONG).show();
                        AppLinks.openStore(context);
                        dialog.dismiss();
                        break;
                    case 5:
                        rateText.setText("Awesome. Let's do it!");
                        // For 5 stars, the market link opens and the dialog closes after 1000 ms,
                        // on the Timer's thread, which then ends.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri
                                        .parse("market://details?id=" + context.getPackageName())));
                                dialog.dismiss();
                                timer.cancel();
                            }
                        }, 1000);
                        break;
                    default:
                        rateText.setText("");
                }
            }
        });
        // "No thanks" only closes the dialog and stores nothing.
        noThanksRateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
