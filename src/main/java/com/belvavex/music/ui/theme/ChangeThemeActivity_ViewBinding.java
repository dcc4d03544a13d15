/*
 * A binder that lets the base binder run first, then finds the toolbar, the banner container, the
 * theme container and the theme grid in the source view and assigns them to the activity's fields.
 * unbind clears those fields and then calls the base. A second call throws, because the stored
 * target has already been set to null.
 */
package com.belvavex.music.ui.theme;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.belvavex.music.ui.base.BaseActivity_ViewBinding;
import com.belvavex.musicplayerpro.R;

public class ChangeThemeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeThemeActivity target;

  public ChangeThemeActivity_ViewBinding(ChangeThemeActivity target, View source) {
    super(target, source);
    this.target = target;
    target.toolbarChangeTheme = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarChangeTheme'", Toolbar.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    // Unlike the others, this id comes from the utility module's resources, and the view is bound
    // as a plain View rather than a cast type.
    target.container = Utils.findRequiredView(source, com.utility.R.id.container, "field 'container'");
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
  }

  public void unbind() {
    ChangeThemeActivity target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.toolbarChangeTheme = null;
      target.llBannerBottom = null;
      target.container = null;
      target.rvThemes = null;
      super.unbind();
    }
  }
}
