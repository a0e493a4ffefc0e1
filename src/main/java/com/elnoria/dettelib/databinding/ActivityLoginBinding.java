/*
 * Binds the login layout, resolving eight views under a ScrollView root. inflate builds the tree
 * and calls bind. bind runs the lookups one after another and stops at the first miss. Only a
 * complete set of views reaches the private constructor, so an instance never exists with a null
 * field.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

/**
 * Holds typed references to the views of R.layout.activity_login, whose root is a ScrollView so
 * the form stays reachable above the keyboard. Every field is non-null once bind has returned.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot, whose override narrows the type from View to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final TextView forgotPasswordText;

  /**
   * Shares the type RoundRectView with loginBtnShape. Only the ID decides which field receives
   * which shape.
   */
  @NonNull
  public final RoundRectView loadingShape;

  /**
   * All lookups start at the root, not at this layout. The shapes are found wherever they sit in
   * the tree, and bind does not check that they are its children.
   */
  @NonNull
  public final RelativeLayout loginBtnLayout;

  @NonNull
  public final RoundRectView loginBtnShape;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final TextView registerText;

  /**
   * Several parameters share a type (two EditText, two TextView, two RoundRectView), so a swapped
   * argument still compiles. The order must match the call at the end of bind.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull ImageView backIcon,
      @NonNull EditText emailEt, @NonNull TextView forgotPasswordText,
      @NonNull RoundRectView loadingShape, @NonNull RelativeLayout loginBtnLayout,
      @NonNull RoundRectView loginBtnShape, @NonNull EditText passwordEt,
      @NonNull TextView registerText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.emailEt = emailEt;
    this.forgotPasswordText = forgotPasswordText;
    this.loadingShape = loadingShape;
    this.loginBtnLayout = loginBtnLayout;
    this.loginBtnShape = loginBtnShape;
    this.passwordEt = passwordEt;
    this.registerText = registerText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and its layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw after root has already been added to parent, when
    // attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // Eight lookups in alphabetical field order. If emailEt and passwordEt are both missing, the
      // message names emailEt, and no later lookup runs.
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

      id = R.id.forgotPasswordText;
      // The cast to TextView is applied here because findChildViewById is generic. A view of
      // another type under this ID throws ClassCastException at this line.
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.loadingShape;
      RoundRectView loadingShape = ViewBindings.findChildViewById(rootView, id);
      if (loadingShape == null) {
        break missingId;
      }

      id = R.id.loginBtnLayout;
      RelativeLayout loginBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnLayout == null) {
        break missingId;
      }

      id = R.id.loginBtnShape;
      RoundRectView loginBtnShape = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnShape == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.registerText;
      TextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new ActivityLoginBinding((ScrollView) rootView, backIcon, emailEt, forgotPasswordText,
          loadingShape, loginBtnLayout, loginBtnShape, passwordEt, registerText);
    }
    // getResourceName turns the stored int back into "<package>:id/<name>". For example, a missing
    // registerText gives "Missing required view with ID: <package>:id/registerText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
