/*
 * Renders subscription products as selectable cards. A model flagged selected draws black with
 * white text, every other model white with black text. Only the first row shows the discount card.
 * Duration and price are read from the model's product details. Taps report the position and model
 * to ClickListener. The adapter never changes selected itself, so the highlight only moves when a
 * new list is passed to setlist.
 */
package com.elnoria.dettelib.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.dettelib.R
import com.elnoria.dettelib.models.PremiumModel

class SubscriptionAdapter(
    private val context: Context,
    private var list: List<PremiumModel>,
    private val clickListener: ClickListener,
):
    RecyclerView.Adapter<SubscriptionAdapter.ProductViewHolder>() {

    interface ClickListener {
        fun onItemClick(position: Int, model: PremiumModel)
    }

    fun setlist(list: List<PremiumModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The non-null assertions make a layout missing any of these ids fail when the holder is
         * created rather than later during binding.
         */
        val discountCard = itemView.findViewById<CardView>(R.id.discountCard)!!
        val mainContainer = itemView.findViewById<LinearLayout>(R.id.mainContainer)!!
        var durationText = itemView.findViewById<TextView>(R.id.durationText)!!
        var priceText = itemView.findViewById<TextView>(R.id.priceText)!!

        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The position and model are read when the tap happens, and taps on rows
                    // without a position are dropped.
                    clickListener.onItemClick(adapterPosition, list[adapterPosition])
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductViewHolder {
        return ProductViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.subscription_layout_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {

        val model: PremiumModel = list[position]

        // Both branches set background and text colors so a recycled holder never keeps the
        // previous row's selection colors.
        if (model.selected) {
            holder.mainContainer.setBackgroundColor(context.getColor(R.color.black))
            holder.durationText.setTextColor(context.getColor(R.color.white))
            holder.priceText.setTextColor(context.getColor(R.color.white))
        } else {
            holder.mainContainer.setBackgroundColor(context.getColor(R.color.white))
            holder.durationText.setTextColor(context.getColor(R.color.black))
            holder.priceText.setTextColor(context.getColor(R.color.black))
        }

        // The discount card depends only on list order: whichever product is first shows it,
        // regardless of product id.
        if (position == 0) {
            holder.discountCard.visibility = View.VISIBLE
        } else {
            holder.discountCard.visibility = View.GONE
        }

        // Maps the product id to a month count, for example "one_year" to "12" and "six_months" to
        // "6"; any other id, including unknown ones, falls to "1".
        val duration = if (model.productDetails.productId == "one_year") {
            "12"
        } else if (model.productDetails.productId == "six_months") {
            "6"
        } else {
            "1"
        }

        // The plural string goes with the 12- and 6-month ids, the singular with every other id,
        // matching the counts chosen above.
        val month = if (model.productDetails.productId == "one_year" || model.productDetails.productId == "six_months") {
            context.getString(R.string.months)
        } else {
            context.getString(R.string.month)
        }

        // The of_use string receives the count and the unit as its two format arguments, for
        // example "6" and the months string.
        val durationText = context.getString(R.string.of_use, duration, month)

        holder.durationText.text = durationText

        // The first pricing phase of the first offer is shown first; a null anywhere in the chain
        // leaves the text null.
        holder.priceText.text =
            model.productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                0
            )?.formattedPrice

        // the last pricing phase holds the regular price
        val size = model.productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size ?: -1
        // -1 means the phase chain was null, so the first-phase text stays. Otherwise the last
        // phase overwrites it. With phases [intro, regular], size 2 reads index 1. With a single
        // phase, index 0 is read again.
        if (size != -1) {
            holder.priceText.text =
                model.productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                    size - 1
                )?.formattedPrice
        }
    }
}
