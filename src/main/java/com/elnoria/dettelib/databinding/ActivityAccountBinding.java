/*
 * Turns the account screen layout into one object that holds typed references to its views. The
 * inflate methods build the view tree from R.layout.activity_account and pass its root to bind.
 * bind finds each required child by ID and hands all of them to the private constructor, so a
 * binding can only be created through inflate or bind. If the layout lacks any listed child, bind
 * throws a NullPointerException that names that child's resource, so no half-filled binding is
 * ever returned. The root must be a ScrollView, because bind casts it to one for both rootView and
 * main.
 */
package com.elnoria.dettelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Each instance is tied to one inflated view tree. Its fields point into that tree and never
 * change afterwards, so a new tree needs a new binding from bind.
 */
public final class ActivityAccountBinding implements ViewBinding {
    /**
     * This is the same object as main. It is kept private and exposed through getRoot with the
     * narrower ScrollView type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView countryEndIcon;

    @NonNull
    public final TextView countryLabel;

    @NonNull
    public final RelativeLayout countryLayout;

    @NonNull
    public final TextView countryText;

    @NonNull
    public final ImageView currencyEndIcon;

    @NonNull
    public final RelativeLayout currencyLayout;

    @NonNull
    public final TextView currencyText;

    @NonNull
    public final TextView deleteAccountText;

    @NonNull
    public final TextView emailLabel;

    @NonNull
    public final RelativeLayout emailLayout;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final ImageView languageEndIcon;

    @NonNull
    public final TextView languageLabel;

    @NonNull
    public final RelativeLayout languageLayout;

    @NonNull
    public final TextView languageText;

    @NonNull
    public final TextView logoutText;

    /**
     * bind does not search for this view: it assigns the root view itself here, so main and
     * getRoot() return the same ScrollView.
     */
    @NonNull
    public final ScrollView main;

    @NonNull
    public final ImageView nickNameEndIcon;

    @NonNull
    public final TextView nickNameLabel;

    @NonNull
    public final RelativeLayout nickNameLayout;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final ImageView passwordEndIcon;

    @NonNull
    public final RelativeLayout passwordLayout;

    @NonNull
    public final TextView passwordText;

    @NonNull
    public final CardView personCard;

    @NonNull
    public final ImageView privacyPolicyEndIcon;

    @NonNull
    public final TextView privacyPolicyLabel;

    @NonNull
    public final RelativeLayout privacyPolicyLayout;

    @NonNull
    public final ImageView userImage;

    @NonNull
    public final ImageView userNameEndIcon;

    @NonNull
    public final TextView usernameLabel;

    @NonNull
    public final RelativeLayout usernameLayout;

