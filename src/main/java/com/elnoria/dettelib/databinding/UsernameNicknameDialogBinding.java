/*
 * Exposes the username_nickname_dialog layout's close icon, EditText, save button and title text
 * under a CardView root. inflate builds the tree detached, optionally attaches it, and routes the
 * root to bind. bind finds the four children in a fixed order and builds the binding only if all
 * are present. The first absent child ends the search with a NullPointerException naming its
 * resource id.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class UsernameNicknameDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Typed as EditText: bind casts findChildViewById's result to this type, so a layout widget of
   * an unrelated class fails with a ClassCastException there.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final Button saveChangesBtn;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes from bind with all four children already checked non-null.
   */
  private UsernameNicknameDialogBinding(@NonNull CardView rootView, @NonNull ImageView closeIcon,
      @NonNull EditText editText, @NonNull Button saveChangesBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.editText = editText;
    this.saveChangesBtn = saveChangesBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsernameNicknameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsernameNicknameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root. parent, if given, only shapes its layout params,
    // and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.username_nickname_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsernameNicknameDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call to the
    // error path, with id set to the child not found. For example, a missing saveChangesBtn means
    // titleText is never searched.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.saveChangesBtn;
      Button saveChangesBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to CardView; any other root class throws a ClassCastException.
      return new UsernameNicknameDialogBinding((CardView) rootView, closeIcon, editText,
          saveChangesBtn, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
