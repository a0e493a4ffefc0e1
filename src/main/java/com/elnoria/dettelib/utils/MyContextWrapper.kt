/*
 * Produces a context whose configuration carries a requested locale, and also makes that locale
 * the JVM default.
 */
package com.elnoria.dettelib.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.Log
import java.util.Locale

class MyContextWrapper(base: Context) : ContextWrapper(base) {

    private val TAG = "MyContextWrapperTag"

    fun wrap(context: Context, language: String): ContextWrapper {
        var context = context
        val config = context.resources.configuration


        Log.d(TAG, "wrap: language = "+language)
        val sysLocale = getSystemLocale(config)
        // Skipped for an empty tag, or when the first configured locale already has that language.
        // A hyphenated tag never matches: "zh-TW" compared with language "zh" differs, so such a
        // tag is always applied.
        if (language != "" && sysLocale!!.language != language) {

            var locale:Locale = Locale(language)
            if (language.contains("-")) {
                var langs = language.split("-")
                Log.d(TAG, "wrap: langs = "+langs)
                // Only the first two parts are used: "zh-TW" gives Locale("zh", "TW").
                locale = Locale(langs[0], langs[1])
            }
            Locale.setDefault(locale)

            setSystemLocale(config, locale)

        }

        context = context.createConfigurationContext(config)

        return MyContextWrapper(context)
    }

    private fun getSystemLocaleLegacy(config: Configuration): Locale? {
        return config.locale
    }

    private fun getSystemLocale(config: Configuration): Locale? {
        return config.locales[0]
    }

    fun setSystemLocaleLegacy(config: Configuration, locale: Locale?) {
        config.locale = locale
    }

    private fun setSystemLocale(config: Configuration, locale: Locale) {
        config.setLocale(locale)
    }

}
