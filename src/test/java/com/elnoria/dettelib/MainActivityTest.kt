/*
 * Drives a signed-in user's main screen through its bottom tabs, first-run intro, back handling,
 * network loss and load failures. signedIn creates the account, plus its user record unless
 * country is null. highlighted checks that exactly one tab label has the primary colour and
 * returns the fragment shown, so each step proves that the label and the content changed together.
 * Several tests wait or settle so that the asynchronous record and debt reads, and the
 * connectivity callbacks, have run before the screen is checked.
 */
package com.elnoria.dettelib

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elnoria.dettelib.fragments.DebtFragment
import com.elnoria.dettelib.fragments.HomeFragment
import com.elnoria.dettelib.fragments.StrategyFragment
import com.elnoria.dettelib.fragments.TrackFragment
import com.elnoria.dettelib.models.Debt
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The four intro steps, in the order they appear.
     */
    private val intro = listOf(
        "Your overview and payoff date are shown here.", "Your debts are listed here.",
        "Pick how extra payments are spread over your debts.", "Follow each payment month by month."
    )

    /** A new device with a signed-in account; its record only when [country] is given. */
    private fun signedIn(country: String? = "Germany") = AppDriver().also { seedSignedInUser(country) }

    /** The shown tab's fragment, after checking that only its label has the highlight colour. */
    private fun AppDriver.highlighted(label: String): Any? {
        val primary = app.getColor(R.color.primary)
        for (name in listOf("homeText", "debtText", "strategyText", "trackText"))
            // The message names the label, so a failure shows which tab is wrong.
            assertEquals(name, name == label, view<TextView>(name).currentTextColor == primary)
        return (activity as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)
    }

    @Test
    fun mainScreenShowsTheTabsRunsTheIntroOnceAndStaysOnThisMachine() {
        val asked = mutableListOf<URI>()
        val system = ProxySelector.getDefault()
        // Every HTTP connection asks the proxy selector first; this one notes the address and
        // points at a closed local port, so nothing leaves the machine even if something tries.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> {
                synchronized(asked) { asked += uri }
                return listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
            }
            override fun connectFailed(uri: URI, sa: SocketAddress, e: IOException) {}
        })
        try {
            // The app's normal start, not MainActivity directly, must reach the main screen within
            // the wait.
            val driver = signedIn().launch().wait(1500)
            assertTrue(driver.activity is MainActivity)
            assertEquals(View.VISIBLE, driver.view<View>("uiLayout").visibility)
            assertTrue(driver.highlighted("homeText") is HomeFragment)
            // The notification permission request appears among the intents the driver saw leave
            // the app.
            assertTrue(driver.external.any {
                it.action == PackageManager.ACTION_REQUEST_PERMISSIONS &&
                    it.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.contains(Manifest.permission.POST_NOTIFICATIONS)
            })

            // Each step's tap opens its tab; after the last one the intro returns to Home.
            driver.clickText(intro[0]).clickText(intro[1])
            assertTrue(driver.highlighted("debtText") is DebtFragment)
            driver.clickText(intro[2])
            assertTrue(driver.highlighted("strategyText") is StrategyFragment)
            assertTrue(driver.screen().contains(intro[3]))
            driver.clickText(intro[3])
            assertTrue(driver.highlighted("homeText") is HomeFragment)
            // After the last step, no intro text remains on screen.
            assertFalse(intro.any { driver.screen().contains(it) })

            // The next start shows the main screen without the intro.
            driver.back().click("exitBtn").launch(MainActivity::class.java)
            assertTrue(driver.highlighted("homeText") is HomeFragment)
            assertFalse(intro.any { driver.screen().contains(it) })
            // Every connection attempt during the whole run would have been recorded here.
            synchronized(asked) { assertEquals(listOf<URI>(), asked) }
        } finally {
            // Restored in finally, so later tests get the system selector even when an assertion
            // fails.
            ProxySelector.setDefault(system)
        }
    }

    @Test
    fun backGoesToHomeFirstThenAsksBeforeLeaving() {
        val driver = signedIn().launch(MainActivity::class.java)
        // Track is not the home tab, so the first back returns to Home.
        driver.click("trackLayout")
        assertTrue(driver.highlighted("trackText") is TrackFragment)
        driver.back()
        assertTrue(driver.highlighted("homeText") is HomeFragment)

        driver.back()
        assertTrue(driver.screen().contains("Do you want to leave the app?"))
        driver.click("cancelBtn")
        assertFalse(driver.screen().contains("Do you want to leave the app?"))
        assertFalse(driver.activity.isFinishing)

        driver.back().click("exitBtn")
        // Exit really finishes the activity.
        assertTrue(driver.activity.isDestroyed)
    }

    @Test
    fun aRecordWithoutCountryPicksOneAndNoRecordSignsOut() {
        // An empty country opens the country picker.
        val picker = signedIn(country = "").launch(MainActivity::class.java)
        assertTrue(picker.activity is CountryPickerActivity)

        // With no user record at all, the user is signed out and sent to login.
        val login = signedIn(country = null).launch(MainActivity::class.java)
        assertTrue(login.activity is LoginActivity)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun theNextAccountSignedInDoesNotSeeTheLastOnesSchedule() {
        val driver = signedIn()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val next = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        FirebaseDatabase.getInstance().getReference("debts").child(uid).child("d1")
            .setValue(Debt("d1", uid, "Card", 1000.0, 12.0, 100.0, "01/01/2026", next))
        driver.launch(MainActivity::class.java).click("trackLayout")
        // The first account's debt makes the track tab show a schedule.
        assertFalse(driver.screen().contains("Nothing to show yet. Add a debt first."))

        driver.click("homeLayout").click("userImage").click("logoutText").clickText("OK")
        seedSignedInUser(name = "bo")
        // Log out, create bo and log in as bo. bo has no debts, so the track tab must show its
        // empty state and none of the first account's schedule.
        driver.type("emailEt", "bo@example.com").type("passwordEt", "secret1").click("loginBtnLayout").click("trackLayout")
        assertTrue(driver.screen().contains("Nothing to show yet. Add a debt first."))
    }

    @Test
    fun losingTheNetworkShowsTheNoInternetDialogWithRefresh() {
        val driver = signedIn().launch(MainActivity::class.java).wait(1000)
        assertFalse(driver.screen().contains("No internet"))

        // Robolectric reports the loss to the registered callbacks (onLost); nothing is probed.
        val network = shadowOf(driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Callbacks must be enabled for the shadow to pass the change on to them.
        network.setNetworkCallbacksEnabled(true)
        network.setDefaultNetworkActive(false)
        driver.wait(1000)
        assertTrue(driver.screen().contains("Check your connection and try again."))

        driver.click("refreshButton")
        assertFalse(driver.screen().contains("No internet"))
        // Refresh hides the dialog and starts loading again, which the added loading dialog shows.
        assertTrue((driver.activity as MainActivity).loadingDialog.isAdded)
    }

    @Test
    fun aRecordThatCannotBeReadEndsTheLoadingWithAnError() {
        val driver = signedIn()
        // Text where a number belongs, so the user record cannot be read.
        FirebaseDatabase.getInstance().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}/extraPayment").setValue("a lot")
        driver.launch(MainActivity::class.java)
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // The failed read shows a toast and finishes the screen.
        assertTrue(driver.activity.isFinishing)
    }

    @Test
    fun aScreenClosedWhileItsDataLoadsIsLeftAlone() {
        val driver = signedIn()
        // Holding the database keeps the fetch from answering until the screen is gone.
        val main = synchronized(FirebaseDatabase.getInstance()) {
            // The screen is built, shown and destroyed while the lock is held.
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        }
        driver.settle()
        // The late answer changes nothing: the spinner is still visible and no tab fragment was
        // added.
        assertEquals(View.VISIBLE, main.get().binding.progressBar.visibility)
        assertNull(main.get().supportFragmentManager.findFragmentById(R.id.fragment_container))
    }
}
