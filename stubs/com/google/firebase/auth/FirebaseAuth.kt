// Stand-in for Firebase Auth's FirebaseAuth: email/password accounts kept in memory for the
// process's lifetime. Tasks complete at once; their listeners run on the main looper.
package com.google.firebase.auth

import android.util.Log
import android.util.Patterns
import androidx.annotation.VisibleForTesting
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class FirebaseAuth private constructor() {

    internal class Account(val uid: String, val email: String, var password: String)

    private val accounts = HashMap<String, Account>() // by lowercased email
    private var signedIn: FirebaseUser? = null

    val currentUser: FirebaseUser? get() = synchronized(this) { signedIn }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = result {
        checkEmail(email)
        checkPassword(password)
        if (accounts.containsKey(email.lowercase())) throw error(EMAIL_IN_USE)
        val account = Account(newUid(), email, password)
        accounts[email.lowercase()] = account
        signIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = result {
        checkEmail(email)
        val account = accounts[email.lowercase()]
        if (account == null || account.password != password) throw error(INVALID_CREDENTIAL)
        signIn(account)
    }

    fun signOut() = synchronized(this) { signedIn = null }

    /** No mail leaves the device: succeeds for a known address, else fails as Firebase does. */
    fun sendPasswordResetEmail(email: String): Task<Void> = done {
        checkEmail(email)
        if (!accounts.containsKey(email.lowercase())) throw error(USER_NOT_FOUND)
        Log.i(TAG, "password reset mail for $email (not sent: in-memory stand-in)")
    }

    internal fun reauthenticate(user: FirebaseUser, credential: AuthCredential): Task<Void> = done {
        val account = live(user)
        if (credential !is EmailAuthCredential) throw error(INVALID_CREDENTIAL)
        if (!credential.email.equals(account.email, ignoreCase = true)) throw error(USER_MISMATCH)
        if (credential.password != account.password) throw error(INVALID_CREDENTIAL)
    }

    /**
     * Neither this nor delete checks how recent the sign-in is, so neither ever fails with
     * ERROR_REQUIRES_RECENT_LOGIN, which Firebase can raise for both.
     */
    internal fun updatePassword(user: FirebaseUser, password: String): Task<Void> = done {
        val account = live(user)
        checkPassword(password)
        account.password = password
    }

    internal fun delete(user: FirebaseUser): Task<Void> = done {
        accounts.remove(live(user).email.lowercase())
        if (signedIn == user) signedIn = null
    }

    private fun signIn(account: Account): AuthResult {
        val user = FirebaseUser(this, account)
        signedIn = user
        return object : AuthResult {
            override val user = user
        }
    }

    private fun live(user: FirebaseUser): Account =
        user.account.takeIf { accounts[it.email.lowercase()] === it } ?: throw error(USER_NOT_FOUND)

    private fun checkEmail(email: String) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) throw error(INVALID_EMAIL)
    }

    private fun checkPassword(password: String) {
        if (password.length < 6) throw error(WEAK_PASSWORD)
    }

    private fun newUid(): String {
        while (true) {
            val uid = String(CharArray(28) { UID_CHARS[random.nextInt(UID_CHARS.length)] })
            if (accounts.values.none { it.uid == uid }) return uid
        }
    }

    private fun <T> result(block: () -> T): Task<T> = try {
        Tasks.forResult(synchronized(this, block))
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }

    private fun done(block: () -> Unit): Task<Void> = TaskCompletionSource<Void>().apply {
        try {
            synchronized(this@FirebaseAuth, block)
            setResult(null)
        } catch (e: FirebaseAuthException) {
            setException(e)
        }
    }.task

    /**
     * This is always the base FirebaseAuthException. Firebase throws subclasses instead, such as
     * FirebaseAuthWeakPasswordException, FirebaseAuthUserCollisionException or
     * FirebaseAuthInvalidCredentialsException, so catch clauses for those never match in this
     * stub.
     */
    private fun error(kind: Pair<String, String>) = FirebaseAuthException(kind.first, kind.second)

    companion object {
        private const val TAG = "FirebaseAuth"
        private const val UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val random = SecureRandom()

        private val INVALID_EMAIL = "ERROR_INVALID_EMAIL" to "The email address is badly formatted."
        private val EMAIL_IN_USE =
            "ERROR_EMAIL_ALREADY_IN_USE" to "The email address is already in use by another account."
        private val WEAK_PASSWORD = "ERROR_WEAK_PASSWORD" to
            "The given password is invalid. [ Password should be at least 6 characters ]"
        private val INVALID_CREDENTIAL = "ERROR_INVALID_CREDENTIAL" to
            "The supplied auth credential is incorrect, malformed or has expired."
        private val USER_NOT_FOUND = "ERROR_USER_NOT_FOUND" to
            "There is no user record corresponding to this identifier. The user may have been deleted."
        private val USER_MISMATCH = "ERROR_USER_MISMATCH" to
            "The supplied credentials do not correspond to the previously signed in user."

        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** Forgets every account and signs out. */
        @VisibleForTesting
        @JvmStatic
        fun resetForTesting() = synchronized(instance) {
            instance.accounts.clear()
            instance.signedIn = null
        }
    }
}
