/*
 * Shows the app settings page: on view creation it sets each switch from AppPreferences, shows the
 * hide-short-songs duration, the app version name and the saved language, and ButterKnife routes
 * row clicks, switch changes and touches to the handlers below. Some rows flip their switch, whose
 * checked-change handler writes the preference, while the lock-screen and hide-song switches
 * consume their touches and make the change themselves. Changes that affect which songs are listed
 * post SONG_LIST_CHANGED on EventBus, which SongsPresenter answers by reloading. Other rows open
 * dialogs, activities or links, several through the hosting MainActivity. The bound views are
 * valid only between onCreateView and onDestroyView.
 */
package com.belvavex.music.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.music.ui.lockscreen.LockscreenUtils;
import com.belvavex.music.ui.main.MainActivity;
import com.belvavex.music.ui.theme.ChangeThemeActivity;
import com.belvavex.music.utils.AppLinks;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.utility.RuntimePermissions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Settings page (tab 5). The switches show the stored preferences and store their changes; the
 * drawer's dialogs are opened through MainActivity.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * The durations offered for hiding short songs, in seconds; they are stored in ms, as song
     * durations are.
     */
    private static final int[] HIDE_SONG_SECONDS = {3, 10, 30, 60, 120};

    @BindView(R.id.ll_settings_get_pro_version)
    LinearLayout llGetProVersion;
    @BindView(R.id.ll_settings_rescan_music)
    LinearLayout llScanMusic;
    @BindView(R.id.ll_settings_gift)
    RelativeLayout rlGift;
    @BindView(R.id.tv_settings_version)
    TextView tvSettingsVersion;
    @BindView(R.id.tv_settings_language)
    TextView tvSettingLanauge;
    @BindView(R.id.tg_album_type)
    SwitchCompat swAlbumType;
    @BindView(R.id.tg_fade_volume)
    SwitchCompat swFadeVolume;
    @BindView(R.id.tg_shake_change_song)
    SwitchCompat swShakeHand;
    @BindView(R.id.sw_remember_played_position)
    SwitchCompat swRememberPlayedPosition;
    /**
     * swLockScreen has no checked-change handler, so its preference is written only in
     * onClickPlayOnScreen.
     */
    @BindView(R.id.tg_play_lockscreen)
    SwitchCompat swLockScreen;
    @BindView(R.id.tv_hide_short_time)
    TextView tv_hide_short_time;
    /**
     * sw_hide_song has no checked-change handler either; its state is stored in onSwitchHideSong.
     */
    @BindView(R.id.sw_hide_song)
    SwitchCompat sw_hide_song;
    @BindView(R.id.ll_settings_fade_volume)
    View llSettingFadeVolume;
    @BindView(R.id.ll_settings_shake_change_song)
    View llSettingShakeChangeSong;

    private Unbinder unbinder;
    /**
     * Taken in onCreate, when the fragment is already attached, and used by every handler below.
     */
    private Context context;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_settings, container, false);
        // Binds every @BindView field and annotated handler to this view; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // setChecked fires the checked-change handlers, which store the same values again.
        swAlbumType.setChecked(AppPreferences.isGridAlbum(context));
        swFadeVolume.setChecked(AppPreferences.isOnOffFadeVolume(context));
        swShakeHand.setChecked(AppPreferences.isOnOffShakeHand(context));
        swRememberPlayedPosition.setChecked(AppPreferences.isSavePlayedSong(context));
        swLockScreen.setChecked(AppPreferences.isOnOffPlayLockscreen(context));
        sw_hide_song.setChecked(AppPreferences.isOnOffHideSong(context));
        showHideSongDuration();
        try {
            // Looks up this app's own package; on NameNotFoundException the version text keeps
            // whatever the layout set.
            tvSettingsVersion.setText(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        String language = LocaleContextWrapper.getSavedLanguage(context);
        // A saved tag such as "pt-BR" splits into language "pt" and country "BR"; a tag without a
        // dash, such as "fr", gives a language-only Locale.
        String[] keys = language.split("-");
        Locale locale = keys.length > 1 ? new Locale(keys[0], keys[1]) : new Locale(keys[0]);
        // The name is given in the locale itself, so "fr" reads as "français" before formatting;
        // "auto" is replaced by the auto string.
        tvSettingLanauge.setText(language.equals("auto") ? getString(R.string.auto)
                : ToastUtils.formatDisplayName(locale.getDisplayName(locale)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and listeners; the view fields must not be used after this.
        unbinder.unbind();
    }

    private MainActivity mainActivity() {
        // Assumes the host is MainActivity; any other host makes the cast throw
        // ClassCastException, and while detached getActivity returns null.
        return (MainActivity) getActivity();
    }

    private void showHideSongDuration() {
        // The stored duration is in ms, so 30000 is passed as 30 to the settings_seconds format;
        // integer division drops any fraction.
        tv_hide_short_time.setText(getString(R.string.settings_seconds, AppPreferences.getDurationHideSong(context) / 1000));
    }

    private static void reloadSongLists() {
        // SongsPresenter answers SONG_LIST_CHANGED by calling loadSongs, so song lists pick up the
        // new hide and exclude settings.
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
    }

    @OnClick(R.id.ll_settings_get_pro_version)
    void onGetProVersion() {
        AppLinks.openGoPro(context);
    }

    @OnClick(R.id.ll_settings_rescan_music)
    void onScanMusic() {
        mainActivity().scanMusic();
    }

    @OnClick(R.id.ll_settings_gift)
    void onOpenGift() {
        AppLinks.openStore(context);
    }

    @OnCheckedChanged(R.id.tg_album_type)
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The guard keeps the initial setChecked in onCreateView, which passes the stored value,
        // from posting GRID_VIEWS; only a real change is stored and posted.
        if (isChecked != AppPreferences.isGridAlbum(context)) {
            AppPreferences.setGridAlbum(context, isChecked);
            EventBus.getDefault().post(new EventMessage(EventType.GRID_VIEWS));
        }
    }

    @OnClick(R.id.ll_settings_album_view_type)
    void onClickAlbumViewType(View view) {
        // toggle() fires onCheckedChanged above, which does the storing and posting.
        swAlbumType.toggle();
    }

    @OnCheckedChanged(R.id.tg_fade_volume)
    void onCheckedChangedFadeVolume(CompoundButton buttonView, boolean isChecked) {
        // Stored on every change, including the initial setChecked; no event is posted.
        AppPreferences.setOnOffFadeVolume(context, isChecked);
    }

    @OnClick(R.id.ll_settings_fade_volume)
    void onClickFadeVolume() {
        // The toggle goes through onCheckedChangedFadeVolume, as for the album row.
        swFadeVolume.toggle();
    }

    @OnCheckedChanged(R.id.tg_shake_change_song)
    void onCheckedChangeShakeSong(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setOnOffShakeHand(context, isChecked);
    }

    @OnClick(R.id.ll_settings_shake_change_song)
    void onClickShakeHand() {
        // The toggle goes through onCheckedChangeShakeSong, which stores the new state.
        swShakeHand.toggle();
    }

    @OnCheckedChanged(R.id.sw_remember_played_position)
    void onCheckedRememberLocation(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setSavePlayedSong(context, isChecked);
    }

    @OnClick(R.id.ll_remember_played_position)
    void onShowRememberNote() {
        // This row shows an explanation dialog instead of flipping the switch; the switch itself
        // still toggles on a tap.
        new MaterialDialog.Builder(context)
                .title(R.string.settings_remember_played_position)
                .content(R.string.settings_remember_note)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * The touch is consumed, so the switch does not toggle itself; the lift toggles it here.
     */
    @OnTouch(R.id.tg_play_lockscreen)
    boolean onSwitchLockScreen(SwitchCompat view, MotionEvent event) {
        // Down and move events are consumed too, so dragging the thumb changes nothing and one tap
        // acts once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onClickPlayOnScreen();
        }
        return true;
    }

    /**
     * Turning on asks for the overlay permission when it is missing; MainActivity gets the result
     * (request 1002) and calls onOverlayGranted or onOverlayDenied.
     */
    @OnClick(R.id.ll_settings_play_in_lockscreen)
    void onClickPlayOnScreen() {
        // An on switch turns off without any permission check; turning on needs the overlay
        // permission.
        if (swLockScreen.isChecked()) {
            swLockScreen.setChecked(false);
            AppPreferences.setOnOffPlayLockscreen(context, false);
        } else if (!RuntimePermissions.checkOverlayPermission(context)) {
            // Started on the activity, not the fragment, so the result and its request code reach
            // the activity's onActivityResult; the switch stays off until a callback below sets
            // it.
            getActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())), 1002);
        } else {
            // With the permission present, the switch, the stored preference and LockscreenUtils
            // are all set in one step.
            swLockScreen.setChecked(true);
            AppPreferences.setOnOffPlayLockscreen(context, true);
            LockscreenUtils.enable(context);
        }
    }

    public void onOverlayGranted() {
        // Sets only the switch; as swLockScreen has no checked-change handler, nothing is stored
        // by this call.
        swLockScreen.setChecked(true);
    }

    public void onOverlayDenied() {
        swLockScreen.setChecked(false);
    }

    @OnTouch(R.id.sw_hide_song)
    boolean onSwitchHideSong(SwitchCompat view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Returning true blocks the switch's own toggle, so it is flipped here and its new
            // state is read back for storing.
            view.toggle();
            AppPreferences.setOnOffHideSong(context, view.isChecked());
            reloadSongLists();
        }
        return true;
    }

    @OnClick(R.id.ll_settings_hide_song)
    void onDurationHideSong() {
        List<String> items = new ArrayList<>();
        // Stays -1, so no item is preselected, when the stored duration is not one of the offered
        // values, for example 15000 ms.
        int selected = -1;
        for (int i = 0; i < HIDE_SONG_SECONDS.length; i++) {
            items.add(getString(R.string.settings_seconds, HIDE_SONG_SECONDS[i]));
            // Seconds are turned into ms as a long before comparing, so 30 matches a stored 30000.
            if (HIDE_SONG_SECONDS[i] * 1000L == AppPreferences.getDurationHideSong(context)) {
                selected = i;
            }
        }
        new MaterialDialog.Builder(context)
                .title(R.string.settings_hide_short_songs)
                .items(items)
                .itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> {
                    // which is the chosen index into HIDE_SONG_SECONDS, so index 2 stores 30000
                    // ms.
                    AppPreferences.setDurationHideSong(context, HIDE_SONG_SECONDS[which] * 1000L);
                    // The label and the song lists are refreshed only after the new duration is
                    // stored.
                    showHideSongDuration();
                    reloadSongLists();
                    return true;
                })
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Lists the folders that hold songs; the checked ones are left out of the song lists.
     */
    @OnClick(R.id.ll_settings_exclude_songs)
    void onExcludeSongs() {
        // A TreeSet drops duplicate parent folders and keeps them in path order, so ten songs in
        // one folder give one item.
        Set<String> folders = new TreeSet<>();
        for (Song song : DatabaseManager.getInstance().getDaoHelper().getSongList()) {
            folders.add(new File(song.getData()).getParent());
        }
        List<String> items = new ArrayList<>(folders);
        Set<String> excluded = AppPreferences.getExcludedFolders(context);
        List<Integer> checked = new ArrayList<>();
        // Indexes of the stored excluded folders become the preselected items.
        for (int i = 0; i < items.size(); i++) {
            if (excluded.contains(items.get(i))) {
                checked.add(i);
            }
        }
        new MaterialDialog.Builder(context)
                .title(R.string.settings_exclude_songs)
                .items(items)
                .itemsCallbackMultiChoice(checked.toArray(new Integer[0]), (dialog, which, text) -> {
                    // text holds the checked labels, which are the folder paths; the stored set is
                    // replaced by them, so a stored folder not listed in this dialog is dropped.
                    Set<String> chosen = new HashSet<>();
                    for (CharSequence folder : text) {
                        chosen.add(folder.toString());
                    }
                    AppPreferences.setExcludedFolders(context, chosen);
                    reloadSongLists();
                    return true;
                })
                .positiveText(R.string.ok)
                .show();
    }

    @OnClick(R.id.ll_settings_feedback)
    void onFeedback() {
        AppLinks.sendReport(context);
    }

    @OnClick(R.id.ll_settings_rate)
    void onRateUs() {
        mainActivity().showRateAppDialog(getActivity());
    }

    @OnClick(R.id.ll_settings_change_theme)
    void onChangeThemes() {
        startActivity(new Intent(context, ChangeThemeActivity.class));
    }

    @OnClick(R.id.ll_settings_language)
    void onChangeLanguage() {
        mainActivity().showLanguageDialog();
    }

    @OnClick(R.id.ll_settings_share)
    void onShareApp() {
        AppLinks.sendReport(context);
    }

    @OnClick(R.id.ll_settings_hiden_tab)
    void onHidenTabs() {
        mainActivity().showHiddenTabsDialog();
    }

    @OnClick(R.id.ll_settings_sleep_time)
    void onSleepTimer() {
        mainActivity().showSleepTimerDialog();
    }

    @OnClick(R.id.ll_settings_smart_share)
    void onClickSmartShare() {
        // Shown with the child fragment manager so the dialog belongs to this fragment;
        // "smartShare" is its tag there.
        SmartShareDialog.newInstance().show(getChildFragmentManager(), "smartShare");
    }
}
