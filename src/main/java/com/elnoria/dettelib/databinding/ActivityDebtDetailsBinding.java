/*
 * Binds the debt details layout into typed view references so the screen's texts, icon, progress
 * bar and inner LinearLayout can be reached without further lookups. inflate builds the tree from
 * R.layout.activity_debt_details and passes its root to bind. bind finds every required child in
 * field order and hands them to the private constructor. If a child is missing, bind throws a
 * NullPointerException naming the resource ID, so a returned binding always has every field set.
 * bind casts the root to RelativeLayout, so another root type fails with ClassCastException.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Each instance belongs to one view tree, and its final fields never change.
 */
public final class ActivityDebtDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aprText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView debtAmountText;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView formattedTimeRequiredText;

  /**
   * This is the root view itself, filled by a cast in bind rather than by a search.
   */
  @NonNull
  public final RelativeLayout main;

  /**
   * A child LinearLayout that is looked up separately, distinct from the root held in main.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView minPaymentText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nextPaymentText;

  @NonNull
  public final TextView payOffDate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView remainingAmountText;

  @NonNull
  public final TextView totalPaidText;

  /**
   * Many parameters are TextViews in a row, so a swapped argument would compile but bind the wrong
   * text. The order must match the call in bind.
   */
  private ActivityDebtDetailsBinding(@NonNull RelativeLayout rootView, @NonNull TextView aprText,
      @NonNull ImageView backIcon, @NonNull TextView debtAmountText, @NonNull TextView deleteText,
      @NonNull TextView formattedTimeRequiredText, @NonNull RelativeLayout main,
      @NonNull LinearLayout mainLayout, @NonNull TextView minPaymentText,
      @NonNull TextView nameText, @NonNull TextView nextPaymentText, @NonNull TextView payOffDate,
      @NonNull ProgressBar progressBar, @NonNull TextView remainingAmountText,
      @NonNull TextView totalPaidText) {
    this.rootView = rootView;
    this.aprText = aprText;
    this.backIcon = backIcon;
    this.debtAmountText = debtAmountText;
    this.deleteText = deleteText;
    this.formattedTimeRequiredText = formattedTimeRequiredText;
    this.main = main;
    this.mainLayout = mainLayout;
    this.minPaymentText = minPaymentText;
    this.nameText = nameText;
    this.nextPaymentText = nextPaymentText;
    this.payOffDate = payOffDate;
    this.progressBar = progressBar;
    this.remainingAmountText = remainingAmountText;
    this.totalPaidText = totalPaidText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebtDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root keeps no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebtDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself. Attaching by hand afterwards
    // keeps bind working on that root rather than on the parent. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_debt_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebtDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // Each null lookup breaks out of this block with id naming the failed child. Only a full pass
    // reaches the return inside the block.
    missingId: {
      // The first lookup. If several children are missing, only the one listed first in this
      // sequence is reported.
      id = R.id.aprText;
      TextView aprText = ViewBindings.findChildViewById(rootView, id);
      if (aprText == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.debtAmountText;
      TextView debtAmountText = ViewBindings.findChildViewById(rootView, id);
      if (debtAmountText == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.formattedTimeRequiredText;
      TextView formattedTimeRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (formattedTimeRequiredText == null) {
        break missingId;
      }

      // The root is cast here, between the lookups for formattedTimeRequiredText and mainLayout. A
      // non-RelativeLayout root throws ClassCastException only after the first five lookups
      // succeed.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.minPaymentText;
      TextView minPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (minPaymentText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nextPaymentText;
      TextView nextPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentText == null) {
        break missingId;
      }

      id = R.id.payOffDate;
      TextView payOffDate = ViewBindings.findChildViewById(rootView, id);
      if (payOffDate == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // If a view with this ID exists but is not a ProgressBar, the typed assignment throws
      // ClassCastException before the null check is reached.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remainingAmountText;
      TextView remainingAmountText = ViewBindings.findChildViewById(rootView, id);
      if (remainingAmountText == null) {
        break missingId;
      }

      id = R.id.totalPaidText;
      TextView totalPaidText = ViewBindings.findChildViewById(rootView, id);
      if (totalPaidText == null) {
        break missingId;
      }

      // Reached only when all thirteen child lookups succeeded. The root cast is repeated for the
      // private field, so rootView and main are the same object.
      return new ActivityDebtDetailsBinding((RelativeLayout) rootView, aprText, backIcon,
          debtAmountText, deleteText, formattedTimeRequiredText, main, mainLayout, minPaymentText,
          nameText, nextPaymentText, payOffDate, progressBar, remainingAmountText, totalPaidText);
    }
    // For example, a missing payOffDate gives a message ending in id/payOffDate, after the package
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
