/*
 * Binds the login/sign-up layout, which has only two ID'd views under a LinearLayout root. inflate
 * builds the tree and calls bind, and bind either fills both fields or throws naming the missing
 * one.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Holds typed references to the views of R.layout.activity_login_sign_up, the first screen for
 * a signed-out user. Only the two button areas carry IDs; bind fails if either is missing.
 */
public final class ActivityLoginSignUpBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * loginBtnLayout and registerBtnLayout are both RelativeLayout, so only their IDs keep them
   * apart. Swapped IDs in the layout would bind without error.
   */
  @NonNull
  public final RelativeLayout loginBtnLayout;

  @NonNull
  public final RelativeLayout registerBtnLayout;

  /**
   * The two RelativeLayout parameters are positional and share a type, so their order must match
   * the call in bind.
   */
  private ActivityLoginSignUpBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout loginBtnLayout, @NonNull RelativeLayout registerBtnLayout) {
    this.rootView = rootView;
    this.loginBtnLayout = loginBtnLayout;
    this.registerBtnLayout = registerBtnLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root's layout_ attributes wait until a caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_login_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent true, a bind failure leaves root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSignUpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // If neither layout is present, only loginBtnLayout is reported, because the second lookup
      // never runs.
      id = R.id.loginBtnLayout;
      RelativeLayout loginBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnLayout == null) {
        break missingId;
      }

      id = R.id.registerBtnLayout;
      RelativeLayout registerBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerBtnLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityLoginSignUpBinding((LinearLayout) rootView, loginBtnLayout,
          registerBtnLayout);
    }
    // The int ID is resolved back to "<package>:id/<name>" for the message, for example
    // "<package>:id/registerBtnLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