    @NonNull
    public final TextView usernameText;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each argument is
     * non-null. Many parameters share a type (there are several TextView and ImageView arguments
     * in a row), so swapping two arguments would still compile but would wire a field to the wrong
     * view; the order must match what bind passes.
     */
    private ActivityAccountBinding(@NonNull ScrollView rootView, @NonNull ImageView backIcon,
            @NonNull ImageView countryEndIcon, @NonNull TextView countryLabel,
            @NonNull RelativeLayout countryLayout, @NonNull TextView countryText,
            @NonNull ImageView currencyEndIcon, @NonNull RelativeLayout currencyLayout,
            @NonNull TextView currencyText, @NonNull TextView deleteAccountText,
            @NonNull TextView emailLabel, @NonNull RelativeLayout emailLayout,
            @NonNull TextView emailText, @NonNull ImageView languageEndIcon,
            @NonNull TextView languageLabel, @NonNull RelativeLayout languageLayout,
            @NonNull TextView languageText, @NonNull TextView logoutText, @NonNull ScrollView main,
            @NonNull ImageView nickNameEndIcon, @NonNull TextView nickNameLabel,
            @NonNull RelativeLayout nickNameLayout, @NonNull TextView nicknameText,
            @NonNull ImageView passwordEndIcon, @NonNull RelativeLayout passwordLayout,
            @NonNull TextView passwordText, @NonNull CardView personCard,
            @NonNull ImageView privacyPolicyEndIcon, @NonNull TextView privacyPolicyLabel,
            @NonNull RelativeLayout privacyPolicyLayout, @NonNull ImageView userImage,
            @NonNull ImageView userNameEndIcon, @NonNull TextView usernameLabel,
            @NonNull RelativeLayout usernameLayout, @NonNull TextView usernameText) {
        // Plain assignments with no checks, so any validation of the views has to happen in bind
        // before this point.
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.countryEndIcon = countryEndIcon;
        this.countryLabel = countryLabel;
        this.countryLayout = countryLayout;
        this.countryText = countryText;
        this.currencyEndIcon = currencyEndIcon;
        this.currencyLayout = currencyLayout;
        this.currencyText = currencyText;
        this.deleteAccountText = deleteAccountText;
        this.emailLabel = emailLabel;
        this.emailLayout = emailLayout;
        this.emailText = emailText;
        this.languageEndIcon = languageEndIcon;
        this.languageLabel = languageLabel;
        this.languageLayout = languageLayout;
        this.languageText = languageText;
        this.logoutText = logoutText;
        this.main = main;
        this.nickNameEndIcon = nickNameEndIcon;
        this.nickNameLabel = nickNameLabel;
        this.nickNameLayout = nickNameLayout;
        this.nicknameText = nicknameText;
        this.passwordEndIcon = passwordEndIcon;
        this.passwordLayout = passwordLayout;
        this.passwordText = passwordText;
        this.personCard = personCard;
        this.privacyPolicyEndIcon = privacyPolicyEndIcon;
        this.privacyPolicyLabel = privacyPolicyLabel;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.userImage = userImage;
        this.userNameEndIcon = userNameEndIcon;
        this.usernameLabel = usernameLabel;
        this.usernameLayout = usernameLayout;
        this.usernameText = usernameText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because it is dereferenced to add the
     * view.
     */
    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below. The
        // parent still supplies layout params for the root, but the call returns the inflated root
        // itself rather than the parent, and bind needs that root.
        View root = inflater.inflate(R.layout.activity_account, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If a child is missing, the exception is thrown
            // after the root is already inside the parent.
            parent.addView(root);
        }
        // Exceptions from bind reach the caller unchanged.
        return bind(root);
    }

    @NonNull
    public static ActivityAccountBinding bind(@NonNull View rootView) {
        // Looks up each required child in order; the first missing one is reported by its ID.
        int id;
        // A labeled block. Each failed lookup breaks out with id still holding the ID just tried.
        // Success returns from inside the block, so falling out of it is the only way to reach the
        // throw below.
        missingId: {
            // Lookups run in the order the fields are declared. For example, if both backIcon and
            // userImage are absent, only backIcon is reported, because the first break ends the
            // search.
            id = R.id.backIcon;
            // If a view with this ID exists but is not an ImageView, the typed assignment throws
            // ClassCastException before the null check is reached. The same holds for every typed
            // lookup below.
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.countryEndIcon;
            ImageView countryEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (countryEndIcon == null) {
                break missingId;
            }

            id = R.id.countryLabel;
            TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
            if (countryLabel == null) {
                break missingId;
            }

            id = R.id.countryLayout;
            RelativeLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
            if (countryLayout == null) {
                break missingId;
            }

            id = R.id.countryText;
            TextView countryText = ViewBindings.findChildViewById(rootView, id);
            if (countryText == null) {
                break missingId;
            }

            id = R.id.currencyEndIcon;
            ImageView currencyEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (currencyEndIcon == null) {
                break missingId;
            }

            id = R.id.currencyLayout;
            RelativeLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
            if (currencyLayout == null) {
                break missingId;
            }

            id = R.id.currencyText;
            TextView currencyText = ViewBindings.findChildViewById(rootView, id);
            if (currencyText == null) {
                break missingId;
            }

            id = R.id.deleteAccountText;
            TextView deleteAccountText = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountText == null) {
                break missingId;
            }

            id = R.id.emailLabel;
            TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailLabel == null) {
                break missingId;
            }

