/*
 * Connects SplashActivity's view fields to views in the inflated layout and clears them on unbind.
 * The constructor fills the fields after the base binding runs; unbind nulls them before
 * delegating to the base.
 */
package com.belvavex.music.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belvavex.music.ui.base.BaseActivity_ViewBinding;
import com.belvavex.musicplayerpro.R;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity activity;

  public SplashActivity_ViewBinding(SplashActivity activity, View source) {
    super(activity, source);
    this.activity = activity;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    activity.imv_icon = Utils.findRequiredViewAsType(source, R.id.imv_icon, "field 'imv_icon'", ImageView.class);
    activity.tv_app_desc = Utils.findRequiredViewAsType(source, R.id.tv_app_desc, "field 'tv_app_desc'", TextView.class);
    activity.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity activity = this.activity;
    // A second unbind fails here because the first cleared the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.imv_icon = null;
    activity.tv_app_desc = null;
    activity.llBannerBottom = null;
    super.unbind();
  }
}
