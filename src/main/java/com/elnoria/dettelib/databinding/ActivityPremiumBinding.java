/*
 * Binds the premium screen layout: a close icon, a CardView, a RecyclerView and a details TextView
 * under a LinearLayout root. inflate builds the tree, and bind resolves each ID before calling the
 * private constructor. A missing view makes bind throw with that view's resource name.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Holds typed references to the views of R.layout.activity_premium, whose root is a
 * LinearLayout. All four fields are non-null after bind.
 */
public final class ActivityPremiumBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  /**
   * A CardView from the androidx.cardview library rather than a platform widget. The view under
   * this ID must be that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView proceedCard;

  /**
   * This class sets no adapter; it stores only the reference.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound as a plain TextView. Nothing here writes its text.
   */
  @NonNull
  public final TextView selectedPackageDetailsText;

  private ActivityPremiumBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon,
      @NonNull CardView proceedCard, @NonNull RecyclerView recyclerView,
      @NonNull TextView selectedPackageDetailsText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.proceedCard = proceedCard;
    this.recyclerView = recyclerView;
    this.selectedPackageDetailsText = selectedPackageDetailsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A bind failure with attachToParent true leaves root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // Four lookups in alphabetical field order. If proceedCard and recyclerView are both
      // missing, proceedCard is the one reported.
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.proceedCard;
      CardView proceedCard = ViewBindings.findChildViewById(rootView, id);
      if (proceedCard == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectedPackageDetailsText;
      TextView selectedPackageDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPackageDetailsText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPremiumBinding((LinearLayout) rootView, closeIcon, proceedCard,
          recyclerView, selectedPackageDetailsText);
    }
    // The message shows the resource name, for example "<package>:id/selectedPackageDetailsText",
    // not the raw int ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
