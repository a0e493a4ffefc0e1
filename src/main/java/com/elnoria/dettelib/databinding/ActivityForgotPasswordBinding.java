/*
 * Binds the forgot-password layout. inflate builds the tree, and bind resolves an icon, the email
 * field, a RelativeLayout and two RoundRectView shapes by ID before handing them to the private
 * constructor. Nothing is cached between calls, so each bind call repeats all five lookups against
 * the root it is given. If a view is missing, bind throws instead of returning a partly filled
 * binding.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

/**
 * Holds typed references to the views of R.layout.activity_forgot_password. sendMailBtnShape and
 * loadingShape share one slot inside sendMailBtnLayout, and the activity shows one at a time.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose override narrows the declared type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final EditText emailEt;

  /**
   * loadingShape and sendMailBtnShape are both RoundRectView, so only their IDs tell them apart.
   * Swapping the two IDs in the layout would still bind without error.
   */
  @NonNull
  public final RoundRectView loadingShape;

  /**
   * Looked up from the root like the shapes. bind does not check whether the shapes sit inside
   * this layout.
   */
  @NonNull
  public final RelativeLayout sendMailBtnLayout;

  @NonNull
  public final RoundRectView sendMailBtnShape;

  /**
   * Both RoundRectView parameters have the same type, so swapping them compiles. The order here
   * must match the call in bind.
   */
  private ActivityForgotPasswordBinding(@NonNull ScrollView rootView, @NonNull ImageView backIcon,
      @NonNull EditText emailEt, @NonNull RoundRectView loadingShape,
      @NonNull RelativeLayout sendMailBtnLayout, @NonNull RoundRectView sendMailBtnShape) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.emailEt = emailEt;
    this.loadingShape = loadingShape;
    this.sendMailBtnLayout = sendMailBtnLayout;
    this.sendMailBtnShape = sendMailBtnShape;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment. The root's layout_ attributes take effect only once
    // a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent true, a failed lookup in bind throws after root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.loadingShape;
      // findChildViewById is generic, so erasure puts the cast to RoundRectView at this
      // assignment. A view with this ID but another type throws ClassCastException here, before
      // the null check.
      RoundRectView loadingShape = ViewBindings.findChildViewById(rootView, id);
      if (loadingShape == null) {
        break missingId;
      }

      id = R.id.sendMailBtnLayout;
      RelativeLayout sendMailBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMailBtnLayout == null) {
        break missingId;
      }

      id = R.id.sendMailBtnShape;
      RoundRectView sendMailBtnShape = ViewBindings.findChildViewById(rootView, id);
      if (sendMailBtnShape == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new ActivityForgotPasswordBinding((ScrollView) rootView, backIcon, emailEt,
          loadingShape, sendMailBtnLayout, sendMailBtnShape);
    }
    // Only the first missing ID is reported. For example, if both loadingShape and
    // sendMailBtnShape are absent, the message names loadingShape, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
