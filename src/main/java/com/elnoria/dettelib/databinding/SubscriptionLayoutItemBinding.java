/*
 * Binds the subscription_layout_item layout: a RelativeLayout root containing a discount CardView,
 * a duration text, a LinearLayout container and a price text. inflate creates the tree detached,
 * attaches it to parent only on request, and passes the root to bind. bind looks the four children
 * up by id in that order. It returns the binding if all of them exist and otherwise throws a
 * NullPointerException with the first missing resource name.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class SubscriptionLayoutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A required child: bind rejects any tree that lacks it, so hiding the card has to be done
   * through its visibility rather than by removing it from the layout.
   */
  @NonNull
  public final CardView discountCard;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView priceText;

  private SubscriptionLayoutItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView discountCard, @NonNull TextView durationText,
      @NonNull LinearLayout mainContainer, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.discountCard = discountCard;
    this.durationText = durationText;
    this.mainContainer = mainContainer;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the item root. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.subscription_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves the failing id behind for the message, and
    // the later lookups are skipped.
    missingId: {
      id = R.id.discountCard;
      CardView discountCard = ViewBindings.findChildViewById(rootView, id);
      if (discountCard == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The cast to RelativeLayout matches getRoot's return type; any other root class would throw
      // a ClassCastException.
      return new SubscriptionLayoutItemBinding((RelativeLayout) rootView, discountCard, durationText,
          mainContainer, priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
