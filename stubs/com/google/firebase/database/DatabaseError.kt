// Stand-in for Firebase Realtime Database's DatabaseError, as handed to ValueEventListener.onCancelled.
package com.google.firebase.database

class DatabaseError internal constructor(val code: Int, val message: String, val details: String = "") {
    fun toException() = DatabaseException(message)
    override fun toString() = "DatabaseError: $message"
}
