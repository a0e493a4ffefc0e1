/*
 * Picks the first screen after launch. A saved language is required first, falling back to the
 * system language. A Firebase-signed-in user is routed by the loaded user record. Everyone else
 * goes to the login/sign-up screen. Every route ends in clearBackStackAndOpen, and only the two
 * Handler branches wait a fixed 1500 ms.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.google.firebase.auth.FirebaseAuth

private const val TAG = "SplashActivityTag"

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the splash layout is inflated with this theme rather
        // than the manifest one.
        setTheme(R.style.YellowStatusBarActivity)
        setContentView(R.layout.activity_splash)

        val systemLanguage = Utils.getSystemLanguage(this)

        // fall back to the system language if none is saved in preferences
        if (prefs.language == "") {
            prefs.language = systemLanguage
        }

        // Checked again after the fallback, so the language screen opens only when both the saved
        // and the system language are empty.
        if (prefs.language == "") {
            // open language activity
            Handler(Looper.getMainLooper()).postDelayed({
                // Posted to the main looper after 1500 ms, which keeps the splash layout visible
                // for about one and a half seconds before routing.
                clearBackStackAndOpen(LanguageSelectionActivity::class.java)
            }, 1500)
        } else {
            // A signed-in user waits on the data load instead of a fixed delay; the failure
            // callback shows a toast and finishes without opening another screen.
            if (FirebaseAuth.getInstance().currentUser != null) {
                // load the signed-in user's data from firebase
                MainActivity.getDataFromFirebase(onFailure = {
                    Toast.makeText(this, getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
                    finish()
                }) { debts, user ->
                    if (user != null) {
                        // A user record whose countryName is empty is sent to the country picker
                        // before it can reach the main screen.
                        if (user.countryName.isEmpty()) {
                            clearBackStackAndOpen(CountryPickerActivity::class.java)
                        } else {
                            clearBackStackAndOpen(MainActivity::class.java)
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.login_failed, ""), Toast.LENGTH_SHORT)
                            .show()
                        // With no user record behind the signed-in account, signing out makes the
                        // next launch take the not-signed-in branch instead of repeating this
                        // failure.
                        FirebaseAuth.getInstance().signOut()
                        clearBackStackAndOpen(LoginActivity::class.java)
                    }
                }
            } else {
                // open first/login signUp activity
                Handler(Looper.getMainLooper()).postDelayed({
                    clearBackStackAndOpen(LoginSignUpActivity::class.java)
                }, 1500)
            }
        }
    }
}
