// Stand-in for Firebase Storage's StorageReference: a path whose object is a local file.
// putFile copies synchronously; the returned Tasks are complete (listeners run on the main looper).
// Without an initialised FirebaseApp, putFile and downloadUrl throw IllegalStateException.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException

class StorageReference internal constructor(val storage: FirebaseStorage, private val segments: List<String>) {
    val path: String get() = "/" + segments.joinToString("/")
    val name: String get() = segments.lastOrNull().orEmpty()

    fun child(pathString: String): StorageReference {
        val more = pathString.split('/').filter { it.isNotEmpty() }
        require(more.none { it == "." || it == ".." }) { "Invalid storage path: $pathString" }
        return StorageReference(storage, segments + more)
    }

    /** Copies the content at [uri] (read through the ContentResolver) to this path, replacing any object there. */
    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> {
        // Returns a plain Task, unlike Firebase's UploadTask, which can be paused, cancelled and
        // given progress listeners.
        if (segments.isEmpty()) return Tasks.forException(StorageException("Can't upload to the root reference"))
        val target = storage.file(segments)
        val resolver = storage.context.contentResolver
        return try {
            target.parentFile!!.mkdirs()
            val temp = File(target.parentFile, ".${target.name}.part")
            val size = (resolver.openInputStream(uri) ?: throw IOException("Can't open $uri")).use { input ->
                temp.outputStream().use { input.copyTo(it) }
            }
            if (!temp.renameTo(target)) {
                temp.delete()
                throw IOException("Can't write $target")
            }
            Tasks.forResult(UploadTask.TaskSnapshot(this, size))
        } catch (e: Exception) {
            Tasks.forException(StorageException("An unknown error occurred while uploading: ${e.message}", e))
        }
    }

    /** A file: Uri of the kept copy; fails when nothing was uploaded here. */
    val downloadUrl: Task<Uri>
        get() {
            val file = storage.file(segments)
            return if (segments.isNotEmpty() && file.isFile) Tasks.forResult(Uri.fromFile(file))
            else Tasks.forException(StorageException("Object does not exist at location."))
        }

    /**
     * The bucket is always local, unlike Firebase, which names the app's bucket.
     */
    override fun toString() = "gs://local$path"
}
