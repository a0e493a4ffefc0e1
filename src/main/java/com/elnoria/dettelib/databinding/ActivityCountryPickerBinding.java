/*
 * Binds the country picker layout into typed view references. inflate builds the tree from
 * R.layout.activity_country_picker and passes its root to bind. bind looks up each required child
 * and gives the results to the private constructor, or throws a NullPointerException naming the
 * first child it cannot find. The root must be a RelativeLayout, because bind casts it to one for
 * both the root field and main.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

/**
 * The fields are fixed once bind succeeds and point into a single view tree.
 */
public final class ActivityCountryPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final RelativeLayout loadingBtnLayout;

  @NonNull
  public final RoundRectView loadingShape;

  /**
   * This is the root view itself, the same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final CardView searchLayout;

  private ActivityCountryPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headingText, @NonNull RelativeLayout loadingBtnLayout,
      @NonNull RoundRectView loadingShape, @NonNull RelativeLayout main, @NonNull Button nextBtn,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchEt,
      @NonNull CardView searchLayout) {
    this.rootView = rootView;
    this.headingText = headingText;
    this.loadingBtnLayout = loadingBtnLayout;
    this.loadingShape = loadingShape;
    this.main = main;
    this.nextBtn = nextBtn;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, so the returned view is always the layout root that
    // bind expects. parent must be non-null if attachToParent is true, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_country_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.headingText;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.loadingBtnLayout;
      RelativeLayout loadingBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingBtnLayout == null) {
        break missingId;
      }

      id = R.id.loadingShape;
      // RoundRectView comes from the shapeofview library. A view with this ID of any other type
      // makes the assignment throw ClassCastException instead of reaching the null check.
      RoundRectView loadingShape = ViewBindings.findChildViewById(rootView, id);
      if (loadingShape == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout throws
      // ClassCastException here, after the first three lookups have passed.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      CardView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups have found a view.
      return new ActivityCountryPickerBinding((RelativeLayout) rootView, headingText,
          loadingBtnLayout, loadingShape, main, nextBtn, recyclerView, searchEt, searchLayout);
    }
    // For example, a missing searchEt produces a message ending in id/searchEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
