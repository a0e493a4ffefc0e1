// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of the data at one
// location, read back into app objects through ClassMapper.
package com.google.firebase.database

class DataSnapshot internal constructor(
    /** The location's last path segment; null at the root. */
    val key: String?,
    private val data: Any?,
) {
    val children: Iterable<DataSnapshot>
        get() = (data as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k as String, v) }.orEmpty()

    /** A leaf, or for a node a new HashMap (ArrayList when its keys are array indices); null if absent. */
    val value: Any? get() = Tree.plain(data)

    fun exists(): Boolean = data != null

    fun child(path: String): DataSnapshot {
        val segments = Tree.segments(path)
        return DataSnapshot(segments.lastOrNull() ?: key, Tree.at(data, segments))
    }

    /** A new [T] built from the data, or null when nothing is here; throws DatabaseException on a mismatch. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? = try {
        data?.let { ClassMapper.fromTree(it, valueType) as T }
    } catch (e: DatabaseException) {
        throw e
    } catch (e: Exception) {
        throw DatabaseException("Can't convert to ${valueType.name}: $e", e)
    }

    override fun toString() = "DataSnapshot { key = $key, value = $value }"
}
