/*
 * Keeps direct references to the 15 required views of the fragment_strategy layout, whose root
 * element must be a LinearLayout. Both inflate overloads inflate without attaching, optionally add
 * the root to a parent, and then pass the root to bind. bind looks up every child by id in field
 * order and constructs the object only when all lookups have succeeded, so every public field of a
 * returned instance is non-null. On the first failed lookup it throws with the resource name of
 * the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Holds only final references, so an instance always points at the single view tree it was bound
 * to.
 */
public final class FragmentStrategyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avalancheSelectedIcon;

  @NonNull
  public final TextView avalancheTitle;

  @NonNull
  public final RelativeLayout debtAvalancheLayout;

  @NonNull
  public final RelativeLayout debtSnowballLayout;

  @NonNull
  public final RelativeLayout extraLayout;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView minText;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ImageView snowballSelectedIcon;

  /**
   * The lower-case t matches R.id.snowballtitle used in bind; renaming the field alone does not
   * change which id is looked up.
   */
  @NonNull
  public final TextView snowballtitle;

  @NonNull
  public final TextView totalText;

  /**
   * Typed as LinearLayout here, while the field of the same name in FragmentHomeBinding is a
   * ScrollView; each class types it separately, by its own layout.
   */
  @NonNull
  public final LinearLayout uiLayout;

  @NonNull
  public final RelativeLayout upcomingLayout;

  @NonNull
  public final TextView upcomingOneTimeFundingText;

  /**
   * Private, so only bind creates instances, and it stores the references unchecked because bind
   * has already rejected nulls.
   */
  private FragmentStrategyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avalancheSelectedIcon, @NonNull TextView avalancheTitle,
      @NonNull RelativeLayout debtAvalancheLayout, @NonNull RelativeLayout debtSnowballLayout,
      @NonNull RelativeLayout extraLayout, @NonNull TextView extraText, @NonNull TextView minText,
      @NonNull TextView noDataText, @NonNull ImageView rightArrow,
      @NonNull ImageView snowballSelectedIcon, @NonNull TextView snowballtitle,
      @NonNull TextView totalText, @NonNull LinearLayout uiLayout,
      @NonNull RelativeLayout upcomingLayout, @NonNull TextView upcomingOneTimeFundingText) {
    this.rootView = rootView;
    this.avalancheSelectedIcon = avalancheSelectedIcon;
    this.avalancheTitle = avalancheTitle;
    this.debtAvalancheLayout = debtAvalancheLayout;
    this.debtSnowballLayout = debtSnowballLayout;
    this.extraLayout = extraLayout;
    this.extraText = extraText;
    this.minText = minText;
    this.noDataText = noDataText;
    this.rightArrow = rightArrow;
    this.snowballSelectedIcon = snowballSelectedIcon;
    this.snowballtitle = snowballtitle;
    this.totalText = totalText;
    this.uiLayout = uiLayout;
    this.upcomingLayout = upcomingLayout;
    this.upcomingOneTimeFundingText = upcomingOneTimeFundingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, no layout parameters can be built for the root, so its layout_ attributes
   * are not applied.
   */
  @NonNull
  public static FragmentStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root, not parent, comes back and is passed to
    // bind.
    View root = inflater.inflate(R.layout.fragment_strategy, parent, false);
    // Attaching after inflation keeps root as the value handed to bind while giving the same
    // attached result.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStrategyBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still names the failed lookup for
    // the message below.
    int id;
    // Any null lookup breaks out of this block; the final return is the only normal exit. Because
    // checks run in field order, if both extraText and totalText were missing, only extraText
    // would be reported.
    missingId: {
      id = R.id.avalancheSelectedIcon;
      // findChildViewById returns null when no view below rootView has this id; a view of a
      // different class under this id throws ClassCastException on assignment instead.
      ImageView avalancheSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (avalancheSelectedIcon == null) {
        break missingId;
      }

      id = R.id.avalancheTitle;
      TextView avalancheTitle = ViewBindings.findChildViewById(rootView, id);
      if (avalancheTitle == null) {
        break missingId;
      }

      id = R.id.debtAvalancheLayout;
      RelativeLayout debtAvalancheLayout = ViewBindings.findChildViewById(rootView, id);
      if (debtAvalancheLayout == null) {
        break missingId;
      }

      id = R.id.debtSnowballLayout;
      RelativeLayout debtSnowballLayout = ViewBindings.findChildViewById(rootView, id);
      if (debtSnowballLayout == null) {
        break missingId;
      }

      id = R.id.extraLayout;
      RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.extraText;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.minText;
      TextView minText = ViewBindings.findChildViewById(rootView, id);
      if (minText == null) {
        break missingId;
      }

      id = R.id.noDataText;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.snowballSelectedIcon;
      ImageView snowballSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (snowballSelectedIcon == null) {
        break missingId;
      }

      id = R.id.snowballtitle;
      TextView snowballtitle = ViewBindings.findChildViewById(rootView, id);
      if (snowballtitle == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.uiLayout;
      LinearLayout uiLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLayout == null) {
        break missingId;
      }

      id = R.id.upcomingLayout;
      RelativeLayout upcomingLayout = ViewBindings.findChildViewById(rootView, id);
      if (upcomingLayout == null) {
        break missingId;
      }

      id = R.id.upcomingOneTimeFundingText;
      TextView upcomingOneTimeFundingText = ViewBindings.findChildViewById(rootView, id);
      if (upcomingOneTimeFundingText == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentStrategyBinding((LinearLayout) rootView, avalancheSelectedIcon,
          avalancheTitle, debtAvalancheLayout, debtSnowballLayout, extraLayout, extraText, minText,
          noDataText, rightArrow, snowballSelectedIcon, snowballtitle, totalText, uiLayout,
          upcomingLayout, upcomingOneTimeFundingText);
    }
    // getResourceName gives a name of the form package:id/entry, for example ending in id/minText,
    // so the message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
