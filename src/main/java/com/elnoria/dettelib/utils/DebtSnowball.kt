/*
 * Declares an empty class alongside a file-private log tag, nothing more.
 */
package com.elnoria.dettelib.utils

private const val TAG = "DebtSnowballTag"

class DebtSnowball {

}
