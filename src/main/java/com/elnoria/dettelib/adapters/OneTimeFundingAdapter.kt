/*
 * Shows one-time funding entries with name, payment date and amount followed by the user's
 * currency symbol. Row taps go to an OnFundingClickListener. setList swaps the list and rebinds
 * every row.
 */
package com.elnoria.dettelib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.dettelib.databinding.OneTimeFundingItemBinding
import com.elnoria.dettelib.models.OneTimeFunding
import com.elnoria.dettelib.utils.Utils

class OneTimeFundingAdapter(
    private var fundingList: List<OneTimeFunding>,
    private val listener: OnFundingClickListener
) : RecyclerView.Adapter<OneTimeFundingAdapter.FundingViewHolder>() {

    fun setList(list: List<OneTimeFunding>) {
        fundingList = list
        notifyDataSetChanged()
    }

    inner class FundingViewHolder(private val binding: OneTimeFundingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(funding: OneTimeFunding) {
            binding.apply {
                nameText.text = funding.name
                dateText.text = funding.paymentDate
                // The amount is printed with plain toString and no digit grouping, then two spaces
                // and the symbol; an absent Utils.user leaves only the trailing spaces.
                amountText.text = funding.amount.toString() + "  " + (Utils.user?.currencySymbol ?: "")

                // The listener is replaced on every bind and captures the bound funding, so a
                // recycled row reports the item it currently shows.
                root.setOnClickListener {
                    listener.onFundingClick(funding)
                }
            }
        }
    }

    interface OnFundingClickListener {
        fun onFundingClick(funding: OneTimeFunding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FundingViewHolder {
        val binding = OneTimeFundingItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FundingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FundingViewHolder, position: Int) {
        holder.bind(fundingList[position])
    }

    override fun getItemCount(): Int {
        return fundingList.size
    }
}
