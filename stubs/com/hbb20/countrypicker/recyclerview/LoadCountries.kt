// Stand-in for CountryPicker's RecyclerView.loadCountries (com.hbb20.countrypicker.recyclerview):
// fills a RecyclerView with every country, filtered by the search field's text; a tap calls onClick.
package com.hbb20.countrypicker.recyclerview

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hbb20.countrypicker.models.CPCountry
import kotlin.math.roundToInt

/** Matches name, alpha-2 code or currency code, ignoring case. */
fun RecyclerView.loadCountries(searchEt: EditText? = null, onClick: (CPCountry) -> Unit) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    val rows = CountryAdapter(CPCountry.all, onClick)
    adapter = rows
    searchEt?.doAfterTextChanged { text ->
        val query = text.toString().trim()
        rows.show(CPCountry.all.filter {
            it.name.contains(query, true) || it.alpha2.equals(query, true) || it.currencyCode.contains(query, true)
        })
    }
}

private class CountryAdapter(
    private var items: List<CPCountry>,
    private val onClick: (CPCountry) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun show(items: List<CPCountry>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context).apply {
            val pad = (12 * resources.displayMetrics.density).roundToInt()
            setPadding(pad, pad, pad, pad)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val ripple = TypedValue()
            if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
                setBackgroundResource(ripple.resourceId)
            }
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val country = items[position]
        (holder.itemView as TextView).text = "${country.flagEmoji}  ${country.name}  (${country.currencyCode})"
        holder.itemView.setOnClickListener { onClick(country) }
    }
}
