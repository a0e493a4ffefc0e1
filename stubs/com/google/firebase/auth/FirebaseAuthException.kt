// Stand-in for Firebase Auth's FirebaseAuthException: the failure carried by the stand-in's Tasks.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/** [errorCode] is one of the ERROR_* codes; the message is the text callers match on. */
class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
