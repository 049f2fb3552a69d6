/*
 * Connects views in LikeMeActivityNew's layout to its fields and routes clicks on the cross,
 * heart, match and back views to its onclick method. The constructor looks up each view under the
 * given root and stores the four clickable views so unbind can remove their listeners. unbind
 * works once; after it, the activity's bound fields are null.
 */
package com.elneno.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elneno.R;

public class LikeMeActivityNew_ViewBinding implements Unbinder {
  private LikeMeActivityNew target;

  private View viewImgCross;

  private View viewImgHeart;

  private View viewImgMatch;

  private View viewIvBack;

  @UiThread
  public LikeMeActivityNew_ViewBinding(LikeMeActivityNew target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeMeActivityNew_ViewBinding(final LikeMeActivityNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the field and method names in its message if the id is missing
    // from the layout, and castView checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_cross, "field 'img_red' and method 'onclick'");
    target.img_red = Utils.castView(view, R.id.img_cross, "field 'img_red'", ImageView.class);
    viewImgCross = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been released on the main thread, so a quick double tap runs onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_heart, "field 'img_heart' and method 'onclick'");
    target.img_heart = Utils.castView(view, R.id.img_heart, "field 'img_heart'", ImageView.class);
    viewImgHeart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_match, "field 'img_match' and method 'onclick'");
    target.img_match = Utils.castView(view, R.id.img_match, "field 'img_match'", ImageView.class);
    viewImgMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    // tv_no_record and relative_match are bound without listeners.
    target.tv_no_record = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tv_no_record'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onclick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.relative_match = Utils.findRequiredViewAsType(source, R.id.relative_match, "field 'relative_match'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeMeActivityNew target = this.target;
    // A second unbind throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_red = null;
    target.img_heart = null;
    target.img_match = null;
    target.tv_no_record = null;
    target.iv_back = null;
    target.relative_match = null;

    // Each listener is removed so the view no longer holds a reference back to the activity
    // through target.
    viewImgCross.setOnClickListener(null);
    viewImgCross = null;
    viewImgHeart.setOnClickListener(null);
    viewImgHeart = null;
    viewImgMatch.setOnClickListener(null);
    viewImgMatch = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
