/*
 * Binds CompatibilityActivity's six TextView fields to views in its layout, and clears them again
 * when asked. The constructor looks each view up by id and stores the activity. unbind nulls those
 * fields and its own reference to the activity, so each binding can be cleared only once.
 */
package com.elneno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elneno.R;

/**
 * Written by hand (no annotation processor): binds CompatibilityActivity's six @BindView fields.
 */
public class CompatibilityActivity_ViewBinding implements Unbinder {
  private CompatibilityActivity target;

  @UiThread
  public CompatibilityActivity_ViewBinding(CompatibilityActivity target) {
    // Searches the activity's whole window, so this must run after setContentView has put the
    // layout in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompatibilityActivity_ViewBinding(CompatibilityActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent or the view is not a
    // TextView; the quoted field name is used in that message.
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_about_user = Utils.findRequiredViewAsType(source, R.id.tv_about_user, "field 'tv_about_user'", TextView.class);
    target.tv_hobbies = Utils.findRequiredViewAsType(source, R.id.tv_hobbies, "field 'tv_hobbies'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_profiletype = Utils.findRequiredViewAsType(source, R.id.tv_profiletype, "field 'tv_profiletype'", TextView.class);
    target.tv_percentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tv_percentage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompatibilityActivity target = this.target;
    // A second call lands here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_age = null;
    target.tv_about_user = null;
    target.tv_hobbies = null;
    target.tv_location = null;
    target.tv_profiletype = null;
    target.tv_percentage = null;
  }
}
