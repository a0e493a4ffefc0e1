/*
 * Wraps the add_debt_dialog_layout view tree in an object whose public fields point straight at
 * its eleven required child views. Either inflate overload builds the tree and hands its root to
 * bind. bind finds each child by id and only then calls the private constructor, and it can also
 * be called alone on a tree inflated elsewhere. The root must be a CardView and every listed id
 * must be present, or bind throws instead of returning a partial object.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

@SuppressWarnings("all")
public final class AddDebtDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText aprEt;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final EditText debtAmountEt;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText minimumPaymentEt;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final EditText nextPaymentDateEt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView progressBtn;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView titleText;

  private AddDebtDialogLayoutBinding(@NonNull CardView rootView, @NonNull EditText aprEt,
      @NonNull ImageView closeIcon, @NonNull EditText debtAmountEt, @NonNull TextView errorText,
      @NonNull EditText minimumPaymentEt, @NonNull EditText nameEt,
      @NonNull EditText nextPaymentDateEt, @NonNull ProgressBar progressBar,
      @NonNull CardView progressBtn, @NonNull Button saveBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.aprEt = aprEt;
    this.closeIcon = closeIcon;
    this.debtAmountEt = debtAmountEt;
    this.errorText = errorText;
    this.minimumPaymentEt = minimumPaymentEt;
    this.nameEt = nameEt;
    this.nextPaymentDateEt = nextPaymentDateEt;
    this.progressBar = progressBar;
    this.progressBtn = progressBtn;
    this.saveBtn = saveBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDebtDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDebtDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and is told not to attach; attaching
    // happens once below, and only on request.
    View root = inflater.inflate(R.layout.add_debt_dialog_layout, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDebtDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Worked case: if the tree lacks errorText, the first three lookups succeed, id is set to
    // R.id.errorText, that lookup returns null, and the break skips the remaining seven ids,
    // leaving id on the missing one.
    missingId: {
      id = R.id.aprEt;
      EditText aprEt = ViewBindings.findChildViewById(rootView, id);
      if (aprEt == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.debtAmountEt;
      EditText debtAmountEt = ViewBindings.findChildViewById(rootView, id);
      if (debtAmountEt == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.minimumPaymentEt;
      EditText minimumPaymentEt = ViewBindings.findChildViewById(rootView, id);
      if (minimumPaymentEt == null) {
        break missingId;
      }

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.nextPaymentDateEt;
      EditText nextPaymentDateEt = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentDateEt == null) {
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

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the cast throws ClassCastException if
      // the root is some other view type.
      return new AddDebtDialogLayoutBinding((CardView) rootView, aprEt, closeIcon, debtAmountEt,
          errorText, minimumPaymentEt, nameEt, nextPaymentDateEt, progressBar, progressBtn, saveBtn,
          titleText);
    }
    // Each id is assigned before its lookup, so after a break id names exactly the view that
    // failed, and getResourceName turns it into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
