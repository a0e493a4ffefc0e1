// Part of the Firebase Realtime Database stand-in: the JSON-like tree and its paths. A node is a
// TreeMap<String, Any> in Firebase's key order (32-bit integer keys numerically first, then the
// rest as strings); a leaf is a String, Long, Double or Boolean. Nodes are never empty.
package com.google.firebase.database

import java.util.TreeMap

internal object Tree {
    private val INVALID = Regex("""[.#$\[\]\u0000-\u001f\u007f]""")

    private fun intKey(key: String): Int? = key.toIntOrNull()?.takeIf { it.toString() == key }

    val KEY_ORDER = Comparator<String> { a, b ->
        val ia = intKey(a)
        val ib = intKey(b)
        when {
            ia != null && ib != null -> ia.compareTo(ib)
            ia != null -> -1
            ib != null -> 1
            else -> a.compareTo(b)
        }
    }

    fun node(): TreeMap<String, Any> = TreeMap(KEY_ORDER)

    /** The pairs as a node, dropping null values; null when nothing is left. */
    fun node(entries: Iterable<Pair<String, Any?>>): TreeMap<String, Any>? = node().apply {
        for ((k, v) in entries) if (v != null) put(checkKey(k), v)
    }.takeIf { it.isNotEmpty() }

    fun segments(path: String): List<String> =
        path.split('/').filter { it.isNotEmpty() }.onEach { checkKey(it, path) }

    fun checkKey(key: String, path: String = key): String {
        if (key.isEmpty() || INVALID.containsMatchIn(key)) throw DatabaseException(
            "Invalid Firebase Database path: $path. Keys must be non-empty strings and " +
                "can't contain \".\", \"#\", \"$\", \"[\", or \"]\""
        )
        return key
    }

    fun copy(value: Any?): Any? =
        if (value is Map<*, *>) node().also { n -> value.forEach { (k, v) -> n[k as String] = copy(v)!! } }
        else value

    fun at(value: Any?, path: List<String>): Any? =
        path.fold(value) { node, key -> (node as? Map<*, *>)?.get(key) ?: return null }

    /** Returns the new root after putting [value] (a tree, or null to remove) at [path]. */
    @Suppress("UNCHECKED_CAST")
    fun put(root: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val top = root as? TreeMap<String, Any> ?: node()
        val chain = ArrayList<TreeMap<String, Any>>().apply { add(top) }
        for (key in path.dropLast(1)) {
            val parent = chain.last()
            chain += parent[key] as? TreeMap<String, Any> ?: node().also { parent[key] = it }
        }
        if (value == null) chain.last().remove(path.last()) else chain.last()[path.last()] = value
        for (i in chain.indices.reversed()) { // prune nodes left empty
            if (chain[i].isNotEmpty()) break
            if (i == 0) return null
            chain[i - 1].remove(path[i - 1])
        }
        return top
    }

    /** A leaf as is; a node as a HashMap, or an ArrayList when its keys look like array indices. */
    fun plain(value: Any?): Any? {
        if (value !is Map<*, *>) return value
        val indices = value.keys.map { intKey(it as String) ?: -1 }
        val max = indices.maxOrNull() ?: -1
        return if (indices.all { it >= 0 } && max < 2 * value.size) {
            ArrayList<Any?>(List(max + 1) { null }).apply {
                value.forEach { (k, v) -> set(intKey(k as String)!!, plain(v)) }
            }
        } else {
            HashMap<String, Any?>().apply { value.forEach { (k, v) -> put(k as String, plain(v)) } }
        }
    }
}
