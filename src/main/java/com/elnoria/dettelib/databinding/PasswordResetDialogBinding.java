/*
 * Exposes the password_reset_dialog layout's change-password button and two EditText fields under
 * a CardView root. inflate creates the views and hands the root to bind. bind resolves the three
 * children in order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first id it could not find. The fields are final, so a fresh
 * tree needs a new inflate or bind call.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class PasswordResetDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button changePasswordBtn;

  @NonNull
  public final EditText currentPasswordEt;

  @NonNull
  public final EditText newPasswordEt;

  /**
   * Only bind calls this, after confirming that every child is non-null.
   */
  private PasswordResetDialogBinding(@NonNull CardView rootView,
      @NonNull Button changePasswordBtn, @NonNull EditText currentPasswordEt,
      @NonNull EditText newPasswordEt) {
    this.rootView = rootView;
    this.changePasswordBtn = changePasswordBtn;
    this.currentPasswordEt = currentPasswordEt;
    this.newPasswordEt = newPasswordEt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordResetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordResetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root is what reaches bind. Attaching is a separate step
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.password_reset_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordResetDialogBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it on the child that was not found. For
    // example, a tree with changePasswordBtn but no currentPasswordEt breaks with id set to
    // R.id.currentPasswordEt, and newPasswordEt is never looked up.
    missingId: {
      id = R.id.changePasswordBtn;
      Button changePasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordBtn == null) {
        break missingId;
      }

      id = R.id.currentPasswordEt;
      EditText currentPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordEt == null) {
        break missingId;
      }

      id = R.id.newPasswordEt;
      EditText newPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEt == null) {
        break missingId;
      }

      return new PasswordResetDialogBinding((CardView) rootView, changePasswordBtn,
          currentPasswordEt, newPasswordEt);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
