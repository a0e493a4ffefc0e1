// Stand-in for Firebase Realtime Database's Query: reads of one location, optionally narrowed
// to the children whose child [orderByChild] (or key, with no ordering) equals a value.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>,
    private val orderBy: List<String>? = null,
    private val filter: Filter? = null,
) {
    internal class Filter(val value: Any?)

    fun orderByChild(path: String): Query {
        val segments = Tree.segments(path)
        require(segments.isNotEmpty()) { "Can't use an empty path for orderByChild" }
        return Query(database, this.path, segments, filter)
    }

    fun equalTo(value: String?): Query = filtered(value)
    fun equalTo(value: Double): Query = filtered(value)
    fun equalTo(value: Boolean): Query = filtered(value)

    private fun filtered(value: Any?): Query {
        check(filter == null) { "equalTo was already set" }
        return Query(database, path, orderBy, Filter(value))
    }

    /** The current data, as a Task that is already complete. */
    fun get(): Task<DataSnapshot> = Tasks.forResult(snapshot())

    /** Delivers the data as it is when the main looper runs the posted call. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot()) }
    }

    internal fun snapshot(): DataSnapshot {
        val data = database.read(path)
        val wanted = filter ?: return DataSnapshot(path.lastOrNull(), data)
        // With no orderByChild, this compares keys. Firebase's default ordering is by priority, so
        // there equalTo filters on priorities, and matching keys needs orderByKey.
        val matches = (data as? Map<*, *>)?.entries?.filter { (key, child) ->
            same(if (orderBy == null) key else Tree.at(child, orderBy), wanted.value)
        }.orEmpty()
        return DataSnapshot(path.lastOrNull(), Tree.node(matches.map { (k, v) -> k as String to v }))
    }

    private fun same(a: Any?, b: Any?) =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b
}
