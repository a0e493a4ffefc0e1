/*
 * Binds the track_rv_item layout: a RelativeLayout root with amount, date, loan-name and minExtra
 * texts, two CardViews, an inner RelativeLayout and a right icon. inflate creates the tree
 * detached and passes its root to bind. bind looks up eight children by id and fails on the first
 * one missing with a NullPointerException naming it. The ninth field, rootLayout, is not looked up
 * because it is the root view itself, so rootLayout and getRoot() refer to the same object.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class TrackRvItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final CardView circleCard;

  @NonNull
  public final RelativeLayout circleLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView loanNameText;

  @NonNull
  public final TextView minExtraText;

  @NonNull
  public final CardView oneTimeFundingCard;

  @NonNull
  public final ImageView rightIcon;

  /**
   * Same instance as rootView, so changes made through either are visible through the other.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Receives the root twice, as rootView and as rootLayout; bind passes the same cast object for
   * both.
   */
  private TrackRvItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amountText,
      @NonNull CardView circleCard, @NonNull RelativeLayout circleLayout,
      @NonNull TextView dateText, @NonNull TextView loanNameText, @NonNull TextView minExtraText,
      @NonNull CardView oneTimeFundingCard, @NonNull ImageView rightIcon,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.circleCard = circleCard;
    this.circleLayout = circleLayout;
    this.dateText = dateText;
    this.loanNameText = loanNameText;
    this.minExtraText = minExtraText;
    this.oneTimeFundingCard = oneTimeFundingCard;
    this.rightIcon = rightIcon;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root itself. Attaching is done by hand only when
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.track_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackRvItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that, after a break, it names the missing child. For
    // example, if circleLayout is absent, amountText and circleCard have been found, the remaining
    // five lookups are skipped, and the message names circleLayout.
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.circleCard;
      CardView circleCard = ViewBindings.findChildViewById(rootView, id);
      if (circleCard == null) {
        break missingId;
      }

      id = R.id.circleLayout;
      RelativeLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.loanNameText;
      TextView loanNameText = ViewBindings.findChildViewById(rootView, id);
      if (loanNameText == null) {
        break missingId;
      }

      id = R.id.minExtraText;
      TextView minExtraText = ViewBindings.findChildViewById(rootView, id);
      if (minExtraText == null) {
        break missingId;
      }

      id = R.id.oneTimeFundingCard;
      CardView oneTimeFundingCard = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeFundingCard == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root layout itself carries the rootLayout id.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // The first and last arguments are both the root cast to RelativeLayout. A root of another
      // class has already thrown a ClassCastException at the earlier cast.
      return new TrackRvItemBinding((RelativeLayout) rootView, amountText, circleCard, circleLayout,
          dateText, loanNameText, minExtraText, oneTimeFundingCard, rightIcon, rootLayout);
    }
    // Reachable only by a break from one of the eight lookups. rootLayout never leads here because
    // it has no null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
