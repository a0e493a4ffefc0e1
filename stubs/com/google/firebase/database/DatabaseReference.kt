// Stand-in for Firebase Realtime Database's DatabaseReference: a location in the in-memory tree.
// Writes apply at once; the returned Task is already complete (its listeners run on the main looper).
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) :
    Query(database, path) {

    /** The last path segment; null at the root. */
    val key: String? get() = path.lastOrNull()

    /** [pathString] may hold several segments separated by '/'. */
    fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + Tree.segments(pathString))

    /** A new child location with a unique key that sorts after every key pushed before it. */
    fun push(): DatabaseReference = DatabaseReference(database, path + PushIds.next())

    /**
     * Stores [value] (String, number, Boolean, List, Map, enum, or an object mapped through its
     * getters); null removes the location. Unconvertible values fail the Task and change nothing.
     */
    fun setValue(value: Any?): Task<Void> = TaskCompletionSource<Void>().apply {
        try {
            database.write(path, ClassMapper.toTree(value))
            setResult(null)
        } catch (e: Exception) {
            // Conversion errors fail the Task here. Firebase throws the DatabaseException from
            // setValue itself, so a try/catch around the call catches nothing in this stub.
            setException(e as? DatabaseException ?: DatabaseException("Failed to store value: $e", e))
        }
    }.task

    fun removeValue(): Task<Void> = setValue(null)

    override fun toString() = "DatabaseReference(/${path.joinToString("/")})"
}