            id = R.id.emailLayout;
            RelativeLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.emailText;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.languageEndIcon;
            ImageView languageEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (languageEndIcon == null) {
                break missingId;
            }

            id = R.id.languageLabel;
            TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
            if (languageLabel == null) {
                break missingId;
            }

            id = R.id.languageLayout;
            RelativeLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
            if (languageLayout == null) {
                break missingId;
            }

            id = R.id.languageText;
            TextView languageText = ViewBindings.findChildViewById(rootView, id);
            if (languageText == null) {
                break missingId;
            }

            id = R.id.logoutText;
            TextView logoutText = ViewBindings.findChildViewById(rootView, id);
            if (logoutText == null) {
                break missingId;
            }

            // The root is the main view itself, so it is cast rather than looked up. If the
            // layout's root is not a ScrollView, this cast throws ClassCastException, but only if
            // every earlier lookup succeeded, since a missing earlier child throws first.
            ScrollView main = (ScrollView) rootView;

            // Lookups resume after the root cast, again in field order.
            id = R.id.nickNameEndIcon;
            ImageView nickNameEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (nickNameEndIcon == null) {
                break missingId;
            }

            id = R.id.nickNameLabel;
            TextView nickNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nickNameLabel == null) {
                break missingId;
            }

            id = R.id.nickNameLayout;
            RelativeLayout nickNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nickNameLayout == null) {
                break missingId;
            }

            id = R.id.nicknameText;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.passwordEndIcon;
            ImageView passwordEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (passwordEndIcon == null) {
                break missingId;
            }

            id = R.id.passwordLayout;
            RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.passwordText;
            TextView passwordText = ViewBindings.findChildViewById(rootView, id);
            if (passwordText == null) {
                break missingId;
            }

            id = R.id.personCard;
            // CardView comes from androidx, so the layout's element type must match it for the
            // typed assignment to succeed.
            CardView personCard = ViewBindings.findChildViewById(rootView, id);
            if (personCard == null) {
                break missingId;
            }

            id = R.id.privacyPolicyEndIcon;
            ImageView privacyPolicyEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyEndIcon == null) {
                break missingId;
            }

            id = R.id.privacyPolicyLabel;
            TextView privacyPolicyLabel = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLabel == null) {
                break missingId;
            }

            id = R.id.privacyPolicyLayout;
            RelativeLayout privacyPolicyLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLayout == null) {
                break missingId;
            }

            id = R.id.userImage;
            ImageView userImage = ViewBindings.findChildViewById(rootView, id);
            if (userImage == null) {
                break missingId;
            }

            id = R.id.userNameEndIcon;
            ImageView userNameEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (userNameEndIcon == null) {
                break missingId;
            }

            id = R.id.usernameLabel;
            TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
            if (usernameLabel == null) {
                break missingId;
            }

            id = R.id.usernameLayout;
            RelativeLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
            if (usernameLayout == null) {
                break missingId;
            }

            // This is the last required child. Once it is found, every constructor argument is
            // known to be non-null.
            id = R.id.usernameText;
            TextView usernameText = ViewBindings.findChildViewById(rootView, id);
            if (usernameText == null) {
                break missingId;
            }

            // rootView is cast to ScrollView a second time for the private root field, so rootView
            // and main end up as one object.
            return new ActivityAccountBinding((ScrollView) rootView, backIcon, countryEndIcon,
                    countryLabel, countryLayout, countryText, currencyEndIcon, currencyLayout,
                    currencyText, deleteAccountText, emailLabel, emailLayout, emailText,
                    languageEndIcon, languageLabel, languageLayout, languageText, logoutText, main,
                    nickNameEndIcon, nickNameLabel, nickNameLayout, nicknameText, passwordEndIcon,
                    passwordLayout, passwordText, personCard, privacyPolicyEndIcon,
                    privacyPolicyLabel, privacyPolicyLayout, userImage, userNameEndIcon,
                    usernameLabel, usernameLayout, usernameText);
        }
        // getResourceName returns the full package:type/entry form. For example, a missing
        // countryLabel gives a message ending in id/countryLabel, after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException marks a layout that lacks a required view, and the caller never
        // receives a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
