/*
 * Binds the one_time_funding_item layout, whose RelativeLayout root holds amount, date and name
 * texts, a right-side icon and a CardView. inflate creates the tree and defers to bind. bind
 * resolves the five children by id in declaration order and returns a binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id. Because the
 * root here is a RelativeLayout, getRoot returns that type rather than a CardView.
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

public final class OneTimeFundingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final CardView walletCard;

  private OneTimeFundingItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amountText,
      @NonNull TextView dateText, @NonNull TextView nameText, @NonNull ImageView rightIcon,
      @NonNull CardView walletCard) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.dateText = dateText;
    this.nameText = nameText;
    this.rightIcon = rightIcon;
    this.walletCard = walletCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent shortcut: the root gets no layout params from a container until it is added
   * somewhere.
   */
  @NonNull
  public static OneTimeFundingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneTimeFundingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the item root is returned, and passing parent lets its layout
    // attributes resolve against that container. If attachToParent is true and parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.one_time_funding_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneTimeFundingItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still holding that view's id. For example, if
    // rightIcon is absent, amountText, dateText and nameText have been found, walletCard is never
    // searched, and the message names rightIcon.
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.walletCard;
      CardView walletCard = ViewBindings.findChildViewById(rootView, id);
      if (walletCard == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout with a different root class fails here with a
      // ClassCastException.
      return new OneTimeFundingItemBinding((RelativeLayout) rootView, amountText, dateText,
          nameText, rightIcon, walletCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
