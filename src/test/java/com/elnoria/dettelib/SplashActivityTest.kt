/*
 * Checks where the splash screen leads on launch. Signed-out users reach login/sign-up after the
 * delay, and signed-in users reach main or the country picker depending on their record. A user
 * without a record is signed out to login, and an empty system language leads to language
 * selection. launch() with no class opens SplashActivity, as the first test asserts.
 */
package com.elnoria.dettelib

import android.content.res.Configuration
import android.os.LocaleList
import com.elnoria.dettelib.utils.PrefsHelper
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun signedOutUserReachesLoginSignUpAfterTheDelay() {
        val driver = AppDriver().launch()
        assertEquals(SplashActivity::class.java, driver.activity.javaClass)
        // no saved language: the system language is saved first
        assertEquals("en", PrefsHelper(driver.app).language)
        // 1500 ms gets past the splash delay. The signed-in cases are checked right after launch,
        // with no wait.
        driver.wait(1500)
        assertEquals(LoginSignUpActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun signedInUserWithACountryReachesMain() {
        val driver = AppDriver()
        seedSignedInUser()
        assertEquals(MainActivity::class.java, driver.launch().activity.javaClass)
    }

    @Test
    fun signedInUserWithoutACountryPicksOne() {
        val driver = AppDriver()
        // An empty country counts as none.
        seedSignedInUser(country = "")
        assertEquals(CountryPickerActivity::class.java, driver.launch().activity.javaClass)
    }

    @Test
    fun signedInUserWithoutRecordIsSignedOutToLogin() {
        val driver = AppDriver()
        // The account exists, but no users record is written for it.
        seedSignedInUser(country = null)
        driver.launch()
        // The failure reason after "Login failed. " is empty, which leaves only the trailing
        // space.
        assertEquals("Login failed. ", ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun emptySystemLanguageOpensTheLanguageScreen() {
        val driver = AppDriver()
        val res = driver.app.resources
        // Locale.ROOT has an empty language, so there is no system language to save.
        res.updateConfiguration(Configuration(res.configuration).apply { setLocales(LocaleList(Locale.ROOT)) }, res.displayMetrics)
        driver.launch().wait(1500)
        assertEquals(LanguageSelectionActivity::class.java, driver.activity.javaClass)
    }
}
