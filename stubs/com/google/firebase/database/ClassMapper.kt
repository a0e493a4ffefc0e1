// Part of the Firebase Realtime Database stand-in: turns app objects into tree values and back.
// Objects are written through their public getters (getX -> "x", isX -> "x") and public fields,
// and read back through setters or, failing those, fields of any visibility (so Kotlin vals work);
// the class needs a no-argument constructor. Numbers are stored as Long when integral, else
// Double, and read back as the target's numeric type. Lists become children "0", "1", ...
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

internal object ClassMapper {
    private const val MAX_DEPTH = 500
    private const val MAX_EXACT_LONG = 9.007199254740992E15 // 2^53

    fun toTree(value: Any?): Any? = write(value, 0)

    private fun write(v: Any?, depth: Int): Any? {
        if (depth > MAX_DEPTH) throw DatabaseException("Exceeded maximum depth of $MAX_DEPTH (an object cycle?)")
        return when (v) {
            null, is String, is Boolean -> v
            is Char -> v.toString()
            is Int, is Long, is Short, is Byte -> (v as Number).toLong()
            is Number -> v.toDouble().let { d ->
                if (!d.isFinite()) throw DatabaseException("Invalid number $d: only finite numbers can be stored")
                if (d == Math.rint(d) && abs(d) <= MAX_EXACT_LONG) d.toLong() else d
            }
            is Enum<*> -> v.name
            is Map<*, *> -> Tree.node(v.entries.map { (k, e) ->
                (k as? String ?: throw DatabaseException("Only maps with String keys can be stored")) to write(e, depth + 1)
            })
            is Iterable<*> -> Tree.node(v.mapIndexed { i, e -> i.toString() to write(e, depth + 1) })
            else -> {
                if (v.javaClass.isArray) throw DatabaseException("Arrays can't be stored; use a List")
                Tree.node(Bean.of(v.javaClass).read(v).map { (k, e) -> k to write(e, depth + 1) })
            }
        }
    }

    /** Converts a tree value (not null) to [type]. */
    fun fromTree(value: Any, type: Type): Any? {
        val t = if (type is WildcardType) type.upperBounds[0] else type
        val raw = rawClass(t)
        return when {
            raw == Any::class.java -> Tree.plain(value)
            raw == String::class.java -> value as? String ?: mismatch(value, raw)
            raw == Boolean::class.javaObjectType || raw == Boolean::class.javaPrimitiveType ->
                value as? Boolean ?: mismatch(value, raw)
            raw.isPrimitive || Number::class.java.isAssignableFrom(raw) ->
                (value as? Number)?.let { number(it, raw) } ?: mismatch(value, raw)
            raw.isEnum -> raw.enumConstants!!.firstOrNull { (it as Enum<*>).name == value } ?: mismatch(value, raw)
            Map::class.java.isAssignableFrom(raw) -> {
                val node = value as? Map<*, *> ?: mismatch(value, raw)
                @Suppress("UNCHECKED_CAST")
                val map = (if (raw.isInterface) LinkedHashMap<Any?, Any?>() else raw.getDeclaredConstructor().newInstance())
                    as MutableMap<Any?, Any?>
                node.forEach { (k, v) -> map[k] = fromTree(v!!, typeArg(t, 1)) }
                map
            }
            Collection::class.java.isAssignableFrom(raw) || raw == Iterable::class.java -> {
                val node = value as? Map<*, *> ?: mismatch(value, raw)
                // Builds the list from the values of any node, whatever its keys, in key order.
                // Firebase builds a List only from data whose keys read as array indices, with
                // gaps as null, and throws on other maps.
                val elements = node.values.map { fromTree(it!!, typeArg(t, 0)) } // in key order
                when {
                    raw.isAssignableFrom(ArrayList::class.java) -> ArrayList(elements)
                    raw.isAssignableFrom(LinkedHashSet::class.java) -> LinkedHashSet(elements)
                    else -> @Suppress("UNCHECKED_CAST")
                    (raw.getDeclaredConstructor().newInstance() as MutableCollection<Any?>).apply { addAll(elements) }
                }
            }
            else -> Bean.of(raw).create(value as? Map<*, *> ?: mismatch(value, raw))
        }
    }

