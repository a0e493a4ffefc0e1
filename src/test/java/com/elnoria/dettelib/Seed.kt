/*
 * Writes test users and debts into FirebaseAuth and FirebaseDatabase in the shapes the app reads,
 * and reads them back for assertions. seed builds on seedSignedInUser and also marks every intro
 * and the premium screen as seen, so a later launch goes straight to the screen under test. The
 * AppDriver extensions at the end look up views by id name.
 */
package com.elnoria.dettelib

import android.content.Context
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.PrefsHelper
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Test data, stored the way the app stores it.

/** Signs [name] up (signed in afterwards) and, unless [country] is null, writes the record (female, €). */
fun seedSignedInUser(country: String? = "Germany", name: String = "ana", edit: User.() -> Unit = {}): String {
    // .result is read at once, which requires the sign-up task to be complete when the call
    // returns.
    val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name@example.com", "secret1").result.user!!.uid
    // edit runs after the defaults are set, so it can override any of them. An empty country is
    // still written, while null skips the record entirely.
    if (country != null) FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(
        User(uid, name, "$name@example.com", gender = "Female", currencySymbol = "€", currencyCode = "EUR", countryName = country).apply(edit))
    return uid
}

/** The stand-in database's value at [path] (maps, lists and plain values). */
fun dbValue(path: String): Any? = FirebaseDatabase.getInstance().getReference(path).get().result.value

/** The first of the month [months] from now, as the app writes dates (dd/MM/yyyy). */
fun monthsAhead(months: Long): String =
    LocalDate.now().plusMonths(months).withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

/**
 * userId is left empty here and filled in by seed, next fills both date arguments, and paid is
 * copied into a new ArrayList.
 */
fun debt(id: String, name: String, amount: Double, apr: Double, min: Double, next: String, paid: List<Installment> = listOf()) =
    Debt(id, "", name, amount, apr, min, next, next, false, ArrayList(paid))

/**
 * Signs "ana" (female, Germany, €) in, stores her record and [debts]; the intro counts as seen, and
 * so does the premium screen (it then stays open with its billing error instead of leaving).
 */
fun AppDriver.seed(vararg debts: Debt, edit: User.() -> Unit = {}): String {
    PrefsHelper(app).setPremiumShown(true)
    // Each key is an intro usage id, and true marks that intro as already shown. commit writes the
    // values synchronously, so they are in place before any activity starts.
    app.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE).edit().apply {
        listOf("home", "debts", "strategy", "track", "addFirstDebt", "addDebt").forEach { putBoolean(it, true) }
    }.commit()
    val uid = seedSignedInUser(edit = edit)
    // Each debt is stored under debts/uid/id, with its userId replaced by the new account's id.
    debts.forEach { FirebaseDatabase.getInstance().getReference("debts").child(uid).child(it.id).setValue(it.copy(userId = uid)) }
    return uid
}

/**
 * Children that don't map to a Debt are skipped rather than failing the read.
 */
fun storedDebts(uid: String): List<Debt> =
    FirebaseDatabase.getInstance().getReference("debts").child(uid).get().result.children.mapNotNull { it.getValue(Debt::class.java) }

/**
 * Throws when the user has no record at that path.
 */
fun storedUser(uid: String): User =
    FirebaseDatabase.getInstance().getReference("users").child(uid).get().result.getValue(User::class.java)!!

fun AppDriver.text(idName: String): String = view<TextView>(idName).text.toString()

/**
 * Returns true when the view lookup succeeds; any exception from the lookup counts as not shown.
 */
fun AppDriver.shown(idName: String): Boolean = runCatching { view<android.view.View>(idName) }.isSuccess
