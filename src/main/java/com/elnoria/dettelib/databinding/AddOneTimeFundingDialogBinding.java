/*
 * Binds the add_one_time_funding_dialog tree, rooted at a CardView, to eight public child fields:
 * three EditTexts, an ImageView, a RelativeLayout, a RoundRectView, a Button and a TextView. The
 * inflate overloads create the tree and delegate to bind. bind looks up each id in turn and stops
 * at the first absent one with an exception naming it. When all are found, it builds the object
 * through the private constructor.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

@SuppressWarnings("all")
public final class AddOneTimeFundingDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText amountEt;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RelativeLayout loadingBtnLayout;

  @NonNull
  public final RoundRectView loadingShape;

  @NonNull
  public final EditText nameEt;

  /**
   * Typed as EditText like amountEt and nameEt, though named without their Et ending.
   */
  @NonNull
  public final EditText nextFundingDate;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private AddOneTimeFundingDialogBinding(@NonNull CardView rootView, @NonNull EditText amountEt,
      @NonNull ImageView closeIcon, @NonNull RelativeLayout loadingBtnLayout,
      @NonNull RoundRectView loadingShape, @NonNull EditText nameEt,
      @NonNull EditText nextFundingDate, @NonNull Button saveBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.amountEt = amountEt;
    this.closeIcon = closeIcon;
    this.loadingBtnLayout = loadingBtnLayout;
    this.loadingShape = loadingShape;
    this.nameEt = nameEt;
    this.nextFundingDate = nextFundingDate;
    this.saveBtn = saveBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOneTimeFundingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root carries no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddOneTimeFundingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so the view is added to parent at most once. A true
    // flag needs a non-null parent, since addView is called on parent.
    View root = inflater.inflate(R.layout.add_one_time_funding_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddOneTimeFundingDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Eight lookups run in a fixed order. A hit on every id falls through to the return; a miss
    // jumps past it with id left on the missing view.
    missingId: {
      id = R.id.amountEt;
      EditText amountEt = ViewBindings.findChildViewById(rootView, id);
      if (amountEt == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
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

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.nextFundingDate;
      EditText nextFundingDate = ViewBindings.findChildViewById(rootView, id);
      if (nextFundingDate == null) {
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

      // Needs the root itself to be a CardView; the cast throws ClassCastException otherwise.
      return new AddOneTimeFundingDialogBinding((CardView) rootView, amountEt, closeIcon,
          loadingBtnLayout, loadingShape, nameEt, nextFundingDate, saveBtn, titleText);
    }
    // Example: a tree without nextFundingDate passes five lookups and breaks on the sixth, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
