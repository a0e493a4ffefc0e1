/*
 * Runs FirebaseHelper's reads against accounts stored the way the app stores them: a record under
 * users/<uid> and debts under debts/<uid>/<id>. account signs each new user up, which also signs
 * them in, so the last account created is the one getData reads. Callbacks only arrive once
 * AppDriver.settle lets pending work run. Each test therefore queues its reads, settles, and then
 * checks everything that came back.
 */
package com.elnoria.dettelib

import android.os.Looper
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.FirebaseHelper
import com.elnoria.dettelib.utils.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class FirebaseHelperTest {
    private val db = FirebaseDatabase.getInstance()
    /**
     * One month ahead, in the day-first form the debts use, so every stored debt still has a
     * payment to come.
     */
    private val next = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    /** Signs up [name] and stores the user record and [debts] debts the way the app does. */
    private fun account(name: String, debts: Int = 0): String {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("$name@example.com", "secret1")
        val uid = auth.currentUser!!.uid
        db.getReference("users").child(uid).setValue(User(uid, name, "$name@example.com", countryName = "Germany"))
        // Debt ids are the name plus an index, for example ana0 and ana1, so two accounts never
        // share a key.
        repeat(debts) { db.getReference("debts").child(uid).child("$name$it").setValue(Debt("$name$it", uid, "$name card $it", 1000.0, 12.0, 100.0, "01/01/2026", next)) }
        return uid
    }

    @Test
    fun getDataHandsBackTheSignedInUsersDebtsAndRecordWithTheirSchedules() {
        val driver = AppDriver()
        account("bo", debts = 1)
        // ana is created last and so is the signed-in user getData should read; bo's debt must not
        // show up.
        account("ana", debts = 2)
        var got: Pair<List<Debt>, User?>? = null
        FirebaseHelper().getData { debts, user ->
            assertTrue(Looper.myLooper() == Looper.getMainLooper())
            got = debts to user
        }
        driver.settle()
        assertEquals(listOf("ana card 0", "ana card 1"), got!!.first.map { it.name })
        assertEquals("ana", got!!.second!!.username)
        // getData also keeps the record in Utils.user and fills both stored schedules.
        assertEquals(got!!.second, Utils.user)
        assertTrue(Utils.installmentsWithExtra.isNotEmpty() && Utils.installmentsWithoutExtra.isNotEmpty())
    }

    @Test
    fun theReadsCallBackWithTheRecordsTheyAreAskedFor() {
        val driver = AppDriver()
        val calls = mutableMapOf<String, Any?>()
        FirebaseHelper().getAllUser("any") { calls["user"] = it }
        FirebaseHelper().getAllDebtList("any") { calls["debts"] = it }
        // Signed out: getData reads nothing and never calls back.
        FirebaseHelper().getData { _, _ -> calls["data"] = "signed out" }
        driver.settle()
        // An unknown uid still gets a callback, with a null record and an empty list. There is no
        // data entry because getData never called back.
        assertEquals(mapOf("user" to null, "debts" to listOf<Debt>()), calls)

        // bo gets two debts and ana none, and ana ends up signed in.
        val bo = account("bo", debts = 2)
        val ana = account("ana")
        // No debts: straight back with an empty list and the record.
        FirebaseHelper().getData { debts, user -> calls["data"] = debts to user?.username }
        // The "all" reads take the given user's record and debts; getAllData hands back everyone's.
        FirebaseHelper().getAllUser(ana) { calls["user"] = it?.username }
        FirebaseHelper().getAllDebtList(bo) { calls["debts"] = it.map { d -> d.name } }
        // Only bo has debts, so that list is bo's two. Names are sorted because the order users
        // come back in is not checked.
        FirebaseHelper().getAllData { debts, users -> calls["all"] = debts.map { it.name } to users.map { it.username }.sorted() }
        driver.settle()
        assertEquals(mapOf("data" to (listOf<Debt>() to "ana"), "user" to "ana", "debts" to listOf("bo card 0", "bo card 1"),
            "all" to (listOf("bo card 0", "bo card 1") to listOf("ana", "bo"))), calls)
    }
}
