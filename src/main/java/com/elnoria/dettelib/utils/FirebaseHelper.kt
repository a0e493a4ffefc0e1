/*
 * Reads users and debts from the Firebase Realtime Database, where users sit under "users/<user
 * id>" and debts under "debts/<user id>/<debt key>", and hands them back through callbacks.
 * getAllUser and getAllDebtList each read one id's node once with a listener. getAllData and
 * getData run on an IO coroutine and start both reads with async before awaiting either, so the
 * two fetches overlap. getData reads only the signed-in user's nodes, stores the results in Utils,
 * and when there are debts waits for MainActivity.getBothInstallments before reporting.
 */
package com.elnoria.dettelib.utils

import android.util.Log
import com.elnoria.dettelib.MainActivity
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.getValue
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Holds no state besides TAG; each method builds its own references and Gson, so calls do not
 * depend on one another or on call order.
 */
class FirebaseHelper {

    /**
     * Log tag used by every message in the class.
     */
    val TAG = "FirebaseHelperTag"

    /**
     * Reads the record of the user with this id once; null if there is none.
     */
    fun getAllUser(id: String, onDone: ((user: User?) -> Unit)) {
        val userRef = FirebaseDatabase.getInstance().getReference("users").child(id)
        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Maps the node's fields onto User; a missing node yields null, which is passed on
                // unchanged.
                val user = snapshot.getValue(User::class.java)
                Log.d(TAG, "onDataChange: user found = ${user?.username}")
                onDone(user)
            }

