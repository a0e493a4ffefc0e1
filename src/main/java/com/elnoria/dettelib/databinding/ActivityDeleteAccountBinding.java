/*
 * Turns the delete-account layout into an object whose view references are looked up once by ID
 * and then reused. Callers use inflate, which builds the view tree and hands its root to bind.
 * bind resolves four views and returns a fully populated instance, or throws naming the first view
 * it could not find. The instance holds nothing but five final view references.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Holds typed references to the views of R.layout.activity_delete_account, whose root is a
 * ScrollView. Both password fields and the delete button are required.
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type from View
   * to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final EditText confirmPasswordEt;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final EditText passwordEt;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all four
   * lookups have returned non-null.
   */
  private ActivityDeleteAccountBinding(@NonNull ScrollView rootView, @NonNull ImageView backIcon,
      @NonNull EditText confirmPasswordEt, @NonNull Button deleteBtn,
      @NonNull EditText passwordEt) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.confirmPasswordEt = confirmPasswordEt;
    this.deleteBtn = deleteBtn;
    this.passwordEt = passwordEt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are ignored until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind, so if a lookup fails the exception escapes after the new
    // tree has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // Lookups run in alphabetical order of field name. If both confirmPasswordEt and passwordEt
      // are absent, the message names confirmPasswordEt.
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

      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new ActivityDeleteAccountBinding((ScrollView) rootView, backIcon, confirmPasswordEt,
          deleteBtn, passwordEt);
    }
    // getResourceName returns the package:id/name form, so a missing passwordEt reads "Missing
    // required view with ID: <package>:id/passwordEt". The local variable may reuse the label's
    // name because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
