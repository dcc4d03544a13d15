/*
 * Runs the album list screen. AlbumPresenter loads or filters albums, and the results come back
 * through the AlbumView callbacks, which copy them into a list the adapter shares. The presenter
 * is created in onCreate, attached in onCreateView and detached in onDestroyView. Albums are first
 * requested from setupViews, which runs in onViewCreated after binding. Each change to the search
 * text goes to the presenter and is kept so it can be saved. The grid toggle only stores the
 * preference and posts an event, while setGridMode does the relayout. Tapping an album adds a
 * details fragment in a child container, which back press releases.
 */
package com.belvavex.music.ui.album.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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

import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.helpers.SortDialog;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Album;
import com.belvavex.music.ui.album.details.AlbumDetailsFragment;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.music.utils.AppState;
import com.belvavex.music.utils.FragmentUtils;
import com.belvavex.musicplayerpro.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumView {

    @BindView(R.id.swipe_refresh_albums)
    SwipeRefreshLayout swipeRefreshAlbums;

    @BindView(R.id.rv_albums)
    RecyclerView rvAlbums;

    @BindView(R.id.btn_sort_list)
    View btnSortList;

    @BindView(R.id.btn_grid_view)
    View btnGridView;

    @BindView(R.id.box_search)
    View boxAlbumSearch;

    @BindView(R.id.txt_search_title)
    TextView tvAlbumSearchTitle;

    @BindView(R.id.ib_song_search)
    ImageView ibAlbumSearch;

    @BindView(R.id.rl_song_search)
    RelativeLayout rlAlbumSearch;

    @BindView(R.id.iv_no_data)
    ImageView ivAlbumNoAlbum;

    @BindView(R.id.tv_no_data)
    TextView tvAlbumNoAlbum;

    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyAlbum;

    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;

    @BindView(R.id.img_grid_view)
    ImageView imgGridView;

    private Unbinder unbinder;
    private Context context;
    private AlbumAdapter adapter;
    private AlbumPresenter presenter;

    /**
     * The adapter is built over this exact list, so showAlbums refills it in place and never
     * replaces the reference.
     */
    private List<Album> albumList = new ArrayList<>();
    /**
     * Set while a details fragment opened from here is shown and cleared on back press; while it
     * is set, updateEmptyView is passed on to that fragment.
     */
    private AlbumDetailsFragment detailsFragment;
    /**
     * Last text typed in the search box. While it is non-empty, showAlbums leaves the title and
     * hint alone and does not write the album count.
     */
    private String searchText = "";

    private SortDialog sortDialog;

    public static AlbumFragment newInstance() {
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached with each new view and detached after it is unbound, further
        // below.
        context = getContext();
        presenter = new AlbumPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_albums, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Attached after binding, so callbacks from the presenter find the view fields set.
        presenter.attachView(this);
        ivAlbumNoAlbum.setImageResource(R.drawable.bakaza_ic_no_album);
        tvAlbumNoAlbum.setText(R.string.tab_album_no_artist);
        sortDialog = new SortDialog(context);
        // A saved non-empty query is restored. Setting the text fires onAlbumTextChanged, which
        // stores it and searches. onAlbumSearch then toggles the search row, which opens it when
        // it starts hidden.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("searchText"))) {
            actvAlbumSearch.setText(savedInstanceState.getString("searchText"));
            onAlbumSearch();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same "searchText" key that onCreateView reads back. The field, not the
        // view, is read, as the view may be gone while the fragment is on the back stack.
        outState.putString("searchText", searchText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvAlbumSearchTitle.setText(R.string.title_search_album);
        actvAlbumSearch.setHint(R.string.title_search_album);
        boolean gridMode = AppPreferences.isGridAlbum(context);
        adapter = new AlbumAdapter(context, albumList, this);
        // The preference is read once and applied to both the layout manager and the adapter's row
        // layout; grid mode uses two columns, as in setGridMode.
        rvAlbums.setLayoutManager(gridMode ? new GridLayoutManager(context, 2) : new LinearLayoutManager(context));
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(gridMode);
        // First load. A swipe reloads the same way, and showAlbums stops the refresh spinner when
        // results arrive.
        presenter.loadAlbums();
        swipeRefreshAlbums.setOnRefreshListener(() -> presenter.loadAlbums());
        setupSearch();

        // The toggle icon shows the mode a tap would switch to: the list icon in grid mode and the
        // grid icon in list mode.
        if (AppPreferences.isGridAlbum(context)) {
            imgGridView.setImageResource(R.drawable.bakaza_ic_list);
        } else {
            imgGridView.setImageResource(R.drawable.bakaza_ic_grid_view);
        }

    }

    private void setupSearch() {
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

        actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Any of these IME actions counts as submit, so keyboards that offer Done, Go, Next or
            // Send instead of Search still run the query.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_SEND) {
                search(actvAlbumSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                // Focus is requested again 200 ms later, after the keyboard has been asked to
                // hide.
                new Handler().postDelayed(() -> actvAlbumSearch.requestFocus(), 200);

            }
            // Returning false leaves the action unconsumed, so the editor's default handling for
            // it still runs.
            return false;
        });
    }


    private void search(String query) {
        presenter.search(query);
    }

    private void updateEmptyState(boolean show) {
        // Empty state: the sort button is hidden and the no-data image, text and ad container are
        // shown, then updateEmptyView decides whether an ad takes the image's place. The grid
        // button stays visible in both branches.
        if (show) {
            btnSortList.setVisibility(View.GONE);
            tvAlbumNoAlbum.setVisibility(View.VISIBLE);
            ivAlbumNoAlbum.setVisibility(View.VISIBLE);
            llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
            btnGridView.setVisibility(View.VISIBLE);
            updateEmptyView();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            btnGridView.setVisibility(View.VISIBLE);
            tvAlbumNoAlbum.setVisibility(View.GONE);
            ivAlbumNoAlbum.setVisibility(View.GONE);
            llAdsContainerEmptyAlbum.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateEmptyView() {
        super.updateEmptyView();
        try {
            // Acts only when ads are enabled and this fragment is visible. With a details fragment
            // open, the call goes to that fragment. Otherwise, for an empty list, an ad replaces
            // the no-album image only when the shared ad view exists and is visible, and in every
            // other case the image is shown.
            if (com.belvavex.music.AppConfig.adsEnabled)
                if (isFragmentVisible()) {
                    if (detailsFragment != null) {
                        detailsFragment.updateEmptyView();
                    } else {
                        if (albumList.isEmpty()) {
                            if (AppState.adHelper.getAdView() != null) {
                                if (AppState.adHelper.getAdView() != null && AppState.adHelper.getAdView().getVisibility() == View.VISIBLE) {
                                    ivAlbumNoAlbum.setVisibility(View.GONE);
                                    AppState.adHelper.addAdTo(llAdsContainerEmptyAlbum);
                                } else {
                                    ivAlbumNoAlbum.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ivAlbumNoAlbum.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        } catch (Exception e) {
            // Exceptions from this ad handling are printed and not rethrown, so callers of
            // updateEmptyView never see them.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void refreshEmptyState() {
        if (albumList.isEmpty())
            updateEmptyState(true);
        else
            updateEmptyState(false);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListAlbum() {
        sortDialog.show(btnSortList, "ALBUM");
    }

    @OnClick(R.id.btn_grid_view)
    void clickGridAlbum() {
        // The stored preference and the icon are flipped, and GRID_VIEWS is posted on the default
        // EventBus. The list is not re-laid out here.
        if (AppPreferences.isGridAlbum(context)) {
            AppPreferences.setGridAlbum(context, false);
            imgGridView.setImageResource(R.drawable.bakaza_ic_grid_view);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.GRID_VIEWS));
        } else {
            AppPreferences.setGridAlbum(context, true);
            imgGridView.setImageResource(R.drawable.bakaza_ic_list);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.GRID_VIEWS));
        }
    }

    @Override
    public void showAlbums(List<Album> list) {
        // Any swipe refresh in progress ends here, since this is where loaded results arrive.
        if (swipeRefreshAlbums.isRefreshing())
            swipeRefreshAlbums.setRefreshing(false);
        // A null result is treated as an empty list.
        albumList.clear();
        if (list != null)
            albumList.addAll(list);

        DebugLog.loge("mAlbumList: " + albumList.size());
        adapter.notifyDataSetChanged();
        if (albumList.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                tvAlbumSearchTitle.setText(R.string.title_search_album);
                actvAlbumSearch.setHint(R.string.title_search_album);
            }
            updateEmptyState(true);
        } else {
            if (TextUtils.isEmpty(searchText)) {
                // With 12 albums, the title and hint become the title_search_album text followed
                // by " (12)".
                tvAlbumSearchTitle.setText(context.getString(R.string.title_search_album) + " (" + albumList.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.title_search_album) + " (" + albumList.size() + ")");
            }
            refreshEmptyState();
        }
    }

    @Override
    public void setGridMode(boolean enabled) {
        // A new layout manager is set, and re-setting the same adapter drops the current rows so
        // new ones are inflated. The adapter's mode is changed before the next layout pass creates
        // rows, so those rows use the layout for the new mode.
        rvAlbums.setLayoutManager(enabled ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        rvAlbums.setItemAnimator(new DefaultItemAnimator());
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(enabled);
    }

    @Override
    public void openAlbumDetails(Album album) {
        // The new instance is kept so that back press can release it and updateEmptyView can pass
        // calls on to it.
        detailsFragment = AlbumDetailsFragment.newInstance(album);
        FragmentUtils.addFragment(detailsFragment, true, "ALBUM_DETAILS", getChildFragmentManager(),
                R.id.fr_album_details);
    }

    @OnClick(R.id.ib_clear_search)
    void onClearAlbumSearch() {
        // The first tap clears the text, which fires onAlbumTextChanged and searches with an empty
        // query. A tap when the box is already empty closes the search row and hides the keyboard.
        if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty())
            actvAlbumSearch.setText(null);
        else {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnClick({R.id.btn_song_search, R.id.ib_song_search})
    void onAlbumSearch() {
        // Toggles between the open search row with the keyboard shown and the plain title with the
        // keyboard hidden. The search icon is made unclickable while the row is open.
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            UtilsLib.showOrHideKeyboard(getActivity(), true);
            tvAlbumSearchTitle.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            ibAlbumSearch.setClickable(true);
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onAlbumTextChanged(CharSequence search, int start, int before, int count) {
        // Runs on every change, including the setText calls in onCreateView and
        // onClearAlbumSearch, so each keystroke sends a new search to the presenter.
        searchText = search.toString();
        search(search.toString());
    }


    @Override
    public synchronized boolean onBackPressed() {
        // The details fragment is released and forgotten before the base handling, so later
        // updateEmptyView calls act on this screen again.
        if (detailsFragment != null) {
            detailsFragment.release();
            detailsFragment = null;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null until onCreateView binds the next view.
        unbinder.unbind();
        presenter.detachView();
    }
}
