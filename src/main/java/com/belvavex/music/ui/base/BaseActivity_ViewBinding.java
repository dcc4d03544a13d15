package com.belvavex.music.ui.base;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the activity bindings. The base activity binds no views of its own.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
