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

// Test data for the debt screens, stored the way the app stores it.

/** The first of the month [months] from now, as the app writes dates (dd/MM/yyyy). */
fun monthsAhead(months: Long): String =
    LocalDate.now().plusMonths(months).withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

fun debt(id: String, name: String, amount: Double, apr: Double, min: Double, next: String, paid: List<Installment> = listOf()) =
    Debt(id, "", name, amount, apr, min, next, next, false, ArrayList(paid))

/**
 * Signs "ana" (female, Germany, €) in, stores her record and [debts]; the intro counts as seen, and
 * so does the premium screen (it then stays open with its billing error instead of leaving).
 */
fun AppDriver.seed(vararg debts: Debt, edit: User.() -> Unit = {}): String {
    PrefsHelper(app).setPremiumShown(true)
    app.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE).edit().apply {
        listOf("home", "debts", "strategy", "track", "addFirstDebt", "addDebt").forEach { putBoolean(it, true) }
    }.commit()
    val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secret1").result.user!!.uid
    val db = FirebaseDatabase.getInstance()
    db.getReference("users").child(uid).setValue(
        User(uid, "ana", "ana@example.com", gender = "female", currencySymbol = "€", currencyCode = "EUR", countryName = "Germany").apply(edit))
    debts.forEach { db.getReference("debts").child(uid).child(it.id).setValue(it.copy(userId = uid)) }
    return uid
}

fun storedDebts(uid: String): List<Debt> =
    FirebaseDatabase.getInstance().getReference("debts").child(uid).get().result.children.mapNotNull { it.getValue(Debt::class.java) }

fun storedUser(uid: String): User =
    FirebaseDatabase.getInstance().getReference("users").child(uid).get().result.getValue(User::class.java)!!

fun AppDriver.text(idName: String): String = view<TextView>(idName).text.toString()

fun AppDriver.shown(idName: String): Boolean = runCatching { view<android.view.View>(idName) }.isSuccess
