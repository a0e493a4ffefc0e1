package com.elnoria.dettelib.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * All values live in one private file, "dettelib-prefs". apply() makes writes visible to the
 * getters at once and saves them to disk in the background.
 */
class PrefsHelper(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("dettelib-prefs", Context.MODE_PRIVATE)


    // Save a string value
    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    // Save an integer value
    fun saveInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    // Save a long value
    fun saveLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    // Save a boolean value
    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    // Save a float value
    fun saveFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    // Retrieve a string value
    fun getString(key: String, defaultValue: String = ""): String {
        // The platform return type is nullable, so falling back to "" keeps the result non-null.
        return sharedPreferences.getString(key, defaultValue) ?: ""
    }

    // Retrieve an integer value
    fun getInt(key: String, defaultValue: Int = 0): Int {
        // SharedPreferences throws ClassCastException if a key was saved with a different type, so
        // each key must keep one value type.
        return sharedPreferences.getInt(key, defaultValue)
    }

    // Retrieve a long value
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    // Retrieve a boolean value
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    // Retrieve a float value
    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    // Clear all stored values
    fun clearSharedPreferences() {
        // Removes password, language, intro, premium and purchase-token values together.
        // IntroPreferences uses a separate file and is not affected.
        sharedPreferences.edit().clear().apply()
    }

    // app password
    fun setPassword(password: String){
        // Renaming any of these key strings makes values already stored under the old name
        // unreachable.
        saveString("app-password", password)
    }
    fun getPassword(): String{
        return getString("app-password")
    }

    // app language
    var language: String
    set(language){
        saveString("app-language",language)
    }
    get(){
        return getString("app-language")
    }

    // app boarding screen
    fun setIntro(done: Boolean){
        saveBoolean("is-intro-done",done)
    }
    fun isIntroDone(): Boolean{
        // This is false until setIntro(true) has been saved.
        return getBoolean("is-intro-done")
    }

    // app premium
    fun setPremium(premium: Boolean) {
        saveBoolean("premium", premium)
    }
    fun isPremium(): Boolean {
        return getBoolean("premium")
    }

    // Purchase token
    fun setPurchaseToken(token: String) {
        saveString("subs-token", token)
    }
    fun getPurchaseToken(): String {
        return getString("subs-token", "")
    }

    //is premium screen shown
    fun setPremiumShown(shown: Boolean) {
        saveBoolean("premium_shown", shown)
    }
    fun isPremiumShown(): Boolean {
        return getBoolean("premium_shown")
    }
}
