/*
 * Reads six boolean intro flags from the private "material_intro_preferences" file, and each flag
 * reads false until true is written under its key. Nothing here writes to the file, so the values
 * come from other code that uses this file with these key names.
 */
package com.elnoria.dettelib.utils

import android.content.Context
import android.content.SharedPreferences

class IntroPreferences(context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "material_intro_preferences"
        private const val DEBTS = "debts"
        private const val ADD_DEBT = "addDebt"
        private const val ADD_FIRST_DEBT = "addFirstDebt"
        private const val STRATEGY = "strategy"
        private const val TRACK = "track"
        private const val HOME = "home"
    }
    fun isDebtsEnabled(): Boolean {
        return sharedPreferences.getBoolean(DEBTS, false)
    }

    fun isAddDebtEnabled(): Boolean {
        return sharedPreferences.getBoolean(ADD_DEBT, false)
    }

    fun isAddFirstDebtEnabled(): Boolean {
        return sharedPreferences.getBoolean(ADD_FIRST_DEBT, false)
    }

    fun isStrategyEnabled(): Boolean {
        return sharedPreferences.getBoolean(STRATEGY, false)
    }

    fun isTrackEnabled(): Boolean {
        return sharedPreferences.getBoolean(TRACK, false)
    }

    fun isHomeEnabled(): Boolean {
        return sharedPreferences.getBoolean(HOME, false)
    }

    /**
     * Builds a new snapshot keyed by the stored key names, reading each flag on its own, e.g.
     * {"debts" to false, "home" to true, ...}. Later writes do not change a map that has already
     * been returned.
     */
    fun getAllPreferences(): Map<String, Boolean> {
        return mapOf(
            DEBTS to isDebtsEnabled(),
            ADD_DEBT to isAddDebtEnabled(),
            ADD_FIRST_DEBT to isAddFirstDebtEnabled(),
            STRATEGY to isStrategyEnabled(),
            TRACK to isTrackEnabled(),
            HOME to isHomeEnabled()
        )
    }
}
