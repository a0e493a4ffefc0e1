/*
 * Gives typed access to the six named children of the one_time_funding_details_dialog layout under
 * a CardView root: text fields for amount, date and name, a delete text, a close icon and a
 * progress bar. inflate produces the view tree and routes it through bind. bind looks each child
 * up in a fixed order and constructs the binding only if all of them exist. A missing child stops
 * the lookup at that point and raises a NullPointerException carrying the resource name of that
 * id.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class OneTimeFundingDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView fundingDateText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private OneTimeFundingDetailsDialogBinding(@NonNull CardView rootView,
      @NonNull TextView amountText, @NonNull ImageView closeIcon, @NonNull TextView deleteText,
      @NonNull TextView fundingDateText, @NonNull TextView nameText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.closeIcon = closeIcon;
    this.deleteText = deleteText;
    this.fundingDateText = fundingDateText;
    this.nameText = nameText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OneTimeFundingDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneTimeFundingDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root, not parent, is returned. parent only
    // provides layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.one_time_funding_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneTimeFundingDetailsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one, so a break leaves it naming
    // the first child that was not found. findChildViewById's result type is inferred from the
    // assignment, so a child of the wrong widget class throws a ClassCastException here rather
    // than returning null.
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.fundingDateText;
      TextView fundingDateText = ViewBindings.findChildViewById(rootView, id);
      if (fundingDateText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new OneTimeFundingDetailsDialogBinding((CardView) rootView, amountText, closeIcon,
          deleteText, fundingDateText, nameText, progressBar);
    }
    // Reached only after a break. The resource name makes the exception message identify the
    // layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
