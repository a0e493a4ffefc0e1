/*
 * Binds add_edit_extra_dialog_layout, a CardView tree, to six public fields: an EditText, two
 * ImageViews, a RelativeLayout, a RoundRectView from the shapeofview library and a LinearLayout
 * under the name saveBtn. Both inflate overloads end in bind. bind must find all six ids before
 * the private constructor runs, so a built object never holds a missing view.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

@SuppressWarnings("all")
public final class AddEditExtraDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final EditText extraEt;

  @NonNull
  public final RelativeLayout loadingBtnLayout;

  @NonNull
  public final RoundRectView loadingShape;

  @NonNull
  public final ImageView premiumIcon;

  /**
   * Typed as a LinearLayout, not a Button, so callers get layout methods here and set any click
   * handling on the layout itself.
   */
  @NonNull
  public final LinearLayout saveBtn;

  private AddEditExtraDialogLayoutBinding(@NonNull CardView rootView, @NonNull ImageView closeIcon,
      @NonNull EditText extraEt, @NonNull RelativeLayout loadingBtnLayout,
      @NonNull RoundRectView loadingShape, @NonNull ImageView premiumIcon,
      @NonNull LinearLayout saveBtn) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.extraEt = extraEt;
    this.loadingBtnLayout = loadingBtnLayout;
    this.loadingShape = loadingShape;
    this.premiumIcon = premiumIcon;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEditExtraDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEditExtraDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The check below does the attaching, and it
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.add_edit_extra_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEditExtraDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run closeIcon, extraEt, loadingBtnLayout, loadingShape, premiumIcon, saveBtn. If
    // only premiumIcon is absent, four lookups succeed, id becomes R.id.premiumIcon, and saveBtn
    // is never searched.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.extraEt;
      EditText extraEt = ViewBindings.findChildViewById(rootView, id);
      if (extraEt == null) {
        break missingId;
      }

      id = R.id.loadingBtnLayout;
      RelativeLayout loadingBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingBtnLayout == null) {
        break missingId;
      }

      id = R.id.loadingShape;
      RoundRectView loadingShape = ViewBindings.findChildViewById(rootView, id);
      if (loadingShape == null) {
        break missingId;
      }

      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      LinearLayout saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The root is cast to CardView, so binding a tree whose root is another type fails here with
      // ClassCastException even when all six children exist.
      return new AddEditExtraDialogLayoutBinding((CardView) rootView, closeIcon, extraEt,
          loadingBtnLayout, loadingShape, premiumIcon, saveBtn);
    }
    // id still holds the failed lookup's id because each assignment comes just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
