/*
 * Binds the one-time-funding list layout: three icons, a text view and a RecyclerView under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind looks up each ID in
 * order and returns a binding only when all five are found, otherwise it throws with the first
 * missing resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Holds typed references to the views of R.layout.activity_one_time_funding_list. recyclerView and
 * noItemText fill the same area, and the activity shows one of them at a time.
 */
public final class ActivityOneTimeFundingListBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * addIcon, backIcon and premiumIcon are all ImageView, so nothing but their IDs distinguishes
   * them. Swapped IDs in the layout would bind without complaint.
   */
  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView backIcon;

  /**
   * Bound as a plain TextView. This class does not decide when it is visible.
   */
  @NonNull
  public final TextView noItemText;

  @NonNull
  public final ImageView premiumIcon;

  /**
   * Only the reference is bound. This class sets no adapter, so the list shows no rows until a
   * caller supplies one.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The three ImageView parameters are interchangeable to the compiler, so their order must match
   * the call in bind.
   */
  private ActivityOneTimeFundingListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addIcon, @NonNull ImageView backIcon, @NonNull TextView noItemText,
      @NonNull ImageView premiumIcon, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.backIcon = backIcon;
    this.noItemText = noItemText;
    this.premiumIcon = premiumIcon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOneTimeFundingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, no attachment, and the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneTimeFundingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_one_time_funding_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent true, a failure in bind throws after root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOneTimeFundingListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // Alphabetical order of field name. A layout lacking premiumIcon and recyclerView fails on
      // premiumIcon.
      id = R.id.addIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.noItemText;
      TextView noItemText = ViewBindings.findChildViewById(rootView, id);
      if (noItemText == null) {
        break missingId;
      }

      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The cast to RecyclerView happens at this assignment. A differently typed view with this ID
      // throws ClassCastException here.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityOneTimeFundingListBinding((LinearLayout) rootView, addIcon, backIcon,
          noItemText, premiumIcon, recyclerView);
    }
    // Reports "<package>:id/<name>" for the first view not found, for example
    // "<package>:id/noItemText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
