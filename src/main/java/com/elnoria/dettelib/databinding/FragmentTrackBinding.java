/*
 * Keeps direct references to the three required children of the fragment_track layout and to its
 * root, which must be a LinearLayout. The inflate overloads inflate without attaching, optionally
 * add the root to a parent and then call bind; bind checks each child by id in order and throws on
 * the first one missing, so every field of a returned instance is non-null.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class FragmentTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout noDebtsLayout;

  @NonNull
  public final RelativeLayout progressBarLayout;

  /**
   * Typed as the androidx RecyclerView, so the view with this id in fragment_track must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTrackBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout noDebtsLayout, @NonNull RelativeLayout progressBarLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.noDebtsLayout = noDebtsLayout;
    this.progressBarLayout = progressBarLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own root and not parent when it reaches
    // bind.
    View root = inflater.inflate(R.layout.fragment_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id that was
    // not found.
    int id;
    // Checks run in field order; if both noDebtsLayout and recyclerView were missing, only
    // noDebtsLayout would be reported.
    missingId: {
      id = R.id.noDebtsLayout;
      RelativeLayout noDebtsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDebtsLayout == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      RelativeLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root element is a LinearLayout.
      return new FragmentTrackBinding((LinearLayout) rootView, noDebtsLayout, progressBarLayout,
          recyclerView);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
