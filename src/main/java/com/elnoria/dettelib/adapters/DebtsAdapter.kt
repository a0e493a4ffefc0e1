/*
 * Binds Debt items into RecyclerView rows and forwards row and edit-icon taps to a
 * DebtClickListener. Each row shows the name, formatted amount and minimum payment with the
 * current user's currency symbol, the APR and a progress bar. The list is swapped wholesale
 * through setList. Tap handlers look up the debt by the holder's adapter position at tap time, so
 * they always read the current list.
 */
package com.elnoria.dettelib.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.dettelib.databinding.DebtsRvItemBinding
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.utils.Utils

class DebtsAdapter(
    private var debtList: List<Debt>,
    private val clickListener: DebtClickListener
) : RecyclerView.Adapter<DebtsAdapter.ViewHolder>() {

    /**
     * Replaces the list reference and rebinds every row with no diffing, so callers pass a
     * complete list each time.
     */
    fun setList(list: List<Debt>) {
        debtList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            DebtsRvItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val debt = debtList[position]
        holder.binding.apply {
            debtNameText.text = debt.name
            debtAmountText.text =
                "${Utils.formatNumberWithSpaces(debt.amount, 1)} ${Utils.user?.currencySymbol ?: ""}"
            minimumText.text =
                "${Utils.formatNumberWithSpaces(debt.minimumPayment, 1)} ${Utils.user?.currencySymbol ?: ""}"
            aprtext.text = "${debt.apr} %"
            // The pair's first value drives the bar through toInt, for example 523.7 becomes 523,
            // and its second value is shown as the percent label.
            val progress = Utils.calculateDebtProgress(debt)
            val value = progress.first
            val prog = progress.second
            debtProgressBar.progress = value.toInt()
            debtProgressText.text = "${prog}%"
            // Compared as an exact Double with 1000.0: only that value hides the edit icon. Both
            // branches set visibility because bound views may carry the previous row's state.
            if (value == 1000.0) {
                editIcon.visibility = View.GONE
            } else {
                editIcon.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return debtList.size
    }

    /**
     * Ids equal positions, so an id identifies a slot in the list rather than a particular debt.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so a holder is only reused for the same position and
     * each new position inflates its own row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(val binding: DebtsRvItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // NO_POSITION is skipped because a tap can arrive while the item is being removed
                // or before layout has assigned a position.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val debt = debtList[position]
                    clickListener.onDebtItemClick(debt)
                }
            }
            binding.editIcon.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val debt = debtList[position]
                    clickListener.onEditIconClick(debt)
                }
            }
        }
    }

    interface DebtClickListener {
        fun onDebtItemClick(debt: Debt)

        fun onEditIconClick(debt: Debt)
    }

}
