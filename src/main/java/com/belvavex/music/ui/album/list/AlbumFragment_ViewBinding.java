/*
 * Binds the album list page's views into AlbumFragment fields by id and routes clicks and search
 * typing to its methods. The constructor does all the binding at once, and each required id must
 * be found in source. unbind reverses it exactly once: it nulls the fragment's fields, takes the
 * listeners off the kept views, then calls the base class's unbind.
 */
package com.belvavex.music.ui.album.list;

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

public class AlbumFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * This is null after unbind, which lets a second unbind be detected.
   */
  private AlbumFragment target;

  /**
   * Each view that gets a listener is kept in a field so that unbind can remove that listener
   * again.
   */
  private View viewSortList;

  private View viewGridView;

  private View viewSongSearch;

  private View viewSearchTrack;

  /**
   * The watcher is kept so that unbind removes this exact instance.
   */
  private TextWatcher viewSearchTrackTextWatcher;

  private View viewClearSearch;

  private View viewBtnSongSearch;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // A required view that is missing, or is of the wrong type, fails at once with the quoted
    // field text in the error.
    target.swipeRefreshAlbums = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_albums, "field 'swipeRefreshAlbums'", SwipeRefreshLayout.class);
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_albums, "field 'rvAlbums'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListAlbum'");
    target.btnSortList = view;
    viewSortList = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap runs sortListAlbum once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_grid_view, "field 'btnGridView' and method 'clickGridAlbum'");
    target.btnGridView = view;
    viewGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGridAlbum();
      }
    });
    target.boxAlbumSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxAlbumSearch'");
    target.tvAlbumSearchTitle = Utils.findRequiredViewAsType(source, R.id.txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
    // This search icon and btn_song_search below both call onAlbumSearch.
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
    target.ibAlbumSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
    viewSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumSearch();
      }
    });
    target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
    target.ivAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivAlbumNoAlbum'", ImageView.class);
    target.tvAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvAlbumNoAlbum'", TextView.class);
    target.llAdsContainerEmptyAlbum = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyAlbum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
    target.actvAlbumSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
    viewSearchTrack = view;
    // Only onTextChanged is forwarded, with all four arguments unchanged; the other two callbacks
    // do nothing.
    viewSearchTrackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAlbumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchTrackTextWatcher);
    target.imgGridView = Utils.findRequiredViewAsType(source, R.id.img_grid_view, "field 'imgGridView'", ImageView.class);
    // The clear button has no field in the fragment; it is found only so that its click can be
    // wired.
    view = Utils.findRequiredView(source, R.id.ib_clear_search, "method 'onClearAlbumSearch'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_song_search, "method 'onAlbumSearch'");
    viewBtnSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumSearch();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshAlbums = null;
    target.rvAlbums = null;
    target.btnSortList = null;
    target.btnGridView = null;
    target.boxAlbumSearch = null;
    target.tvAlbumSearchTitle = null;
    target.ibAlbumSearch = null;
    target.rlAlbumSearch = null;
    target.ivAlbumNoAlbum = null;
    target.tvAlbumNoAlbum = null;
    target.llAdsContainerEmptyAlbum = null;
    target.actvAlbumSearch = null;
    target.imgGridView = null;

    // Removing the listeners stops the kept views from holding the fragment through their
    // anonymous classes.
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewGridView.setOnClickListener(null);
    viewGridView = null;
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    ((TextView) viewSearchTrack).removeTextChangedListener(viewSearchTrackTextWatcher);
    viewSearchTrackTextWatcher = null;
    viewSearchTrack = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
    viewBtnSongSearch.setOnClickListener(null);
    viewBtnSongSearch = null;

    // The base class's bindings are cleared last.
    super.unbind();
  }
}
