/*
 * Lists languages by English and native name and reports the tapped Language to onClick. A check
 * image marks the row whose code equals selectedLanguage. Tapping does not move the mark. It moves
 * only when selectedLanguage is assigned, and that assignment rebinds every row.
 */
package com.elnoria.dettelib.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.dettelib.databinding.LanguagesItemBinding
import com.elnoria.dettelib.models.Language

class LanguagesAdapter(
    private var list: List<Language>,
    selectedLanguage: String,
    private val onClick: (Language) -> Unit
) : RecyclerView.Adapter<LanguagesAdapter.LanguagesViewHolder>() {

    /**
     * The setter refreshes the whole list so the previously marked row and the new one are both
     * redrawn.
     */
    var selectedLanguage: String = selectedLanguage
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setList(list: List<Language>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguagesViewHolder {
        val binding = LanguagesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguagesViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: LanguagesViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class LanguagesViewHolder(private val binding: LanguagesItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The list is read at tap time, and NO_POSITION taps from rows being removed are
            // ignored.
            binding.root.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick(list[adapterPosition]) }
        }

        fun bind(language: Language) {
            binding.apply {
                name.text = language.englishName
                nativeName.text = language.nativeName
                if (selectedLanguage == language.code) {
                    selectedImage.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the image's space reserved, unlike GONE, and resets a
                    // recycled row that was previously marked.
                    selectedImage.visibility = View.INVISIBLE
                }
            }
        }

    }
}
