/*
 * Switches the app's locale and remembers the choice. setAppLocale builds a locale-adjusted
 * context through MyContextWrapper, copies that context's configuration into the resources of the
 * held context, then saves the tag through PrefsHelper. loadLocale replays the saved tag.
 * languages supplies a fixed catalogue of 50 choices.
 */
package com.elnoria.dettelib.utils

import android.content.Context
import android.content.ContextWrapper
import com.elnoria.dettelib.models.Language

class LanguageUtils(var context: Context) {

    /**
     * Reads and writes the chosen tag under the "app-language" key through PrefsHelper.language.
     */
    private val pref = PrefsHelper(context)
    /**
     * Takes a tag such as "fr" or "zh-TW", and wrap splits a hyphenated tag into language and
     * country. Only the resources of the held context are updated here. Other contexts are not
     * touched by this call.
     */
    fun setAppLocale(language: String) {
        val wrapper = MyContextWrapper(context)
        // wrap reads the configuration of the wrapper, which delegates to the held context, and
        // returns a wrapper around a new configuration context. The resources of that new context
        // carry the chosen locale.
        val lContext: ContextWrapper = wrapper.wrap(wrapper, language)
        context.resources.updateConfiguration(
            lContext.baseContext.resources.configuration,
            lContext.baseContext.resources.displayMetrics
        )
        // The tag is saved only after the resources are updated, so an exception in the wrapping
        // step leaves the previously stored tag in place.
        pref.language = language
    }

    fun loadLocale() {
        val lang = pref.language
        // An empty value is what PrefsHelper returns when nothing has been saved, and in that case
        // the current locale is left as it is.
        if (lang.isNotEmpty()) setAppLocale(lang)
    }



    /**
     * Builds a new list of 50 entries on every access, in display order, so repeated reads return
     * distinct lists. Each entry passes three things: a native name written with Unicode escapes,
     * an English name, and a tag in the shape setAppLocale accepts. The hyphenated "zh-CN" and
     * "zh-TW" are among the tags.
     */
    val languages: List<Language> get() {
        var languages = mutableListOf<Language>()
        Language("English", "English", "en").let { languages.add(it) }

        Language("Espa\u00f1ol", "Spanish", "es").let { languages.add(it) }

        Language("Fran\u00e7ais", "French", "fr").let { languages.add(it) }

        Language("Deutsch", "German", "de").let { languages.add(it) }

        Language("\u65e5\u672c\u8a9e", "Japanese", "ja").let { languages.add(it) }

        Language("\ud55c\uad6d\uc5b4", "Korean", "ko").let { languages.add(it) }

        // Hyphenated tag: wrap turns "zh-CN" into Locale("zh", "CN"), while plain tags such as
        // "fr" become a language-only Locale.
        Language("\u4e2d\u6587", "Chinese (Simplified)", "zh-CN").let { languages.add(it) }

        Language("\u7e41\u9ad4\u4e2d\u6587", "Chinese (Traditional)", "zh-TW").let { languages.add(it) }

        Language("Italiano", "Italian", "it").let { languages.add(it) }

        Language("Portugu\u00eas", "Portuguese", "pt").let { languages.add(it) }

        Language("\u0420\u0443\u0441\u0441\u043a\u0438\u0439", "Russian", "ru").let { languages.add(it) }

        Language("\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "Arabic", "ar").let { languages.add(it) }

        Language("\u0939\u093f\u0928\u094d\u0926\u0940", "Hindi", "hi").let { languages.add(it) }

        Language("\u09ac\u09be\u0982\u09b2\u09be", "Bengali", "bn").let { languages.add(it) }

        Language("T\u00fcrk\u00e7e", "Turkish", "tr").let { languages.add(it) }

        Language("Vi\u1ec7t", "Vietnamese", "vi").let { languages.add(it) }

        Language("\u0e44\u0e17\u0e22", "Thai", "th").let { languages.add(it) }

        Language("\u0627\u0631\u062f\u0648", "Urdu", "ur").let { languages.add(it) }
        Language("Nederlands", "Dutch", "nl").let { languages.add(it) }

        Language("\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "Greek", "el").let { languages.add(it) }

        Language("Polski", "Polish", "pl").let { languages.add(it) }

        Language("\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430", "Ukrainian", "uk").let { languages.add(it) }

        Language("Magyar", "Hungarian", "hu").let { languages.add(it) }

        Language("\u010ce\u0161tina", "Czech", "cs").let { languages.add(it) }

        Language("Svenska", "Swedish", "sv").let { languages.add(it) }

        Language("Norsk", "Norwegian", "no").let { languages.add(it) }

        Language("Suomi", "Finnish", "fi").let { languages.add(it) }

        Language("Dansk", "Danish", "da").let { languages.add(it) }

        Language("Rom\u00e2n\u0103", "Romanian", "ro").let { languages.add(it) }

        Language("\u0641\u0627\u0631\u0633\u06cc", "Persian", "fa").let { languages.add(it) }

        Language("Malay", "Malay", "ms").let { languages.add(it) }

        Language("Indonesia", "Indonesian", "in").let { languages.add(it) }

        Language("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd", "Tamil", "ta").let { languages.add(it) }

        Language("\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41", "Telugu", "te").let { languages.add(it) }

        Language("\u0c95\u0ca8\u0ccd\u0ca8\u0ca1", "Kannada", "kn").let { languages.add(it) }

        Language("\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02", "Malayalam", "ml").let { languages.add(it) }

        Language("\u092e\u0930\u093e\u0920\u0940", "Marathi", "mr").let { languages.add(it) }

        Language("\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "Gujarati", "gu").let { languages.add(it) }

        Language("\u0633\u0646\u068c\u064a", "Sindhi", "sd").let { languages.add(it) }

        Language("\u0dc3\u0dd2\u0d82\u0dc4\u0dbd", "Sinhala", "si").let { languages.add(it) }

        Language("\u0ea5\u0eb2\u0ea7", "Lao", "lo").let { languages.add(it) }

        Language("\u1019\u103c\u1014\u103a\u1019\u102c", "Burmese", "my").let { languages.add(it) }

        Language("\u10e5\u10d0\u10e0\u10d7\u10e3\u10da\u10d8", "Georgian", "ka").let { languages.add(it) }

        Language("\u0540\u0561\u0575\u0565\u0580\u0565\u0576", "Armenian", "hy").let { languages.add(it) }

        Language("\u041c\u043e\u043d\u0433\u043e\u043b", "Mongolian", "mn").let { languages.add(it) }

        Language("\u041a\u044b\u0440\u0433\u044b\u0437\u0447\u0430", "Kyrgyz", "ky").let { languages.add(it) }

        Language("\u049a\u0430\u0437\u0430\u049b", "Kazakh", "kk").let { languages.add(it) }

        Language("\u12a0\u121b\u122d\u129b", "Amharic", "am").let { languages.add(it) }

        Language("\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a", "Khmer", "km").let { languages.add(it) }

        Language("\u1275\u130d\u122d\u129b", "Tigrinya", "ti").let { languages.add(it) }

        return languages
    }

}
