// Stand-in for Firebase Storage's UploadTask; only its TaskSnapshot, the result of putFile, is used.
package com.google.firebase.storage

/**
 * Empty, unlike Firebase's pausable, cancellable task.
 */
class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val storage: StorageReference, val totalByteCount: Long) {
        val bytesTransferred: Long get() = totalByteCount
    }
}
