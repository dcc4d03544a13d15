/*
 * Full player screen: a pager of player pages with an indicator, a controls strip, a bottom-sheet
 * menu of actions on the current song, playlist adding, a sleep timer, the system equalizer and a
 * background chooser. onCreate binds the views, attaches PlayerPresenter and calls setupPlayer
 * with a start page taken from the intent extra, the saved state or a default. updatePlaylists
 * stores the playlists that addToPlaylist and its popup use. Song actions go through the static
 * PlaybackUtils. When the service connects, the controls view is registered as a listener and any
 * URI in the intent is played once.
 */
package com.belvavex.music.ui.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.AppConfig;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.helpers.FileShareHelper;
import com.belvavex.music.helpers.PlaylistManager;
import com.belvavex.music.helpers.SongPropertiesHelper;
import com.belvavex.music.data.models.Playlist;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.base.ServiceBoundActivity;
import com.belvavex.music.ui.wallpaper.WallpaperFragment;
import com.belvavex.music.utils.AppState;
import com.belvavex.music.utils.FragmentUtils;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.utility.DebugLog;
import com.utility.KeyboardUtils;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends ServiceBoundActivity implements PlayerView {
    /**
     * These six fields are filled by PlayerActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.iv_player_background)
    AppCompatImageView ivPlayerBackground;
    @BindView(R.id.pager_player)
    ViewPager pagerPlayer;
    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.ib_player_more)
    ImageButton ibPlayerMore;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    private Context context;
    private PlayerPresenter playerPresenter;
    private PlayerPagerAdapter pagerAdapter;
    /**
     * Created in setupPlayer; it is added as a service listener on connect and removed on
     * disconnect.
     */
    private PlayingPlayerView playingView;
    private PlaylistManager playlistManager;
    /**
     * Kept so a second request does not open another dialog while one is showing.
     */
    private MaterialDialog playlistDialog;

    /**
     * Stays empty until updatePlaylists runs, and never becomes null after that.
     */
    private List<Playlist> playlists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bakaza_activity_player);
        this.context = this;
        ButterKnife.bind(this);
        playerPresenter = new PlayerPresenter(context);
        playerPresenter.attachView(this);

        playlistManager = new PlaylistManager(context);

        // Start page: the queue tab (0) when the extra equals "openQueue" ignoring case, otherwise
        // the page saved before recreation, otherwise page 1. With a null intent, setupPlayer is
        // not called at all.
        Intent intent = getIntent();
        if (intent != null) {
            String openQueue = intent.getStringExtra("keyOpenQueue");
            if (openQueue != null && openQueue.equalsIgnoreCase("openQueue")) {
                setupPlayer(0); //0 is the position of queue tab
            }
            else if (savedInstanceState != null) {
                //When player have been killed before then restore on here
                setupPlayer(savedInstanceState.getInt("position", 1));
            }
            else {
                setupPlayer(1);
            }
        }
    }

    public void setupKeyboardListener() {
        // Does nothing when ads are disabled. Otherwise the banner is hidden as soon as the
        // keyboard opens and shown again 250 ms after it closes, in both cases only if a banner ad
        // exists.
        if (AppConfig.adsDisabled) {
            return;
        }
        // Hide the bottom banner while the keyboard is shown
        KeyboardUtils.addKeyboardToggleListener(this, isVisibleKeyboard -> {
            if (isVisibleKeyboard) {
                if (AppState.bannerAd != null) {
                    llBannerBottom.setVisibility(View.GONE);
                }
            }
            else {
                new Handler().postDelayed(() -> {
                    if (AppState.bannerAd != null) {
                        llBannerBottom.setVisibility(View.VISIBLE);
                    }
                }, 250);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the same page after recreation.
        outState.putInt("position", pagerPlayer.getCurrentItem());
    }

    /**
     * The pager is made transparent at once, gets its adapter and indicator, and the controls
     * strip is added. The start page is selected 50 ms later, and the pager then fades in over 500
     * ms.
     */
    private void setupPlayer(int position) {
        ViewCompat.animate(pagerPlayer).alpha(0.0F).setDuration(0L).start();

        pagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
        pagerPlayer.setAdapter(pagerAdapter);
        viewPagerIndicator.setupWithViewPager(pagerPlayer);

        DebugLog.logd("init mPlayingPlayerView");
        playingView = new PlayingPlayerView(context);
        frPlayerControls.addView(playingView);
        //load playlists
        playerPresenter.loadPlaylists();
        new Handler().postDelayed(() -> {
            pagerPlayer.setCurrentItem(position);
            ViewCompat.animate(pagerPlayer).alpha(1.0F).setDuration(500L).start();
        }, 50);
        setupKeyboardListener();
    }

    @Override
    protected void setupAds() {
        loadBannerAd(llBannerBottom);
    }

    @OnClick(R.id.ib_player_back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.ib_player_more)
    void onShowMoreOptions() {
        // Each action reads the current song from PlaybackUtils at the moment of the tap, not when
        // the sheet is built.
        new BottomSheetBuilder(context, R.style.AppTheme_BottomSheetDialog)
                .expandOnStart(true)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .setItemTextColor(0)
                .setBackground(R.drawable.bakaza_bg_menubottom_2)
                .setMenu(R.menu.bakaza_menu_player)
                .setItemClickListener(new BottomSheetItemClickListener() {
                    @Override
                    public void onBottomSheetItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.mi_effect:
                                openEqualizer();
                                break;
                            case R.id.mi_song_properties:
                                SongPropertiesHelper.showProperties(context, PlaybackUtils.getCurrentSong());
                                break;
                            case R.id.mi_ringtone:
                                playlistManager.setAsRingtone(PlaybackUtils.getCurrentSong());
                                break;
                            case R.id.mi_song_share:
                                // Shares the file at the path stored in the song's data.
                                new FileShareHelper(context)
                                        .shareFile(new File(PlaybackUtils.getCurrentSong().getData()));
                                break;
                            case R.id.mi_add_to_favorite:
                                PlaybackUtils.addToFavorites(PlaybackUtils.getCurrentSong());
                                break;
                            case R.id.mi_add_to_playlist:
                                addToPlaylist(ibPlayerMore);
                                break;
                            case R.id.mi_set_timer:
                                onSetTimer();
                                break;
                        }
                    }
                })
                .createDialog()
                .show();
    }

    /**
     * Opens the system audio-effect panel for the current audio session. Any exception, for
     * example when no app handles the intent, shows a toast instead.
     */
    public void openEqualizer() {
        try {
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlaybackUtils.getAudioSessionId());
            startActivityForResult(intent, 11);
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.msg_no_support_sound_effect);
        }
    }

    @OnClick(R.id.ib_player_timer)
    void onSetTimer() {
        // The dialog reads and stores the sleep time through preferences by way of this callback.
        SleepTimerDialog dialog = new SleepTimerDialog();
        dialog.setTimerCallback(new SleepTimerDialog.TimerCallback() {
            @Override
            public long getTimer() {
                return AppPreferences.getTimerSong(PlayerActivity.this);
            }

            @Override
            public void setTimer(long time) {
                AppPreferences.setTimerSong(PlayerActivity.this, time);
            }
        });
        dialog.show(getSupportFragmentManager(), "Timer Dialog");
    }

    @OnClick(R.id.ib_player_setting_background)
    void onSetBackground() {
        // Shows the wallpaper chooser in the fr_fragment_choose_wallpaper container under the tag
        // CHOOSE_WALLPAPER.
        FragmentUtils.addFragment(WallpaperFragment.newInstance(),
                true, "CHOOSE_WALLPAPER", getSupportFragmentManager(), R.id.fr_fragment_choose_wallpaper);
    }

    @Override
    public void updateBackground(int backgroundResId) {
        ToastUtils.loadImage(this, "", backgroundResId, ivPlayerBackground);
    }

    /**
     * Creates a playlist and adds the current song to it. autoDismiss is off, so a rejected name
     * leaves the dialog open. An empty name or an existing name shows a toast; only cancel or a
     * successful add closes the dialog. The early return stops a second dialog from opening while
     * one is showing.
     */
    public void showAddPlaylistDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            return;
        }

        playlistDialog = new MaterialDialog.Builder(context)
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
                })
                .negativeText(R.string.msg_cancel)
                .onNegative((dialog, which) -> {
                    //hide keyboard
                    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                    dialog.dismiss();
                })
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    //get name of playlist from input
                    String playlistName = dialog.getInputEditText().getText().toString().trim();
                    //if name left empty
                    if (playlistName.isEmpty()) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_empty);
                        return;
                    }

                    //if name exists
                    if (playerPresenter.isPlaylistNameExist(playlistName)) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_exist);
                        return;
                    }

                    // now create the actual playlist
                    playerPresenter.createPlaylist(playlistName);
                    //Add song to this playlist
                    playerPresenter.addSongToPlaylist(PlaybackUtils.getCurrentSong(), playlistName);

                    dialog.dismiss();
                })
                .build();
        playlistDialog.show();
    }

    /**
     * Builds a popup of playlists followed by an add-new entry. Every item has id 0, so items are
     * told apart by order and title. A favorite playlist gets order 0 to sort to the top; the
     * others get i + 1. With no playlists, a disabled, centred red message takes the first slot.
     * Choosing an item passes its title to addSongToPlaylist as the playlist name.
     */
    public void addToPlaylist(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        Menu menu = popup.getMenu();
        //Generate playlist
        if (playlists.size() > 0) {
            for (int i = 0; i < playlists.size(); i++) {
                Playlist playlist = playlists.get(i);

                menu.add(0,
                        0,
                        //if there is Favorite playlist show on top of message
                        playlist.getFavorite() ? (0) : (i + 1),
                        playlist.getShowedPlaylistName());
            }
        }
        else {
            MenuItem empty = menu.add(0, 0, 0, "");
            SpannableString emptyStr = new SpannableString(context.getString(R.string.tab_playlist_no_playlist));
            emptyStr.setSpan(
                    new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, emptyStr.length(), 0);
            emptyStr.setSpan(
                    new RelativeSizeSpan(1.0f),
                    0,
                    emptyStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyStr.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    0,
                    emptyStr.length(),
                    0);

            empty.setTitle(emptyStr);
            empty.setEnabled(false);
        }

        // Its order is the current item count, which is at least as large as any order used above.
        MenuItem addNewItem = menu.add(0, 0, menu.size(), "+");
        SpannableString addNewPlaylistStr = new SpannableString("  " + context.getString(R.string.btn_add_new_playlist) + "  ");
        addNewPlaylistStr.setSpan(
                new BackgroundColorSpan(ContextCompat.getColor(this, R.color.green_common)),
                0,
                addNewPlaylistStr.length(),
                0);
        addNewPlaylistStr.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, addNewPlaylistStr.length(), 0);
        addNewPlaylistStr.setSpan(
                new RelativeSizeSpan(1.2f),
                0,
                addNewPlaylistStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addNewPlaylistStr.setSpan(
                new ForegroundColorSpan(Color.WHITE),
                0,
                addNewPlaylistStr.length(),
                0);
        addNewItem.setTitle(addNewPlaylistStr);

        popup.show();

        popup.setOnMenuItemClickListener(item -> {
            //if user click add new playlist
            if (popup.getMenu().getItem(menu.size() - 1).equals(item)) {
                showAddPlaylistDialog();
            }
            else {
                //Add song to this playlist
                String playlistName = item.getTitle().toString();
                playerPresenter.addSongToPlaylist(PlaybackUtils.getCurrentSong(), playlistName);
            }
            return true;
        });
    }

    /**
     * This override and the five after it only forward to the base activity.
     */
    @Override
    public void onPlayingMetaChanged() {
        super.onPlayingMetaChanged();
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
    }

    @Override
    public void onMediaStoreChanged() {
        super.onMediaStoreChanged();
    }

    @Override
    public void onRepeatModeChanged() {
        super.onRepeatModeChanged();
    }

    @Override
    public void onShuffleModeChanged() {
        super.onShuffleModeChanged();
    }

    @Override
    public void updatePlaylists(List<Playlist> playlists) {
        // A null list becomes an empty one, so addToPlaylist can always call size on it.
        this.playlists = playlists;
        if (this.playlists == null) {
            this.playlists = new ArrayList<>();
        }
    }

    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        // The controls view is registered before the base class handles the connection. Intent
        // data is handled only after that, once the service is bound.
        addServiceListener(playingView);
        super.onServiceConnected();
        handleIntent(getIntent());
    }

    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        super.onServiceDisconnected();
        removeServiceListener(playingView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A non-empty data URI is played, and then the intent is replaced with an empty one. This
        // way a later reconnect, which calls handleIntent(getIntent()) again, does not replay the
        // URI.
        if (intent == null) return;
        boolean handled = false;
        Uri uri = intent.getData();
        if (uri != null && uri.toString().length() > 0) {
            PlaybackUtils.playFromUri(uri);
            handled = true;
        }
        if (handled) {
            // Make sure to process intent only once
            setIntent(new Intent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is passed on to the playlist manager.
        if (requestCode == 10 &&
                playlistManager != null) {
            playlistManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before the base teardown so the presenter stops calling into this view.
        playerPresenter.detachView();
        super.onDestroy();
    }
}
