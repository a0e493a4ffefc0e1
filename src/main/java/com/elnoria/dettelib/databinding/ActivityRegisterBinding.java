/*
 * Binds the registration layout, resolving ten views under a ScrollView root: four text fields, a
 * radio group with two radio buttons, a back icon and two RoundRectView shapes. inflate builds the
 * tree and calls bind. bind runs the ten lookups in order and returns an instance only when every
 * one succeeds. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing view.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

/**
 * Holds typed references to the views of R.layout.activity_register. The gender buttons are
 * exposed too, although the activity only compares their IDs in the group's change listener.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Private; getRoot narrows the return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final EditText confirmPasswordEt;

  @NonNull
  public final EditText emailEt;

  /**
   * femaleRadioButton and maleRadioButton are found from the root, independently of
   * genderRadioGroup. bind does not check that they sit inside the group.
   */
  @NonNull
  public final RadioButton femaleRadioButton;

  @NonNull
  public final RadioGroup genderRadioGroup;

  /**
   * loadingShape and registerBtnShape are both RoundRectView, so only their IDs distinguish them.
   */
  @NonNull
  public final RoundRectView loadingShape;

  @NonNull
  public final RadioButton maleRadioButton;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final RoundRectView registerBtnShape;

  @NonNull
  public final EditText usernameEt;

  /**
   * Eleven positional parameters, including four EditText, two RadioButton and two RoundRectView.
   * A swapped pair compiles and silently misroutes a field, so the order must match the call in
   * bind.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull ImageView backIcon,
      @NonNull EditText confirmPasswordEt, @NonNull EditText emailEt,
      @NonNull RadioButton femaleRadioButton, @NonNull RadioGroup genderRadioGroup,
      @NonNull RoundRectView loadingShape, @NonNull RadioButton maleRadioButton,
      @NonNull EditText passwordEt, @NonNull RoundRectView registerBtnShape,
      @NonNull EditText usernameEt) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.confirmPasswordEt = confirmPasswordEt;
    this.emailEt = emailEt;
    this.femaleRadioButton = femaleRadioButton;
    this.genderRadioGroup = genderRadioGroup;
    this.loadingShape = loadingShape;
    this.maleRadioButton = maleRadioButton;
    this.passwordEt = passwordEt;
    this.registerBtnShape = registerBtnShape;
    this.usernameEt = usernameEt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout_ attributes are not applied by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true and a lookup fails, root has already been added to parent before
    // bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // Ten lookups in alphabetical field order, each stopping the block on a miss. If passwordEt
      // and usernameEt are both absent, the message names passwordEt and the usernameEt lookup
      // never runs.
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEt;
      EditText confirmPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEt == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.femaleRadioButton;
      RadioButton femaleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleRadioButton == null) {
        break missingId;
      }

      id = R.id.genderRadioGroup;
      // The generic return is cast to RadioGroup at this assignment. A view of another type under
      // this ID throws ClassCastException before the null check.
      RadioGroup genderRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderRadioGroup == null) {
        break missingId;
      }

      id = R.id.loadingShape;
      RoundRectView loadingShape = ViewBindings.findChildViewById(rootView, id);
      if (loadingShape == null) {
        break missingId;
      }

      id = R.id.maleRadioButton;
      RadioButton maleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (maleRadioButton == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.registerBtnShape;
      RoundRectView registerBtnShape = ViewBindings.findChildViewById(rootView, id);
      if (registerBtnShape == null) {
        break missingId;
      }

      // Final lookup, so a layout missing only usernameEt fails after nine successful searches.
      id = R.id.usernameEt;
      EditText usernameEt = ViewBindings.findChildViewById(rootView, id);
      if (usernameEt == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new ActivityRegisterBinding((ScrollView) rootView, backIcon, confirmPasswordEt,
          emailEt, femaleRadioButton, genderRadioGroup, loadingShape, maleRadioButton, passwordEt,
          registerBtnShape, usernameEt);
    }
    // The message reads "Missing required view with ID: <package>:id/<name>". For example, it is
    // "<package>:id/genderRadioGroup" when the group is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
