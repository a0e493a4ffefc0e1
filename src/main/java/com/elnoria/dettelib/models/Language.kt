/*
 * Holds a language's native name, English name and code, all read-only.
 */
package com.elnoria.dettelib.models

data class Language(
    val nativeName: String,
    val englishName: String,
    val code: String
)
