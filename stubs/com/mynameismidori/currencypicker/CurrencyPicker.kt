// Stand-in for CurrencyPicker (com.mynameismidori.currencypicker): a dialog listing the JVM's
// currencies in current use (those of some ISO country) by name, with a search field filtering
// by name or code. A tap calls the listener; the caller dismisses the dialog. Built in code: no
// resources.
package com.mynameismidori.currencypicker

import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.Collator
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToInt

class CurrencyPicker : DialogFragment() {
    private var listener: CurrencyPickerListener? = null

    fun setListener(listener: CurrencyPickerListener) {
        this.listener = listener
    }

    private class Item(val name: String, val code: String, val symbol: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun dp(value: Int) = (value * resources.displayMetrics.density).roundToInt()
        /**
         * The list is built at runtime from the JVM's currencies and default locale, so names and
         * contents vary by device, unlike the library's own fixed currency list.
         */
        val all = currencies()
        val rows = RowAdapter(all)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(16), dp(16), 0)
            arguments?.getString(ARG_TITLE)?.let { title ->
                addView(TextView(context).apply {
                    text = title
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                })
            }
            addView(EditText(context).apply {
                hint = "Search"
                inputType = InputType.TYPE_CLASS_TEXT
                isSingleLine = true
                doAfterTextChanged { text ->
                    val query = text.toString().trim()
                    rows.show(all.filter {
                        it.name.contains(query, ignoreCase = true) || it.code.contains(query, ignoreCase = true)
                    })
                }
            }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = rows
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (resources.displayMetrics.heightPixels * 0.8).roundToInt(),
        )
    }

    private inner class RowAdapter(private var items: List<Item>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        fun show(items: List<Item>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Rows are plain text with no flag image, unlike the library's rows, which show each
            // currency's flag.
            val row = TextView(parent.context).apply {
                val pad = (12 * resources.displayMetrics.density).roundToInt()
                setPadding(pad, pad, pad, pad)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val ripple = TypedValue()
                if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
                    setBackgroundResource(ripple.resourceId)
                }
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = "${item.name}\n${item.code}  ${item.symbol}"
            holder.itemView.setOnClickListener { listener?.onSelectCurrency(item.name, item.code, item.symbol, 0) }
        }
    }

    companion object {
        private const val ARG_TITLE = "dialogTitle"

        @JvmStatic
        fun newInstance(dialogTitle: String): CurrencyPicker =
            CurrencyPicker().apply { arguments = Bundle().apply { putString(ARG_TITLE, dialogTitle) } }

        /** Each current currency's name (in the default locale), code and symbol, sorted by name. */
        private fun currencies(): List<Item> {
            val collator = Collator.getInstance()
            val inUse = Locale.getISOCountries()
                .mapNotNullTo(HashSet()) { runCatching { Currency.getInstance(Locale("", it)) }.getOrNull() }
            return Currency.getAvailableCurrencies()
                .filter { it in inUse }
                .map { Item(it.displayName, it.currencyCode, symbol(it)) }
                .sortedWith(compareBy(collator) { it.name })
        }

        /** The symbol used where the currency is used (e.g. "kr" for SEK), else the code. */
        private fun symbol(currency: Currency): String = localSymbols[currency.currencyCode] ?: currency.symbol

        private val localSymbols: Map<String, String> by lazy {
            Locale.getAvailableLocales()
                .filter { it.country.length == 2 && it.variant.isEmpty() && it.script.isEmpty() }
                .sortedBy { if (it.language == "en") 0 else 1 } // English-language locales first
                .mapNotNull { locale ->
                    val currency = runCatching { Currency.getInstance(locale) }.getOrNull() ?: return@mapNotNull null
                    currency.currencyCode to currency.getSymbol(locale)
                }
                .filter { (code, symbol) -> symbol != code }
                .reversed().toMap() // reversed: toMap keeps the last, so the first found wins
        }
    }
}
