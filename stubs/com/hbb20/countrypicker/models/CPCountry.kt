// Stand-in for CountryPicker's CPCountry (com.hbb20.countrypicker.models): one country with its
// currency, built from the JVM's locale data.
package com.hbb20.countrypicker.models

import java.text.Collator
import java.util.Currency
import java.util.Locale

data class CPCountry(
    /** ISO 3166 alpha-2 code, e.g. "SE". */
    val alpha2: String,
    /** English name, e.g. "Sweden". */
    val name: String,
    /** ISO 4217 code, e.g. "SEK". */
    val currencyCode: String,
    /** Symbol as used in the country, e.g. "kr"; the code when the JVM knows no other. */
    val currencySymbol: String,
    val flagEmoji: String,
) {
    companion object {
        /** Every ISO country that has a currency, sorted by English name. */
        internal val all: List<CPCountry> by lazy {
            val localesByCountry = Locale.getAvailableLocales()
                .filter { it.variant.isEmpty() && it.script.isEmpty() }
                .sortedBy { if (it.language == "en") 0 else 1 }
                .groupBy { it.country }
            Locale.getISOCountries().mapNotNull { code ->
                val country = Locale("", code)
                val currency = runCatching { Currency.getInstance(country) }.getOrNull() ?: return@mapNotNull null
                val symbol = localesByCountry[code].orEmpty().map { currency.getSymbol(it) }
                    .firstOrNull { it != currency.currencyCode } ?: currency.getSymbol(Locale.ENGLISH)
                CPCountry(code, country.getDisplayCountry(Locale.ENGLISH), currency.currencyCode, symbol, flag(code))
            }.sortedWith(compareBy(Collator.getInstance(Locale.ENGLISH)) { it.name })
        }

        private fun flag(alpha2: String) = alpha2.uppercase(Locale.ROOT)
            .map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }
}
