/*
 * Binds ProfileFragment's tv_username and tv_age text views from the given root view, throwing if
 * either id is absent or has another type, and clears both fields on unbind.
 */
package com.elneno.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elneno.R;
import com.elneno.custom_views.Text_Vew_Bold;
import com.elneno.custom_views.Text_Vew_Normal;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", Text_Vew_Bold.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", Text_Vew_Normal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_username = null;
    target.tv_age = null;
  }
}
