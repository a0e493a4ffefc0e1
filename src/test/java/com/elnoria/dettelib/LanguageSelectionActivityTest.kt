/*
 * Drives the language list, both as a first-run screen and as opened from the account screen.
 * Picking a row saves its code through PrefsHelper and applies it to the activity's configuration
 * at once. Where the screen goes next depends on whether a user is signed in and whether the
 * choice changed. The search field filters the RecyclerView's adapter in place, so the tests read
 * its item count after each query.
 */
package com.elnoria.dettelib

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.dettelib.utils.LanguageUtils
import com.elnoria.dettelib.utils.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageSelectionActivityTest {
    @Test
    fun pickedLanguageIsSavedAndAppliedThenNextOpensLoginSignUp() {
        val driver = AppDriver().launch(LanguageSelectionActivity::class.java)
        val rows = driver.view<RecyclerView>("recyclerView").adapter!!
        // Unfiltered, the list has one row for each language LanguageUtils knows.
        assertEquals(LanguageUtils(driver.app).languages.size, rows.itemCount)
        // Searching by the native name finds the row shown as German.
        driver.type("searchEt", "Deutsch").clickText("German")
        assertEquals("de", PrefsHelper(driver.app).language)
        assertEquals("de", driver.activity.resources.configuration.locales[0].language)
        assertEquals(View.VISIBLE, driver.view<ImageView>("selectedImage").visibility)
        driver.click("nextBtn")
        assertEquals(LoginSignUpActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun searchMatchesEnglishNameNativeNameOrCode() {
        val driver = AppDriver().launch(LanguageSelectionActivity::class.java)
        val rows = driver.view<RecyclerView>("recyclerView").adapter!!
        // Matching ignores case and works on native script and on codes, with zh matching two
        // languages.
        for ((key, count) in listOf("SPANISH" to 1, "日本" to 1, "zh" to 2, "xyz" to 0)) {
            driver.type("searchEt", key)
            assertEquals(key, count, rows.itemCount)
        }
        // A blank query brings the whole list back.
        driver.type("searchEt", " ")
        assertEquals(LanguageUtils(driver.app).languages.size, rows.itemCount)
    }

    @Test
    fun closeWithNoLanguageSavesTheSystemOneAndOpensLoginSignUp() {
        val driver = AppDriver().launch(LanguageSelectionActivity::class.java)
        driver.click("closeIcon")
        // Closing without a pick stores the system language, which is en under Robolectric's
        // default locale.
        assertEquals("en", PrefsHelper(driver.app).language)
        assertEquals(LoginSignUpActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun signedInUserGoesBackWhenUnchangedAndToMainAfterAChange() {
        val driver = AppDriver().openAccount()
        // Closing or continuing without a change goes back to the account screen. A change
        // restarts into the main screen with the new language saved.
        driver.click("languageLayout").click("closeIcon")
        assertEquals(AccountActivity::class.java, driver.activity.javaClass)
        driver.click("languageLayout").click("nextBtn")
        assertEquals(AccountActivity::class.java, driver.activity.javaClass)
        driver.click("languageLayout").clickText("Spanish").click("closeIcon")
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
        assertEquals("es", PrefsHelper(driver.app).language)
    }

    @Test
    fun signedOutBackAfterAChangeOpensLoginSignUp() {
        val driver = AppDriver().launch(LanguageSelectionActivity::class.java)
        // When signed out, going back after a change moves on to login and sign-up instead of just
        // closing.
        driver.clickText("Spanish").back()
        assertEquals(LoginSignUpActivity::class.java, driver.activity.javaClass)
    }
}