    private fun number(n: Number, raw: Class<*>): Any? = when (raw) {
        // Out-of-range numbers wrap here through toInt(). For example, 3000000000L becomes
        // -1294967296. Firebase throws a DatabaseException ("Numeric value out of 32-bit integer
        // range") instead.
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> n.toInt()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> n.toLong()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> n.toDouble()
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> n.toFloat()
        Short::class.javaPrimitiveType, Short::class.javaObjectType -> n.toInt().toShort()
        Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> n.toInt().toByte()
        Number::class.java -> n
        else -> null
    }

    private fun mismatch(value: Any, raw: Class<*>): Nothing =
        throw DatabaseException("Can't convert object of type ${value.javaClass.name} to type ${raw.name}")

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is WildcardType -> rawClass(type.upperBounds[0])
        is TypeVariable<*> -> rawClass(type.bounds[0])
        else -> throw DatabaseException("Unsupported type $type")
    }

    private fun typeArg(type: Type, index: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java

    /** How one class maps to children. */
    private class Bean(private val clazz: Class<*>) {
        private val getters = LinkedHashMap<String, Method>()
        private val publicFields = LinkedHashMap<String, Field>()
        private val setters = HashMap<String, Method>()
        private val fields = HashMap<String, Field>()

        init {
            // No annotations are read, so every matching member is mapped by its name. Firebase
            // honours @Exclude and @PropertyName on getters, setters and fields.
            for (m in clazz.methods) if (isGetter(m)) getters.putIfAbsent(property(m.name), m)
            for (f in clazz.fields) if (isInstanceField(f) && f.name !in getters) publicFields.putIfAbsent(f.name, f)
            var c: Class<*>? = clazz
            while (c != null && c != Any::class.java) {
                for (m in c.declaredMethods) if (isSetter(m)) setters.putIfAbsent(property(m.name), m)
                for (f in c.declaredFields) if (isInstanceField(f)) {
                    fields.putIfAbsent(f.name, f)
                    if (IS_PREFIX.matches(f.name)) fields.putIfAbsent(property(f.name), f) // Kotlin `isX`
                }
                c = c.superclass
            }
        }

        fun read(obj: Any): List<Pair<String, Any?>> =
            getters.map { (name, m) -> name to m.invoke(obj) } + publicFields.map { (name, f) -> name to f.get(obj) }

        fun create(node: Map<*, *>): Any {
            val ctor = try {
                clazz.getDeclaredConstructor().apply { isAccessible = true }
            } catch (e: NoSuchMethodException) {
                throw DatabaseException("Class ${clazz.name} does not define a no-argument constructor", e)
            }
            val obj = ctor.newInstance()
            for ((k, v) in node) {
                val setter = setters[k]
                val field = fields[k]
                // Keys with neither a setter nor a field are dropped silently. Firebase logs a "No
                // setter/field for ... found on class" warning for them.
                when {
                    setter != null -> setter.apply { isAccessible = true }.invoke(obj, fromTree(v!!, setter.genericParameterTypes[0]))
                    field != null -> field.apply { isAccessible = true }.set(obj, fromTree(v!!, field.genericType))
                }
            }
            return obj
        }

        companion object {
            private val IS_PREFIX = Regex("is[A-Z].*")
            private val cache = ConcurrentHashMap<Class<*>, Bean>()

            fun of(clazz: Class<*>): Bean = cache.getOrPut(clazz) { Bean(clazz) }

            private fun property(name: String): String =
                name.removePrefix(if (name.startsWith("is")) "is" else name.take(3)).replaceFirstChar { it.lowercaseChar() }

            private fun isGetter(m: Method) = !Modifier.isStatic(m.modifiers) && m.parameterCount == 0 &&
                m.returnType != Void.TYPE && m.declaringClass != Any::class.java && !m.isBridge && !m.isSynthetic &&
                ((m.name.startsWith("get") && m.name.length > 3) || IS_PREFIX.matches(m.name))

            private fun isSetter(m: Method) = !Modifier.isStatic(m.modifiers) && m.parameterCount == 1 &&
                m.name.startsWith("set") && m.name.length > 3 && !m.isBridge && !m.isSynthetic

            private fun isInstanceField(f: Field) =
                !Modifier.isStatic(f.modifiers) && !Modifier.isTransient(f.modifiers) && !f.isSynthetic
        }
    }
}
