// Stand-in for Firebase Auth's AuthCredential: proof of identity handed to FirebaseUser.reauthenticate.
package com.google.firebase.auth

abstract class AuthCredential internal constructor() {
    abstract val provider: String
}

/** An email and password pair, as made by [EmailAuthProvider.getCredential]. */
class EmailAuthCredential internal constructor(
    val email: String,
    internal val password: String,
) : AuthCredential() {
    override val provider: String get() = EmailAuthProvider.PROVIDER_ID
}
