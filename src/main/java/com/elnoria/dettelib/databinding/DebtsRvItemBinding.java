/*
 * Binds one debts_rv_item tree, a CardView holding five TextViews, a ProgressBar and an ImageView,
 * to public fields. The three-argument inflate lets a caller pass a container so the root gets
 * that container's layout params while staying detached unless asked. bind checks all seven ids
 * before constructing, so a returned object has every field set.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class DebtsRvItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView aprtext;

  @NonNull
  public final TextView debtAmountText;

  @NonNull
  public final TextView debtNameText;

  /**
   * Separate from debtProgressText; this class only exposes both views and sets no value on
   * either.
   */
  @NonNull
  public final ProgressBar debtProgressBar;

  @NonNull
  public final TextView debtProgressText;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextView minimumText;

  private DebtsRvItemBinding(@NonNull CardView rootView, @NonNull TextView aprtext,
      @NonNull TextView debtAmountText, @NonNull TextView debtNameText,
      @NonNull ProgressBar debtProgressBar, @NonNull TextView debtProgressText,
      @NonNull ImageView editIcon, @NonNull TextView minimumText) {
    this.rootView = rootView;
    this.aprtext = aprtext;
    this.debtAmountText = debtAmountText;
    this.debtNameText = debtNameText;
    this.debtProgressBar = debtProgressBar;
    this.debtProgressText = debtProgressText;
    this.editIcon = editIcon;
    this.minimumText = minimumText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebtsRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebtsRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater uses parent only for layout params. Attaching happens in the
    // branch below, and only when asked.
    View root = inflater.inflate(R.layout.debts_rv_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebtsRvItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Order: aprtext, debtAmountText, debtNameText, debtProgressBar, debtProgressText, editIcon,
    // minimumText. If editIcon is missing, five views are found, id is left on R.id.editIcon, and
    // minimumText is never looked up.
    missingId: {
      id = R.id.aprtext;
      TextView aprtext = ViewBindings.findChildViewById(rootView, id);
      if (aprtext == null) {
        break missingId;
      }

      id = R.id.debtAmountText;
      TextView debtAmountText = ViewBindings.findChildViewById(rootView, id);
      if (debtAmountText == null) {
        break missingId;
      }

      id = R.id.debtNameText;
      TextView debtNameText = ViewBindings.findChildViewById(rootView, id);
      if (debtNameText == null) {
        break missingId;
      }

      id = R.id.debtProgressBar;
      ProgressBar debtProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (debtProgressBar == null) {
        break missingId;
      }

      id = R.id.debtProgressText;
      TextView debtProgressText = ViewBindings.findChildViewById(rootView, id);
      if (debtProgressText == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.minimumText;
      TextView minimumText = ViewBindings.findChildViewById(rootView, id);
      if (minimumText == null) {
        break missingId;
      }

      // The cast requires the root itself to be a CardView, or it throws ClassCastException.
      return new DebtsRvItemBinding((CardView) rootView, aprtext, debtAmountText, debtNameText,
          debtProgressBar, debtProgressText, editIcon, minimumText);
    }
    // Converts the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
