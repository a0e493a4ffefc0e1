/*
 * Binds the main layout under a RelativeLayout root. It exposes a progress bar, a fragment
 * container, a LinearLayout named uiLayout, and four bottom entries (debt, home, strategy, track),
 * each made of a LinearLayout, an ImageView and a TextView. inflate builds the tree and calls
 * bind. bind performs fifteen lookups in sequence and either builds the binding or throws at the
 * first miss. Because every entry repeats the same three view types, the code relies on IDs alone
 * to keep the entries apart.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Holds typed references to the views of R.layout.activity_main: the startup spinner, the
 * fragment container and the four bottom tabs, each with its icon and label.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private; getRoot narrows the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * debtIcon, debtLayout and debtText form one entry. homeIcon/homeLayout/homeText,
   * strategyIcon/strategyLayout/strategyText and trackIcon/trackLayout/trackText follow the same
   * pattern.
   */
  @NonNull
  public final ImageView debtIcon;

  @NonNull
  public final LinearLayout debtLayout;

  @NonNull
  public final TextView debtText;

  /**
   * Field name and resource name differ. The ID is fragment_container, and that spelling is what
   * appears in a missing-view message.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final LinearLayout homeLayout;

  @NonNull
  public final TextView homeText;

  /**
   * Resolved like every other view. This class neither shows nor hides it.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView strategyIcon;

  @NonNull
  public final LinearLayout strategyLayout;

  @NonNull
  public final TextView strategyText;

  @NonNull
  public final ImageView trackIcon;

  @NonNull
  public final LinearLayout trackLayout;

  @NonNull
  public final TextView trackText;

  /**
   * Looked up from the root like the rest. bind does not check which views sit inside it.
   */
  @NonNull
  public final LinearLayout uiLayout;

  /**
   * Sixteen positional parameters, many of one type: four ImageView, five LinearLayout and four
   * TextView. A swapped argument compiles and silently rewires a tab, so the order must match the
   * call in bind.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView debtIcon,
      @NonNull LinearLayout debtLayout, @NonNull TextView debtText,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView homeIcon,
      @NonNull LinearLayout homeLayout, @NonNull TextView homeText,
      @NonNull ProgressBar progressBar, @NonNull ImageView strategyIcon,
      @NonNull LinearLayout strategyLayout, @NonNull TextView strategyText,
      @NonNull ImageView trackIcon, @NonNull LinearLayout trackLayout, @NonNull TextView trackText,
      @NonNull LinearLayout uiLayout) {
    this.rootView = rootView;
    this.debtIcon = debtIcon;
    this.debtLayout = debtLayout;
    this.debtText = debtText;
    this.fragmentContainer = fragmentContainer;
    this.homeIcon = homeIcon;
    this.homeLayout = homeLayout;
    this.homeText = homeText;
    this.progressBar = progressBar;
    this.strategyIcon = strategyIcon;
    this.strategyLayout = strategyLayout;
    this.strategyText = strategyText;
    this.trackIcon = trackIcon;
    this.trackLayout = trackLayout;
    this.trackText = trackText;
    this.uiLayout = uiLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout_ attributes are not applied by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so root is always this layout's own
    // root. With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a lookup fails after attachToParent added root to parent, the view stays in parent when
    // bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      // Fifteen lookups in alphabetical order of field name. If trackText and uiLayout are both
      // missing, the message names trackText, after fourteen successful lookups.
      id = R.id.debtIcon;
      ImageView debtIcon = ViewBindings.findChildViewById(rootView, id);
      if (debtIcon == null) {
        break missingId;
      }

      id = R.id.debtLayout;
      LinearLayout debtLayout = ViewBindings.findChildViewById(rootView, id);
      if (debtLayout == null) {
        break missingId;
      }

      id = R.id.debtText;
      TextView debtText = ViewBindings.findChildViewById(rootView, id);
      if (debtText == null) {
        break missingId;
      }

      // The only lookup whose ID spelling differs from its field; the field name is the camel-case
      // form.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.homeIcon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.homeLayout;
      LinearLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.id.homeText;
      TextView homeText = ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The cast to ProgressBar is applied at this assignment. A view with this ID but another
      // type throws ClassCastException before the null check.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.strategyIcon;
      ImageView strategyIcon = ViewBindings.findChildViewById(rootView, id);
      if (strategyIcon == null) {
        break missingId;
      }

      id = R.id.strategyLayout;
      LinearLayout strategyLayout = ViewBindings.findChildViewById(rootView, id);
      if (strategyLayout == null) {
        break missingId;
      }

      id = R.id.strategyText;
      TextView strategyText = ViewBindings.findChildViewById(rootView, id);
      if (strategyText == null) {
        break missingId;
      }

      id = R.id.trackIcon;
      ImageView trackIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackIcon == null) {
        break missingId;
      }

      id = R.id.trackLayout;
      LinearLayout trackLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackLayout == null) {
        break missingId;
      }

      id = R.id.trackText;
      TextView trackText = ViewBindings.findChildViewById(rootView, id);
      if (trackText == null) {
        break missingId;
      }

      // Last lookup, so a layout missing only uiLayout still pays for the fourteen earlier
      // searches before failing.
      id = R.id.uiLayout;
      LinearLayout uiLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, debtIcon, debtLayout, debtText,
          fragmentContainer, homeIcon, homeLayout, homeText, progressBar, strategyIcon,
          strategyLayout, strategyText, trackIcon, trackLayout, trackText, uiLayout);
    }
    // A missing container reads "Missing required view with ID: <package>:id/fragment_container",
    // using the resource spelling rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
