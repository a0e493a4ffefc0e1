/*
 * Holds typed references to the views of the mark_complete_dialog layout, whose root is a
 * CardView. Callers either call inflate, which inflates the layout and hands the new root to bind,
 * or call bind directly on a view that is already inflated. bind looks up thirteen child views by
 * id in a fixed order and builds the object only once every one is found. The first absent id
 * stops the search with a NullPointerException naming that resource. All references are final, so
 * one instance always describes a single inflated tree.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class MarkCompleteDialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind fills it by casting the view it receives
   * to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView dueDateText;

  @NonNull
  public final TextView interestTest;

  @NonNull
  public final TextView loanNameText;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button markCompleteBtn;

  @NonNull
  public final TextView plannedPaymentText;

  @NonNull
  public final TextView principalPaidText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is a CardView, and bind looks it up as one, so a layout that makes this id some other
   * widget class fails in bind.
   */
  @NonNull
  public final CardView progressBtn;

  @NonNull
  public final TextView remainingDebtText;

  @NonNull
  public final TextView totalPaymentText;

  @NonNull
  public final Button undoBtn;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found in the tree. It just stores the references.
   */
  private MarkCompleteDialogBinding(@NonNull CardView rootView, @NonNull ImageView closeIcon,
      @NonNull TextView dueDateText, @NonNull TextView interestTest, @NonNull TextView loanNameText,
      @NonNull LinearLayout mainLayout, @NonNull Button markCompleteBtn,
      @NonNull TextView plannedPaymentText, @NonNull TextView principalPaidText,
      @NonNull ProgressBar progressBar, @NonNull CardView progressBtn,
      @NonNull TextView remainingDebtText, @NonNull TextView totalPaymentText,
      @NonNull Button undoBtn) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.dueDateText = dueDateText;
    this.interestTest = interestTest;
    this.loanNameText = loanNameText;
    this.mainLayout = mainLayout;
    this.markCompleteBtn = markCompleteBtn;
    this.plannedPaymentText = plannedPaymentText;
    this.principalPaidText = principalPaidText;
    this.progressBar = progressBar;
    this.progressBtn = progressBtn;
    this.remainingDebtText = remainingDebtText;
    this.totalPaymentText = totalPaymentText;
    this.undoBtn = undoBtn;
  }

  /**
   * Returns the CardView itself, narrowing the ViewBinding return type so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the root gets no layout params
   * from a container until it is added somewhere.
   */
  @NonNull
  public static MarkCompleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkCompleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so the inflater returns the layout's own root rather
    // than the parent. The parent, when given, only supplies layout params, and attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.mark_complete_dialog, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkCompleteDialogBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that after a break it still holds the id that failed.
    int id;
    // Each lookup sets id before searching, and the first null result breaks out of the labelled
    // block, skipping the remaining lookups. For example, if closeIcon is found but dueDateText is
    // not, id is R.id.dueDateText when the block is left, and only that name is reported.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.dueDateText;
      TextView dueDateText = ViewBindings.findChildViewById(rootView, id);
      if (dueDateText == null) {
        break missingId;
      }

      id = R.id.interestTest;
      TextView interestTest = ViewBindings.findChildViewById(rootView, id);
      if (interestTest == null) {
        break missingId;
      }

      id = R.id.loanNameText;
      TextView loanNameText = ViewBindings.findChildViewById(rootView, id);
      if (loanNameText == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.markCompleteBtn;
      Button markCompleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (markCompleteBtn == null) {
        break missingId;
      }

      id = R.id.plannedPaymentText;
      TextView plannedPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (plannedPaymentText == null) {
        break missingId;
      }

      id = R.id.principalPaidText;
      TextView principalPaidText = ViewBindings.findChildViewById(rootView, id);
      if (principalPaidText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBtn;
      CardView progressBtn = ViewBindings.findChildViewById(rootView, id);
      if (progressBtn == null) {
        break missingId;
      }

      id = R.id.remainingDebtText;
      TextView remainingDebtText = ViewBindings.findChildViewById(rootView, id);
      if (remainingDebtText == null) {
        break missingId;
      }

      id = R.id.totalPaymentText;
      TextView totalPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (totalPaymentText == null) {
        break missingId;
      }

      id = R.id.undoBtn;
      Button undoBtn = ViewBindings.findChildViewById(rootView, id);
      if (undoBtn == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast assumes the root is a CardView;
      // a root of another type fails here with a ClassCastException.
      return new MarkCompleteDialogBinding((CardView) rootView, closeIcon, dueDateText,
          interestTest, loanNameText, mainLayout, markCompleteBtn, plannedPaymentText,
          principalPaidText, progressBar, progressBtn, remainingDebtText, totalPaymentText, undoBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
