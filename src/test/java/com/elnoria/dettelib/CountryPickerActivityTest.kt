/*
 * Tests the country picker reached from the splash by a user whose record has no country. The
 * first test searches, picks a row and continues, then checks the three saved fields and that the
 * main screen opened. The second test checks that search narrows and restores the list, and that
 * continuing without a pick neither writes nor leaves.
 */
package com.elnoria.dettelib

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountryPickerActivityTest {
    /** Signed in with a record that has no country yet: the splash opens the country picker. */
    private fun picker(): Pair<AppDriver, String> {
        val driver = AppDriver()
        // An empty country is what makes the splash route to the picker, and the assertion below
        // fails fast if it does not.
        val uid = seedSignedInUser(country = "")
        driver.launch()
        assertEquals(CountryPickerActivity::class.java, driver.activity.javaClass)
        return driver to uid
    }

    @Test
    fun pickedCountryIsSavedWithItsCurrencyThenMainOpens() {
        val (driver, uid) = picker()
        // The search narrows the list first, so the row is on screen to be clicked by its exact
        // text.
        driver.type("searchEt", "Germany").clickText("\uD83C\uDDE9\uD83C\uDDEA  Germany  (EUR)")
        assertEquals("Continue with Germany", driver.view<TextView>("nextBtn").text.toString())
        driver.click("nextBtn")
        assertEquals(listOf("€", "EUR", "Germany"), listOf("currencySymbol", "currencyCode", "countryName").map { dbValue("users/$uid/$it") })
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun searchFiltersTheListAndNextNeedsAPick() {
        val (driver, uid) = picker()
        val rows = driver.view<RecyclerView>("recyclerView").adapter!!
        val all = rows.itemCount
        // "sweden" in lower case still matches exactly one row, so matching ignores case.
        driver.type("searchEt", "sweden")
        assertEquals(1, rows.itemCount)
        driver.type("searchEt", "")
        assertEquals(all, rows.itemCount)
        // The whole record is kept so the comparison below proves that Next without a pick wrote
        // nothing.
        val record = dbValue("users/$uid")
        driver.click("nextBtn")
        assertEquals(record, dbValue("users/$uid"))
        assertEquals(CountryPickerActivity::class.java, driver.activity.javaClass)
    }
}
