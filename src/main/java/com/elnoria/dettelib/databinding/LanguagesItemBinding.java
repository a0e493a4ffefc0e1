/*
 * Binds the languages_item layout, whose root element must be a LinearLayoutCompat, to its three
 * required child views. Callers inflate through either inflate overload or pass an existing view
 * to bind, which looks up name, nativeName and selectedImage in that order and throws on the first
 * one missing, so every field of a returned instance is non-null.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

public final class LanguagesItemBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as the appcompat LinearLayoutCompat rather than a plain
   * LinearLayout.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nativeName;

  @NonNull
  public final ImageView selectedImage;

  private LanguagesItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView name,
      @NonNull TextView nativeName, @NonNull ImageView selectedImage) {
    this.rootView = rootView;
    this.name = name;
    this.nativeName = nativeName;
    this.selectedImage = selectedImage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguagesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the item's own root as the view handed to bind; a non-null
    // parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.languages_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguagesItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that the code after the labeled block can name the
    // missing view.
    int id;
    // The first null lookup breaks out of this block; if both name and selectedImage were absent,
    // only name would be reported.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nativeName;
      TextView nativeName = ViewBindings.findChildViewById(rootView, id);
      if (nativeName == null) {
        break missingId;
      }

      id = R.id.selectedImage;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root element is a
      // LinearLayoutCompat.
      return new LanguagesItemBinding((LinearLayoutCompat) rootView, name, nativeName,
          selectedImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
