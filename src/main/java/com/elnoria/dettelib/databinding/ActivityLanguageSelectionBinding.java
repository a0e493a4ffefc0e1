/*
 * Binds the language-selection layout to four typed view references under a LinearLayout root.
 * inflate creates the tree and delegates to bind. bind checks each required ID in turn and either
 * builds the binding or throws with the resource name of the first missing view.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Holds typed references to the views of R.layout.activity_language_selection, whose root is a
 * LinearLayout. All four fields are non-null after bind.
 */
public final class ActivityLanguageSelectionBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout instead of View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final Button nextBtn;

  /**
   * Only the reference is bound. This class sets no adapter, so the list stays empty until a
   * caller supplies one.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEt;

  /**
   * Only bind calls this, and only once every argument has been found.
   */
  private ActivityLanguageSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIcon, @NonNull Button nextBtn, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.nextBtn = nextBtn;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment, so the root's layout_ attributes are not
    // applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true and bind throws, root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // Order is alphabetical by field. A layout lacking both nextBtn and searchEt fails on
      // nextBtn, and the searchEt lookup never runs.
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The cast to RecyclerView happens at this assignment. A view of another type with this ID
      // throws ClassCastException instead of reaching the null check.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityLanguageSelectionBinding((LinearLayout) rootView, closeIcon, nextBtn,
          recyclerView, searchEt);
    }
    // The message carries the full resource name, for example "<package>:id/searchEt", which can
    // be searched for in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
