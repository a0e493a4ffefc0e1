/*
 * Binds the fragment_debt tree to five public fields. Unlike the other bindings in this package,
 * whose roots are CardViews, its root is a LinearLayout, which getRoot returns and bind casts to.
 * inflate builds the tree and defers to bind. bind finds addIcon, debtsTitle, noDebtsLayout,
 * premiumIcon and recyclerView in that order and throws naming the first one absent.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

@SuppressWarnings("all")
public final class FragmentDebtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout, not an ImageView, despite the name, so any listener goes on the layout.
   */
  @NonNull
  public final LinearLayout addIcon;

  @NonNull
  public final TextView debtsTitle;

  /**
   * Bound independently of recyclerView; nothing in this class changes the visibility of either.
   */
  @NonNull
  public final RelativeLayout noDebtsLayout;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentDebtBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addIcon,
      @NonNull TextView debtsTitle, @NonNull RelativeLayout noDebtsLayout,
      @NonNull ImageView premiumIcon, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.debtsTitle = debtsTitle;
    this.noDebtsLayout = noDebtsLayout;
    this.premiumIcon = premiumIcon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebtBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout params are left to whatever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. The branch below does it once, and it needs a non-null parent
    // when the flag is true.
    View root = inflater.inflate(R.layout.fragment_debt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebtBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.addIcon;
      LinearLayout addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.debtsTitle;
      TextView debtsTitle = ViewBindings.findChildViewById(rootView, id);
      if (debtsTitle == null) {
        break missingId;
      }

      id = R.id.noDebtsLayout;
      RelativeLayout noDebtsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDebtsLayout == null) {
        break missingId;
      }

      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout makes the
      // cast throw ClassCastException.
      return new FragmentDebtBinding((LinearLayout) rootView, addIcon, debtsTitle, noDebtsLayout,
          premiumIcon, recyclerView);
    }
    // id was set just before the failed lookup, so the resource name is that of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
