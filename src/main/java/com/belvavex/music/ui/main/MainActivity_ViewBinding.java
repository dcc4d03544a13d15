/*
 * Connects MainActivity's view fields and click handlers to the inflated layout, and later
 * disconnects them. The constructor calls the base binding first. It then looks up each required
 * view in source and stores it in a field of target. Two of those views get debouncing click
 * listeners that forward to methods of target. unbind reverses these steps: it nulls the fields,
 * detaches the two listeners and calls the base unbind last. The binding keeps target and the two
 * clickable views until unbind runs.
 */
package com.belvavex.music.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.music.ui.base.BaseActivity_ViewBinding;
import com.belvavex.musicplayerpro.R;
import com.github.clans.fab.FloatingActionMenu;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. It is set to null in unbind, so a second unbind can detect that the
   * bindings were already cleared.
   */
  private MainActivity target;

  /**
   * This view and viewProgressLoading are kept only so that unbind can remove their click
   * listeners.
   */
  private View viewImgNavLeft;

  private View viewProgressLoading;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is missing from source. The quoted description
    // names the field in the error message.
    target.mainScreen = Utils.findRequiredView(source, R.id.main_screen, "field 'mainScreen'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
    target.pagerMain = Utils.findRequiredViewAsType(source, R.id.pager_main, "field 'pagerMain'", ViewPager.class);
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.pager_tab, "field 'pagerTab'", SmartTabLayout.class);
    // The view is first fetched as a plain View because the same reference is also needed for the
    // click listener. It is cast to its field type on the next line.
    view = Utils.findRequiredView(source, R.id.img_nav_left, "field 'imgNavLeft' and method 'clickImageNavigation'");
    target.imgNavLeft = Utils.castView(view, R.id.img_nav_left, "field 'imgNavLeft'", ImageView.class);
    viewImgNavLeft = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so clickImageNavigation is not run
    // twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImageNavigation();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'");
    target.mProgressLoading = Utils.castView(view, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    viewProgressLoading = view;
    // The loading overlay gets a click handler of its own, fakeClickProgress.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClickProgress();
      }
    });
    target.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionMenu.class);
    target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time fails here instead of touching fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainScreen = null;
    target.appBarLayout = null;
    target.frPlayerControls = null;
    target.pagerMain = null;
    target.pagerTab = null;
    target.imgNavLeft = null;
    target.llBannerBottom = null;
    target.mProgressLoading = null;
    target.fabCreatePlaylist = null;
    target.rlSplash = null;

    // Both anonymous listeners capture target, so removing them keeps the views from holding on to
    // the activity after unbinding.
    viewImgNavLeft.setOnClickListener(null);
    viewImgNavLeft = null;
    viewProgressLoading.setOnClickListener(null);
    viewProgressLoading = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
