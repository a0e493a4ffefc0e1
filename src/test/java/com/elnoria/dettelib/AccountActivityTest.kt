/*
 * Robolectric tests of the account screen, each starting from the same signed-in user opened
 * through openAccount. They go through the AppDriver as a user would: tapping a row opens an edit
 * dialog or picker, and saving is checked in both the database record and the screen. The password
 * test runs every validation error in order before a real change, and the picture test answers the
 * photo picker with a file of its own. The last two check that the country, language, privacy and
 * logout rows go to the right screen or outside intent.
 */
package com.elnoria.dettelib

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.dettelib.utils.PrefsHelper
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Signs in a user with a record (Germany, EUR), loads it as the app does, keeps the language and
 * password the splash and login screens save, and opens the account screen.
 */
internal fun AppDriver.openAccount(): AppDriver {
    seedSignedInUser()
    // "secret1" has seven characters, which is why the screen later shows seven asterisks, and
    // "en" yields the "English (en)" row.
    PrefsHelper(app).apply { language = "en"; setPassword("secret1") }
    // The load is asynchronous, so settle lets its callbacks fill the app's statics before the
    // account screen reads them.
    MainActivity.getDataFromFirebase()
    settle()
    return launch(AccountActivity::class.java)
}

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    /**
     * Reads the text of the shown TextView with that id name, so a hidden view with the same id is
     * never read.
     */
    private fun AppDriver.text(id: String) = view<TextView>(id).text.toString()

    @Test
    fun showsTheProfileAndSavesANewNickname() {
        val driver = AppDriver().openAccount()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The nickname is empty because the signed-in user has none yet, and the seven asterisks
        // stand for "secret1".
        assertEquals(
            listOf("ana@example.com", "", "ana", "*******", "Germany", "EUR", "English (en)"),
            listOf("emailText", "nicknameText", "usernameText", "passwordText", "countryText", "currencyText", "languageText").map { driver.text(it) }
        )
        // Tapping the row opens a dialog with an editText field, and saving writes to
        // users/<uid>/nickName as well as updating the row.
        driver.click("nickNameLayout").type("editText", "Annie").click("saveChangesBtn")
        assertEquals("Annie", dbValue("users/$uid/nickName"))
        assertEquals("Annie", driver.text("nicknameText"))
    }

    @Test
    fun usernameEditNeedsAValue() {
        val driver = AppDriver().openAccount()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // An empty name only sets the field error. The dialog stays open, so the next type reaches
        // the same editText, and the record keeps "ana".
        driver.click("usernameLayout").type("editText", "").click("saveChangesBtn")
        assertEquals("Required", driver.view<EditText>("editText").error)
        assertEquals("ana", dbValue("users/$uid/username"))
        driver.type("editText", "anna").click("saveChangesBtn")
        assertEquals("anna", dbValue("users/$uid/username"))
        assertEquals("anna", driver.text("usernameText"))
    }

    @Test
    fun changePasswordChecksThenReauthenticatesAndUpdates() {
        // The dialog is opened once and reused, and tryChange retypes both fields before each
        // attempt, so no earlier value carries over.
        val driver = AppDriver().openAccount().click("passwordLayout")
        fun tryChange(old: String, new: String) =
            driver.type("currentPasswordEt", old).type("newPasswordEt", new).click("changePasswordBtn")
        // Checks run in order: current password required, new password required, at least 6
        // characters ("abc" has 3), then different from the current one.
        tryChange("", "newpass1")
        assertEquals("Required", driver.view<EditText>("currentPasswordEt").error)
        tryChange("secret1", "")
        assertEquals("Required", driver.view<EditText>("newPasswordEt").error)
        tryChange("secret1", "abc")
        assertEquals("The password needs 6 or more characters", driver.view<EditText>("newPasswordEt").error)
        tryChange("secret1", "secret1")
        assertEquals("The new password must differ from the current one", driver.view<EditText>("newPasswordEt").error)
        // A wrong current password passes every local check but fails re-authentication, so the
        // saved password stays "secret1".
        tryChange("wrong12", "newpass1")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password change failed: Could not verify your password: "))
        assertEquals("secret1", PrefsHelper(driver.app).getPassword())
        // On success the saved password is replaced and the row shows eight asterisks, one per
        // character of "newpass1".
        tryChange("secret1", "newpass1")
        assertEquals("Password changed. Password updated", ShadowToast.getTextOfLatestToast())
        assertEquals("newpass1", PrefsHelper(driver.app).getPassword())
        assertEquals("********", driver.text("passwordText"))
        // Signing in with the new password must work, showing the change reached authentication
        // and not only the preferences.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@example.com", "newpass1").isSuccessful)
    }

    @Test
    fun pickedImageIsUploadedSavedAndShown() {
        val driver = AppDriver().openAccount()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val picked = File(driver.app.cacheDir, "me.png")
        // A real 7×5 PNG, so the bytes kept after the upload can be compared with what was picked.
        picked.outputStream().use { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Kept so the new picture can be told apart from the drawable shown before the pick.
        val avatar = driver.view<ImageView>("userImage").drawable
        driver.click("userImage")
        // The tap starts the system photo picker, which the driver records as an outside screen
        // and does not run.
        assertEquals("android.provider.action.PICK_IMAGES", driver.external.last().action)
        driver.result(Uri.fromFile(picked))
        // The upload ends up as the file storage/ProfilePics/<uid> under filesDir, and imageUrl
        // holds that file's URI.
        val kept = File(driver.app.filesDir, "storage/ProfilePics/$uid")
        assertTrue(kept.readBytes().contentEquals(picked.readBytes()))
        assertEquals(Uri.fromFile(kept).toString(), dbValue("users/$uid/imageUrl"))
        assertEquals("Picture uploaded", ShadowToast.getTextOfLatestToast())
        // Glide decodes on its own threads: let the app settle until it has set the picture
        repeat(40) { if (driver.view<ImageView>("userImage").drawable == null) driver.settle() }
        assertNotNull(driver.view<ImageView>("userImage").drawable)
        // A different drawable object proves the ImageView was given the picked picture.
        assertNotSame(avatar, driver.view<ImageView>("userImage").drawable)
    }

    @Test
    fun currencyPickerSavesCodeAndSymbol() {
        val driver = AppDriver().openAccount()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // clickText matches the row text with line breaks turned into spaces, so the code, name
        // and symbol appear as one line.
        driver.click("currencyLayout").clickText("Albanian Lek ALL  Lekë")
        assertEquals("ALL", dbValue("users/$uid/currencyCode"))
        assertEquals("Lekë", dbValue("users/$uid/currencySymbol"))
        assertEquals("ALL", driver.text("currencyText"))
        // Only the activity window is left, so the picker dialog closed after the choice.
        assertEquals(1, driver.windows().size)
    }

    @Test
    fun countryLanguageAndPrivacyLinksOpenTheirScreens() {
        val driver = AppDriver().openAccount()
        // back() finishes the opened screen and resumes the account screen before the next row is
        // tapped.
        assertEquals(CountryPickerActivity::class.java, driver.click("countryLayout").activity.javaClass)
        assertEquals(LanguageSelectionActivity::class.java, driver.back().click("languageLayout").activity.javaClass)
        driver.back().click("privacyPolicyLayout")
        // The privacy row leaves the app with a view intent for the policy address.
        assertEquals(Intent.ACTION_VIEW, driver.external.last().action)
        assertEquals("https://example.com/privacy", driver.external.last().dataString)
    }

    @Test
    fun logoutAsksThenSignsOutToLogin() {
        val driver = AppDriver().openAccount()
        // Cancel leaves the user signed in on the same screen, and only OK signs out and moves to
        // the login screen.
        driver.click("logoutText").clickText("Cancel")
        assertEquals(AccountActivity::class.java, driver.activity.javaClass)
        driver.click("logoutText").clickText("OK")
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
    }
}
