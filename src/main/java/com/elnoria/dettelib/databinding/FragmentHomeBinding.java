/*
 * Keeps direct references to the views of the fragment_home layout so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller with an already
 * inflated tree can call bind directly. bind looks up all 26 required children by id in a fixed
 * order and builds the object only after every lookup has succeeded, so every public field of a
 * returned instance is non-null. The layout's root element must be a RelativeLayout, and getRoot
 * hands that root back.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnoria.dettelib.R;

/**
 * Instances hold only final references and never change after construction, so one instance stays
 * tied to the single view tree it was bound to.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the return type from View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final CardView buyPremiumCard;

  @NonNull
  public final ImageView calculatorImage;

  @NonNull
  public final TextView debtFreeCountdownText;

  @NonNull
  public final TextView debtFreeDateText;

  @NonNull
  public final TextView debtNameText;

  @NonNull
  public final ProgressBar debtProgressBar;

  @NonNull
  public final TextView debtProgressText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView howMuchGainText;

  @NonNull
  public final TextView monthsLabelText;

  @NonNull
  public final LinearLayout monthsLayout;

  @NonNull
  public final TextView monthsNumberText;

  @NonNull
  public final Button moveToDebtButton;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final CardView personCard;

  @NonNull
  public final TextView totalDebtText;

  @NonNull
  public final TextView totalPaidText;

  /**
   * Typed as ScrollView, so the view with this id in fragment_home must be a ScrollView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView uiLayout;

  @NonNull
  public final CardView upgradeToPremiumCard;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView welcomeUsernameText;

  @NonNull
  public final LinearLayout yearsAndMonthsLayout;

  @NonNull
  public final TextView yearsLabelText;

  @NonNull
  public final LinearLayout yearsLayout;

  @NonNull
  public final TextView yearsNumberText;

  /**
   * Private so that bind is the only way to create an instance; it stores the references without
   * checks because bind has already rejected any null.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView balanceText,
      @NonNull CardView buyPremiumCard, @NonNull ImageView calculatorImage,
      @NonNull TextView debtFreeCountdownText, @NonNull TextView debtFreeDateText,
      @NonNull TextView debtNameText, @NonNull ProgressBar debtProgressBar,
      @NonNull TextView debtProgressText, @NonNull RelativeLayout headerLayout,
      @NonNull TextView howMuchGainText, @NonNull TextView monthsLabelText,
      @NonNull LinearLayout monthsLayout, @NonNull TextView monthsNumberText,
      @NonNull Button moveToDebtButton, @NonNull LinearLayout noDataLayout,
      @NonNull CardView personCard, @NonNull TextView totalDebtText, @NonNull TextView totalPaidText,
      @NonNull ScrollView uiLayout, @NonNull CardView upgradeToPremiumCard,
      @NonNull ImageView userImage, @NonNull TextView welcomeUsernameText,
      @NonNull LinearLayout yearsAndMonthsLayout, @NonNull TextView yearsLabelText,
      @NonNull LinearLayout yearsLayout, @NonNull TextView yearsNumberText) {
    this.rootView = rootView;
    this.balanceText = balanceText;
    this.buyPremiumCard = buyPremiumCard;
    this.calculatorImage = calculatorImage;
    this.debtFreeCountdownText = debtFreeCountdownText;
    this.debtFreeDateText = debtFreeDateText;
    this.debtNameText = debtNameText;
    this.debtProgressBar = debtProgressBar;
    this.debtProgressText = debtProgressText;
    this.headerLayout = headerLayout;
    this.howMuchGainText = howMuchGainText;
    this.monthsLabelText = monthsLabelText;
    this.monthsLayout = monthsLayout;
    this.monthsNumberText = monthsNumberText;
    this.moveToDebtButton = moveToDebtButton;
    this.noDataLayout = noDataLayout;
    this.personCard = personCard;
    this.totalDebtText = totalDebtText;
    this.totalPaidText = totalPaidText;
    this.uiLayout = uiLayout;
    this.upgradeToPremiumCard = upgradeToPremiumCard;
    this.userImage = userImage;
    this.welcomeUsernameText = welcomeUsernameText;
    this.yearsAndMonthsLayout = yearsAndMonthsLayout;
    this.yearsLabelText = yearsLabelText;
    this.yearsLayout = yearsLayout;
    this.yearsNumberText = yearsNumberText;
  }

  /**
   * Returns the same view that was passed to bind, so after inflate(inflater, parent, true) it is
   * the view already added to parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout parameters for the root, so the root
   * element's layout_ attributes are not applied and the view stays detached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout parameters for the root here; attaching it is a
   * separate step controlled by attachToParent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root; with true it
    // would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Adding the view afterwards reaches the same attached state while keeping root, not parent,
    // as the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches fragment_home, whether it came from inflate or was
   * inflated elsewhere.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Each failed lookup breaks out of this block, and the block never completes normally because
    // its last statement returns. Lookups run in field order, so only the first missing view is
    // reported: if both debtNameText and yearsNumberText were absent, the message would name
    // debtNameText.
    missingId: {
      id = R.id.balanceText;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id; its generic result is cast to the variable's type, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.buyPremiumCard;
      CardView buyPremiumCard = ViewBindings.findChildViewById(rootView, id);
      if (buyPremiumCard == null) {
        break missingId;
      }

      id = R.id.calculatorImage;
      ImageView calculatorImage = ViewBindings.findChildViewById(rootView, id);
      if (calculatorImage == null) {
        break missingId;
      }

      id = R.id.debtFreeCountdownText;
      TextView debtFreeCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (debtFreeCountdownText == null) {
        break missingId;
      }

      id = R.id.debtFreeDateText;
      TextView debtFreeDateText = ViewBindings.findChildViewById(rootView, id);
      if (debtFreeDateText == null) {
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

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.howMuchGainText;
      TextView howMuchGainText = ViewBindings.findChildViewById(rootView, id);
      if (howMuchGainText == null) {
        break missingId;
      }

      id = R.id.monthsLabelText;
      TextView monthsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (monthsLabelText == null) {
        break missingId;
      }

      id = R.id.monthsLayout;
      LinearLayout monthsLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthsLayout == null) {
        break missingId;
      }

      id = R.id.monthsNumberText;
      TextView monthsNumberText = ViewBindings.findChildViewById(rootView, id);
      if (monthsNumberText == null) {
        break missingId;
      }

      id = R.id.moveToDebtButton;
      Button moveToDebtButton = ViewBindings.findChildViewById(rootView, id);
      if (moveToDebtButton == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.personCard;
      CardView personCard = ViewBindings.findChildViewById(rootView, id);
      if (personCard == null) {
        break missingId;
      }

      id = R.id.totalDebtText;
      TextView totalDebtText = ViewBindings.findChildViewById(rootView, id);
      if (totalDebtText == null) {
        break missingId;
      }

      id = R.id.totalPaidText;
      TextView totalPaidText = ViewBindings.findChildViewById(rootView, id);
      if (totalPaidText == null) {
        break missingId;
      }

      id = R.id.uiLayout;
      ScrollView uiLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLayout == null) {
        break missingId;
      }

      id = R.id.upgradeToPremiumCard;
      CardView upgradeToPremiumCard = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToPremiumCard == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.welcomeUsernameText;
      TextView welcomeUsernameText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeUsernameText == null) {
        break missingId;
      }

      id = R.id.yearsAndMonthsLayout;
      LinearLayout yearsAndMonthsLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearsAndMonthsLayout == null) {
        break missingId;
      }

      id = R.id.yearsLabelText;
      TextView yearsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (yearsLabelText == null) {
        break missingId;
      }

      id = R.id.yearsLayout;
      LinearLayout yearsLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearsLayout == null) {
        break missingId;
      }

      id = R.id.yearsNumberText;
      TextView yearsNumberText = ViewBindings.findChildViewById(rootView, id);
      if (yearsNumberText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here, even after all children were found.
      return new FragmentHomeBinding((RelativeLayout) rootView, balanceText, buyPremiumCard,
          calculatorImage, debtFreeCountdownText, debtFreeDateText, debtNameText, debtProgressBar,
          debtProgressText, headerLayout, howMuchGainText, monthsLabelText, monthsLayout,
          monthsNumberText, moveToDebtButton, noDataLayout, personCard, totalDebtText,
          totalPaidText, uiLayout, upgradeToPremiumCard, userImage, welcomeUsernameText,
          yearsAndMonthsLayout, yearsLabelText, yearsLayout, yearsNumberText);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/balanceText when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps bind's @NonNull contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
