// Stand-in for Firebase Storage's StorageException: the failure carried by the stand-in's Tasks.
package com.google.firebase.storage

import com.google.firebase.FirebaseException

/**
 * Lacks Firebase's errorCode and httpResultCode.
 */
class StorageException : FirebaseException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
