// Part of the Firebase Realtime Database stand-in: keys for DatabaseReference.push(). 20 chars:
// 8 encode the time in ms, 12 are random; within one ms the random part is incremented, so keys
// made later always sort after earlier ones (the alphabet is in ASCII order).
package com.google.firebase.database

import java.security.SecureRandom

internal object PushIds {
    private const val CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
    private val random = SecureRandom()
    private val tail = IntArray(12)
    private var lastTime = -1L

    @Synchronized
    fun next(): String {
        var now = maxOf(System.currentTimeMillis(), lastTime)
        if (now == lastTime) {
            var i = tail.lastIndex
            while (i >= 0 && tail[i] == CHARS.lastIndex) tail[i--] = 0
            if (i >= 0) tail[i]++ else now++ // tail exhausted: move on to the next ms
        }
        if (now != lastTime) for (i in tail.indices) tail[i] = random.nextInt(CHARS.length)
        lastTime = now
        val time = CharArray(8)
        var t = now
        for (i in 7 downTo 0) {
            time[i] = CHARS[(t % 64).toInt()]
            t /= 64
        }
        return String(time) + tail.joinToString("") { CHARS[it].toString() }
    }
}
