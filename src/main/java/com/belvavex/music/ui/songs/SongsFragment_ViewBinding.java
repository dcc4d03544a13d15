/*
 * Connects SongsFragment's view fields and handler methods to the views of a given root view. The
 * constructor looks each view up by id, assigns it to the fragment, and attaches click listeners
 * and a text watcher that call back into the fragment; the views carrying listeners are also kept
 * in private fields. unbind must run once, and it then clears the fragment's fields, removes each
 * listener it added from those kept views, and hands over to the base binding.
 */
package com.belvavex.music.ui.songs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.music.ui.base.BaseFragment_ViewBinding;
import com.belvavex.musicplayerpro.R;

/**
 * Extends the base binding, whose constructor runs first and whose unbind runs last.
 */
public class SongsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private SongsFragment target;

  /**
   * Views carrying listeners are kept so unbind can detach them without looking them up again.
   */
  private View viewSortList;

  private View viewShuffleList;

  private View viewSearchTrack;

  /**
   * Kept because a TextWatcher is removed only by passing the same instance.
   */
  private TextWatcher viewSearchTrackTextWatcher;

  private View viewSongSearch;

  private View viewRlSongSearch;

  private View viewSearchBack;

  public SongsFragment_ViewBinding(final SongsFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or of
    // another type, so a layout mismatch shows at bind time.
    target.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
    target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSongs'", RecyclerView.class);
    target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
    target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
    // boxSearch is kept as a plain View, with no type check.
    target.boxSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxSearch'");
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
    target.btnSortList = view;
    viewSortList = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
    // double tap calls sortListSong once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleList' and method 'shuffleAllSongs'");
    target.btnShuffleList = view;
    viewShuffleList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuffleAllSongs();
      }
    });
    // Looked up as a plain View first and cast afterwards, so the same object receives the
    // watcher.
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    viewSearchTrack = view;
    // Only onTextChanged is forwarded, with the text, start, before and count arguments as
    // received; the other two callbacks do nothing.
    viewSearchTrackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchTrackTextWatcher);
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibSongSearch'", ImageView.class);
    viewSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    // The search icon and the layout around it both call onSearch, so a tap on either starts the
    // search.
    view = Utils.findRequiredView(source, R.id.rl_song_search, "field 'rlSongSearch' and method 'onSearch'");
    target.rlSongSearch = Utils.castView(view, R.id.rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    viewRlSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    target.txtSearchTitle = Utils.findRequiredViewAsType(source, R.id.txt_search_title, "field 'txtSearchTitle'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    // The back button has no field on the fragment; it is bound only for onClearBoxSearch.
    view = Utils.findRequiredView(source, R.id.ib_song_search_back, "method 'onClearBoxSearch'");
    viewSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearBoxSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SongsFragment target = this.target;
    // A second unbind throws here, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first, so the fragment keeps no views after unbinding.
    target.swipeRefreshSongs = null;
    target.rvSongs = null;
    target.ivSongNoSong = null;
    target.tvSongNoSong = null;
    target.boxSearch = null;
    target.btnSortList = null;
    target.btnShuffleList = null;
    target.actvSongSearchTrack = null;
    target.ibSongSearch = null;
    target.rlSongSearch = null;
    target.txtSearchTitle = null;
    target.llAdsContainerEmptySong = null;

    // Listeners are removed from the kept views, so a late click or text change cannot call into
    // the fragment.
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewShuffleList.setOnClickListener(null);
    viewShuffleList = null;
    ((TextView) viewSearchTrack).removeTextChangedListener(viewSearchTrackTextWatcher);
    viewSearchTrackTextWatcher = null;
    viewSearchTrack = null;
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewRlSongSearch.setOnClickListener(null);
    viewRlSongSearch = null;
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;

    super.unbind();
  }
}
