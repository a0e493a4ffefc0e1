// Stand-in for CurrencyPicker's CurrencyPickerListener: told which currency was tapped.
package com.mynameismidori.currencypicker

fun interface CurrencyPickerListener {
    /** [flagDrawableResID] is always 0: the stand-in has no flag drawables. */
    fun onSelectCurrency(name: String, code: String, symbol: String, flagDrawableResID: Int)
}
