/*
 * Shows the song list with search, sort, shuffle and an empty state. A SongsPresenter is made once
 * in onCreate, attached in each onCreateView and detached in onDestroyView. Its load, reload and
 * search results come back through showSongs and hideRefreshing. Results are copied into one
 * ArrayList that the adapter, playback and the song menu all use, so they act on what is on
 * screen. The search text is kept in a field, saved with the instance state and re-applied on
 * restore. When empty, the screen shows an image and text, or an ad in place of the image when ads
 * are on and an ad view is visible.
 */
package com.belvavex.music.ui.songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.belvavex.music.AppConfig;
import com.belvavex.music.helpers.SongPropertiesHelper;
import com.belvavex.music.helpers.SortDialog;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.music.ui.player.PlayerActivity;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.utils.AppState;
import com.belvavex.musicplayerpro.R;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class SongsFragment extends BaseFragment implements SongsView {
    @BindView(R.id.swipe_refresh_songs)
    SwipeRefreshLayout swipeRefreshSongs;
    @BindView(R.id.rv_songs)
    RecyclerView rvSongs;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;

    @BindView(R.id.box_search)
    View boxSearch;

    @BindView(R.id.btn_sort_list)
    View btnSortList;
    @BindView(R.id.btn_shuft_list)
    View btnShuffleList;

    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;

    @BindView(R.id.ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.txt_search_title)
    TextView txtSearchTitle;

    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    private Unbinder unbinder;

    private Context context;
    private SongsPresenter presenter;

    /**
     * Refilled in place by showSongs, so under a search this holds the filtered results.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Updated on every keystroke; while empty, the search title and hint show the song count.
     */
    private String searchText = "";
    private SortDialog sortPopup;

    private SongPropertiesHelper songPopup;

    public static SongsFragment newInstance() {
        Bundle args = new Bundle();
        SongsFragment fragment = new SongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate and used later for the adapter, string lookups and starting the
        // player.
        context = getContext();
        // Made once per fragment, so it outlives each view between attachView and detachView.
        presenter = new SongsPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_songs, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Attached with each new view, as onDestroyView detaches it.
        presenter.attachView(this);
        ivSongNoSong.setImageResource(R.drawable.bakaza_ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);
        sortPopup = new SortDialog(context);
        // setText fires onTextChanged, which is already bound, so the search is sent before
        // onViewCreated builds the adapter. onSearch toggles the box, so it opens here only if the
        // layout starts with it hidden.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString("searchText"))) {
                actvSongSearchTrack.setText(savedInstanceState.getString("searchText"));
                onSearch();
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the "searchText" read in onCreateView. The field is read, as the view
        // may be gone while the fragment is on the back stack.
        outState.putString("searchText", searchText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the load, so showSongs has something to notify.
        setupRecyclerView();
        refreshSongs();
    }

    public void refreshSongs() {
        // The spinner is turned off again by showSongs or hideRefreshing.
        swipeRefreshSongs.setRefreshing(true);
        presenter.loadSongs();
    }

    private void setupRecyclerView() {
        adapter = new SongAdapter(context, songs, this);
        rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSongs.setAdapter(adapter);
        // Pull-to-refresh asks for a reload, while the first load in refreshSongs calls loadSongs.
        swipeRefreshSongs.setOnRefreshListener(() -> presenter.reloadSongs());
        setupSearch();
        // showEmptyState hides it again once a result is empty.
        btnShuffleList.setVisibility(View.VISIBLE);
    }

    private void setupSearch() {
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        actvSongSearchTrack.getBackground()
                .setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> {
            // All five editor actions count as submitting the search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND) {
                search(actvSongSearchTrack.getText().toString());
                UtilsLib.showOrHideKeyboard(getActivity(), false);
                new Handler().postDelayed(() -> actvSongSearchTrack.requestFocus(), 200);
            }
            // Returning false leaves the action unconsumed, so the editor's own handling still
            // runs.
            return false;
        });
    }

    public void search(String filter) {
        // The result arrives later through showSongs.
        presenter.searchSongs(filter);
    }

    @Override
    public void updateEmptyView() {
        super.updateEmptyView();
        if (AppConfig.adsEnabled) {
            // Any failure while placing the ad is caught and only printed, so the empty view stays
            // as set.
            try {
                if (songs.isEmpty() && isAdded()) {
                    // The ad is moved into the empty container only when an ad view exists and is
                    // visible. The image is then hidden so the ad takes its place.
                    if (AppState.adHelper != null && AppState.adHelper.getAdView() != null && AppState.adHelper.getAdView().getVisibility() == View.VISIBLE) {
                        ivSongNoSong.setVisibility(View.GONE);

                        AppState.adHelper.addAdTo(llAdsContainerEmptySong);
                    } else {
                        ivSongNoSong.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showEmptyState(boolean show) {
        if (show) {
            btnSortList.setVisibility(View.GONE);
            btnShuffleList.setVisibility(View.GONE);
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // The image was made visible just above. updateEmptyView may hide it again for an ad,
            // so this call must come last.
            updateEmptyView();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            btnShuffleList.setVisibility(View.VISIBLE);
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideRefreshing() {
        // The spinner is stopped only if running, matching showSongs.
        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }
    }

    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }
        // Clear plus addAll keeps the list instance the adapter holds. A null result is shown as
        // empty. A search restored in onCreateView arrives before the adapter is made.
        this.songs.clear();
        if (songs != null)
            this.songs.addAll(songs);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Example: 42 songs and no search text give the hint followed by " (42)". With search text
        // set, the title and hint are left unchanged.
        if (this.songs.isEmpty()) {
            showEmptyState(true);
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(R.string.tab_song_search_hint);
                actvSongSearchTrack.setHint(R.string.tab_song_search_hint);
            }
        } else {
            showEmptyState(false);
            if (TextUtils.isEmpty(searchText)) {
                txtSearchTitle.setText(context.getString(R.string.tab_song_search_hint) + " (" + this.songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.tab_song_search_hint) + " (" + this.songs.size() + ")");
            }
        }
    }

    @Override
    public void playSong(Song currentSong, int positionSong) {
        // When click on song is already playing
        if (PlaybackUtils.getCurrentSong().cursorId == currentSong.cursorId) {
            Intent intent = new Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(intent, 12);
        } else {
            // The queue is the shown list, filtered under a search, and positionSong indexes into
            // that list.
            PlaybackUtils.openQueue(songs, positionSong, true);
        }
    }

    @Override
    public void showSongMenu(View view, Song song, int positionSong) {
        if (songPopup == null) {
            // Made on first use and reused, with the child fragment manager for any dialogs it
            // shows.
            songPopup = new SongPropertiesHelper(context, getChildFragmentManager());
        }
        songPopup.showMenu(view, song, positionSong, songs);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong() {
        sortPopup.show(btnSortList, "SONG");
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffleAllSongs() {
        // Shuffles the list as shown, including any search filter.
        PlaybackUtils.openAndShuffleQueue(songs, true);
    }


    @OnClick(R.id.ib_song_search_back)
    void onClearBoxSearch() {
        // The first tap clears the text, which fires onTextChanged with an empty search. A tap on
        // an empty box closes it.
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.rl_song_search})
    void onSearch() {
        // Toggles the box. ibSongSearch stays non-clickable while the box is open, until it is
        // closed here or in onClearBoxSearch.
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            UtilsLib.showOrHideKeyboard(getActivity(), true);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            ibSongSearch.setClickable(true);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke sends a search, with no delay between them.
        searchText = s.toString();
        search(searchText);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before the views are unbound, because its callbacks write to
        // the bound views.
        presenter.detachView();
        // Sets the bound fields to null. This must run once per view, since a second unbind
        // throws.
        unbinder.unbind();
    }
}
