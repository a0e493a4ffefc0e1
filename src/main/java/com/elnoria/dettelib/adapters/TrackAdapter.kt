/*
 * Shows a list of Installment records as RecyclerView rows, plus one summary row whose id is
 * "total". The adapter holds the list; setList swaps it out and redraws every row, and getList
 * returns that same instance. onBindViewHolder builds each row's label, amount, date, badge and
 * trailing icon from the installment and its debt, which it looks up through Utils. Tapping a row
 * passes the installment at the holder's current position to the caller's TrackItemClickListener.
 */
package com.elnoria.dettelib.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.dettelib.R
import com.elnoria.dettelib.databinding.TrackRvItemBinding
import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.utils.PrefsHelper
import com.elnoria.dettelib.utils.Utils

private const val TAG = "TrackAdapterTag"

class TrackAdapter(
    private val context: Context,
    private var installmentList: MutableList<Installment>,
    private val itemClickListener: TrackItemClickListener,
) :
    RecyclerView.Adapter<TrackAdapter.ViewHolder>() {

    /**
     * The caller's list is stored by reference, not copied, and the whole list is rebound because
     * no per-item difference is worked out.
     */
    fun setList(list: MutableList<Installment>) {
        installmentList = list
        notifyDataSetChanged()
    }

    fun getList(): MutableList<Installment> {
        return installmentList
    }

    inner class ViewHolder(val binding: TrackRvItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // adapterPosition is NO_POSITION while a holder is being removed or before its
                // data is laid out, and indexing the list with it would throw, so those taps are
                // ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) itemClickListener.onItemClick(installmentList[adapterPosition])
            }
        }

    }

    override fun getItemId(position: Int) = position.toLong()
    /**
     * Each position is its own view type, so a holder is only reused for the row at the same
     * position, and visibility changes made for the summary row never reach a debt row.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(TrackRvItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val install = installmentList[position]
        // The summary row has no debt, so the funding badge is hidden and the label comes from a
        // string resource.
        if (install.id == "total") {
            holder.binding.oneTimeFundingCard.visibility = View.GONE
            holder.binding.loanNameText.text = context.getString(R.string.total)
        } else {
            holder.binding.loanNameText.text = Utils.getDebtFromId(install.debtId)?.name
            if (install.isOnetimeFundingAmount > 0.0) holder.binding.oneTimeFundingCard.visibility = View.VISIBLE
            else holder.binding.oneTimeFundingCard.visibility = View.GONE
        }
        // The currency symbol goes after a space and is empty when there is no user.
        holder.binding.amountText.text = Utils.formatNumberWithSpaces(
            install.totalAmount,
            1
        ) + " " + Utils.user?.currencySymbol.orEmpty()
        holder.binding.dateText.text = install.paidOn


        if (install.id == "total") {
            holder.binding.circleCard.visibility = View.GONE
            holder.binding.dateText.text = Utils.formatDateToMonthFormat(install.paidOn, PrefsHelper(context).language)
            holder.binding.loanNameText.typeface = ResourcesCompat.getFont(context, R.font.poppins_bold)
            holder.binding.rightIcon.visibility = View.INVISIBLE
        } else {
            holder.binding.circleCard.visibility = View.VISIBLE
            holder.binding.dateText.visibility = View.VISIBLE
            holder.binding.loanNameText.typeface = ResourcesCompat.getFont(context, R.font.poppins_regular)
            holder.binding.rightIcon.visibility = View.VISIBLE
            // The badge is chosen from the debt's minimum payment. With a minimum of 100, an
            // amount of 100 gives min (blue), 60 gives payoff (green) and 150 gives extra. If no
            // debt is found, the equality check fails and the comparison falls back to 0.0, so any
            // non-negative amount shows extra.
            if (install.totalAmount == Utils.getDebtFromId(install.debtId)?.minimumPayment) {
                holder.binding.circleLayout.setBackgroundColor(context.getColor(R.color.blue))
                holder.binding.minExtraText.text = context.getString(R.string.min)
            } else if (install.totalAmount < (Utils.getDebtFromId(install.debtId)?.minimumPayment ?: 0.0)) {
                holder.binding.circleLayout.setBackgroundColor(context.getColor(R.color.green))
                holder.binding.minExtraText.text = context.getString(R.string.payoff)
            } else {
                holder.binding.circleLayout.setBackgroundColor(context.getColor(R.color.primary))
                holder.binding.minExtraText.text = context.getString(R.string.extra_short)
            }
        }
        // The summary row also gets an icon here, but it stays invisible.
        if (install.isPaid) holder.binding.rightIcon.setImageResource(R.drawable.success_icon)
        else holder.binding.rightIcon.setImageResource(R.drawable.arrow_right)
    }

    override fun getItemCount(): Int {
        return installmentList.size
    }

    interface TrackItemClickListener {
        fun onItemClick(installment: Installment)
    }
}
