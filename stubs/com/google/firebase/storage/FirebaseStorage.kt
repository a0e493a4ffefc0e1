// Stand-in for Firebase Storage's FirebaseStorage: objects are files kept on the device under
// filesDir/storage, found through the Context of the initialised default FirebaseApp.
package com.google.firebase.storage

import android.content.Context
import com.google.firebase.FirebaseApp
import java.io.File

class FirebaseStorage private constructor() {
    val reference: StorageReference get() = StorageReference(this, emptyList())

    internal val context: Context
        get() = try {
            FirebaseApp.getInstance().applicationContext
        } catch (e: IllegalStateException) {
            throw IllegalStateException(
                "FirebaseStorage stand-in: call FirebaseApp.initializeApp(context, options) first; " +
                    "it keeps files under that app's filesDir", e
            )
        }

    internal fun file(segments: List<String>) = File(File(context.filesDir, "storage"), segments.joinToString("/"))

    companion object {
        private val instance = FirebaseStorage()

        // Never throws here, unlike Firebase, whose getInstance throws without a default
        // FirebaseApp; here the check waits until context is read.
        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