            override fun onCancelled(error: DatabaseError) {
                Log.d(TAG, "onCancelled: error while getting user = ${error.message}")
                // A cancelled read also gives null, so the caller cannot tell a missing record
                // from a failed read.
                onDone(null)
            }

        })
    }

    fun getAllDebtList(id: String, onDone: ((list: List<Debt>) -> Unit)) {
        val debtRef = FirebaseDatabase.getInstance().getReference("debts").child(id)
        debtRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Each child of debts/<id> is one debt, so an id with no debts gives an empty
                // list, not null.
                val debtsList = ArrayList<Debt>()
                for (ds in snapshot.children) {
                    val debt = ds.getValue(Debt::class.java)
                    Log.d(TAG, "onDataChange: debt = ${debt?.name}")
                    // Children that do not map to a Debt are dropped, so the list can be shorter
                    // than the node's child count.
                    if (debt != null) {
                        debtsList.add(debt)
                    }
                }
                onDone.invoke(debtsList)
            }

            // On cancel onDone gets an empty list, as getAllUser passes null, so callers always hear
            // back once.
            override fun onCancelled(error: DatabaseError) {
                Log.d(TAG, "onCancelled: debt list error = ${error.message}")
                onDone.invoke(ArrayList())
            }

        })
    }

    fun getAllData(onDone: ((List<Debt>, List<User>) -> Unit)) {
        val debtsRef = FirebaseDatabase.getInstance().getReference("debts")
        val userRef = FirebaseDatabase.getInstance().getReference("users")
        // Used only to turn the lists into JSON for log lines.
        val gson = Gson()

        // The reads and awaits run off the caller's thread, and results are switched to Main
        // before onDone runs.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "getData: debt defferred")
                // Fetch both users and debts in parallel using async
                val debtsDeferred = async {
                    val snapshot = debtsRef.get().await() // Waits for the result
                    val debtsList = ArrayList<Debt>()
                    // Debts are stored per user id, so each user's node is read through.
                    for (ds in snapshot.children.flatMap { it.children }) {
                        val debt = ds.getValue<Debt>()
                        if (debt != null) {
                            // snapshot here is the whole "debts" node, so this logs that root's
                            // key for every debt.
                            Log.d(TAG, "getAllData: snapshot key = ${snapshot.key}")
                            Log.d(TAG, "getAllData: ds key = ${ds.key}")
                            Log.d(TAG, "getAllData: user id = ${debt.userId}")
                            debtsList.add(debt)
                        } else {
                            Log.d(TAG, "onDataChange: debt is null")
                        }
                    }
                    Log.d(TAG, "getData: debts list = ${gson.toJson(debtsList)}")
                    debtsList
                }

                Log.d(TAG, "getData: user defferred")
                // Started before debtsDeferred is awaited, so both reads are in flight at once.
                val userDeferred = async {
                    val snapshot = userRef.get().await() // Waits for the result
                    val userList = ArrayList<User>()
                    // Users are read one level deep, each child of "users" being one user record.
                    for (ds in snapshot.children) {
                        val user = ds.getValue<User>()
                        if (user != null) {
                            userList.add(user)
                        } else {
                            Log.d(TAG, "onDataChange: user is null")
                        }
                    }
                    userList
                }

                // Wait for both data to load
                Log.d(TAG, "getData: waiting for both")
                // Both awaits must return before onDone runs, so the lists always arrive together.
                val debts = debtsDeferred.await()
                val users = userDeferred.await()

                // Log the fetched data
                Log.d(TAG, "getAllData: debtsList = ${gson.toJson(debts)}")
                Log.d(TAG, "getAllData: users list = ${gson.toJson(users)}")
                withContext(Dispatchers.Main) { onDone(debts, users) }

            } catch (e: Exception) {
                Log.d(TAG, "Error: ${e.message}")
                withContext(Dispatchers.Main) { onDone(listOf(), listOf()) }
            }
        }
    }

    fun getData(onDone: (List<Debt>, User?) -> Unit) {
        val auth = FirebaseAuth.getInstance()
        val debtsRef = FirebaseDatabase.getInstance().getReference("debts")
        val userRef = FirebaseDatabase.getInstance().getReference("users")
        val gson = Gson()

        val currentUser = auth.currentUser
        // With no signed-in user the method returns at once and onDone is not called at all.
        if (currentUser == null) {
            Log.d(TAG, "getData: current user is null")
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "getData: debt defferred")
                // Fetch both user and debts in parallel using async
                val debtsDeferred = async {
                    // Reads only the current user's debts, one level deep, unlike getAllData's
                    // read across every user.
                    val snapshot = debtsRef.child(currentUser.uid).get().await() // Waits for the result
                    val debtsList = ArrayList<Debt>()
                    for (ds in snapshot.children) {
                        val debt = ds.getValue<Debt>()
                        if (debt != null) {
                            debtsList.add(debt)
                        } else {
                            Log.d(TAG, "onDataChange: debt is null")
                        }
                    }
                    Log.d(TAG, "getData: debts list = ${gson.toJson(debtsList)}")
                    debtsList
                }

                Log.d(TAG, "getData: user defferred")
                val userDeferred = async {
                    val snapshot = userRef.child(currentUser.uid).get().await() // Waits for the result
                    // Null when the user has no record under "users"; that null is still stored
                    // and passed on.
                    val user = snapshot.getValue<User>()
                    Log.d(TAG, "getData: user = ${gson.toJson(user)}")
                    // Set inside the async, so Utils.user can be updated before the debts read has
                    // finished.
                    Utils.user = user
                    user
                }

                // Wait for both data to load
                Log.d(TAG, "getData: waiting for both")
                val debts = debtsDeferred.await()
                val user = userDeferred.await()
                Log.d(TAG, "getData: both done")

                // Stored before any callback, so code run from getBothInstallments can already
                // read the new list.
                Utils.debtsList = debts
                if (debts.isNotEmpty()) {
                    // The callback's two values are ignored; onDone waits only for the
                    // installments call to come back, and it is not wrapped in
                    // withContext(Dispatchers.Main) as the other paths are.
                    MainActivity.getBothInstallments { _, _ ->
                        onDone(debts, user)
                    }
                } else {
                    // With no debts, installments are not requested and onDone runs on Main
                    // straight away.
                    withContext(Dispatchers.Main) { onDone(debts, user) }
                }

            } catch (e: Exception) {
                // Any failed read or conversion ends up here; onDone then gets no debts and no user.
                Log.d(TAG, "Error: ${e.message}")
                withContext(Dispatchers.Main) { onDone(listOf(), null) }
            }
        }
    }

}
