/*
 * Binds MainActivity's three layout fields from the activity's window and clears them on unbind.
 * Each binding can be unbound only once.
 */
package com.elneno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elneno.R;

/**
 * Written by hand (no annotation processor): binds MainActivity's three @BindView fields.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // lay_no_record is found as a plain View with no type check; the other two must be
    // RelativeLayouts or the lookup throws.
    target.lay_no_record = Utils.findRequiredView(source, R.id.lay_no_record, "field 'lay_no_record'");
    target.relative_match = Utils.findRequiredViewAsType(source, R.id.relative_match, "field 'relative_match'", RelativeLayout.class);
    target.card_layout_item = Utils.findRequiredViewAsType(source, R.id.card_layout_item, "field 'card_layout_item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the check above.
    this.target = null;

    target.lay_no_record = null;
    target.relative_match = null;
    target.card_layout_item = null;
  }
}
