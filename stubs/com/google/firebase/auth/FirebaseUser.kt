// Stand-in for Firebase Auth's FirebaseUser: an account of the in-memory FirebaseAuth.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    internal val account: FirebaseAuth.Account,
) {
    val uid: String get() = account.uid
    val email: String? get() = account.email

    /** Succeeds when [credential] holds this account's email and current password. */
    fun reauthenticate(credential: AuthCredential): Task<Void> = auth.reauthenticate(this, credential)

    /** Fails with the weak-password message below 6 characters, as sign-up does. */
    fun updatePassword(password: String): Task<Void> = auth.updatePassword(this, password)

    /** Removes the account; signs it out if it is the current user. */
    fun delete(): Task<Void> = auth.delete(this)

    override fun equals(other: Any?) = other is FirebaseUser && other.account === account
    override fun hashCode() = account.hashCode()
    override fun toString() = "FirebaseUser(uid=$uid, email=$email)"
}
