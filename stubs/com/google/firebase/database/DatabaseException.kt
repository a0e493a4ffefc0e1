// Stand-in for Firebase Realtime Database's DatabaseException: bad paths and unconvertible values.
package com.google.firebase.database

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
