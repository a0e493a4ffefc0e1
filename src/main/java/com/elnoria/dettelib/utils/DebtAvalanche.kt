/*
 * Declares an empty class with only a file-private log tag.
 */
package com.elnoria.dettelib.utils

private const val TAG = "DebtAvalancheTag"

class DebtAvalanche {

}
