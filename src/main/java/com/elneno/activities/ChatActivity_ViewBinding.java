/*
 * Binds ChatActivity's annotated fields to views found in a given root view, using the window's
 * decor view when only the activity is passed. Clicks on back, send and upload are routed to the
 * activity's onclick through debouncing listeners. unbind clears those fields and listeners, and
 * throws if it is called a second time.
 */
package com.elneno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elneno.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View viewBack;

  private View viewSendButton;

  private View viewUploadBtn;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", TextView.class);
    // The description string goes into the exception thrown when the required view is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onclick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on send is
    // handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_button, "field 'send_button' and method 'onclick'");
    target.send_button = Utils.castView(view, R.id.send_button, "field 'send_button'", ImageView.class);
    viewSendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upload_btn, "field 'upload_btn' and method 'onclick'");
    target.upload_btn = Utils.castView(view, R.id.upload_btn, "field 'upload_btn'", ImageView.class);
    viewUploadBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // target is nulled below, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat = null;
    target.back = null;
    target.send_button = null;
    target.profile_image = null;
    target.upload_btn = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendButton.setOnClickListener(null);
    viewSendButton = null;
    viewUploadBtn.setOnClickListener(null);
    viewUploadBtn = null;
  }
}
