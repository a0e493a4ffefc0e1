// Stand-in for Firebase Realtime Database's FirebaseDatabase: one JSON-like tree kept in memory
// for the process's lifetime (see Tree.kt), shared by every reference.
package com.google.firebase.database

import androidx.annotation.VisibleForTesting

class FirebaseDatabase private constructor() {
    private var root: Any? = null

    fun getReference(): DatabaseReference = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, Tree.segments(path))

    /** A deep copy of the value at [path], or null. */
    internal fun read(path: List<String>): Any? = synchronized(this) { Tree.copy(Tree.at(root, path)) }

    /** Puts a tree value (owned from now on by the database), or removes with null. */
    internal fun write(path: List<String>, tree: Any?) = synchronized(this) { root = Tree.put(root, path, tree) }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        /** Empties the tree. */
        @VisibleForTesting
        @JvmStatic
        fun resetForTesting() = instance.write(emptyList(), null)
    }
}
