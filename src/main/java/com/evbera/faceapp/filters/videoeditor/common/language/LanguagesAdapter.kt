/*
 * Shows languages as rows with a name and a radio button, checking the row whose code matches the
 * language saved in AppPreferences. A row tap, or its radio button becoming checked, hands that
 * row's item to the registered listener.
 */
package com.evbera.faceapp.filters.videoeditor.common.language

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.databinding.ItemLanguageBinding

class LanguagesAdapter(
    private val context: Context,
    private val items: ArrayList<LanguageItem>,
) : RecyclerView.Adapter<LanguagesAdapter.ItemsHolder>() {


    interface OnLanguageSelected {
        fun onLanguageSelected(item: LanguageItem)
    }

    /**
     * Must be set through addOnLanguageSelectListener before any tap, otherwise the first click
     * throws an uninitialized-property exception.
     */
    private lateinit var onLanguageSelected: OnLanguageSelected
    private lateinit var selectedLanguageCode: String

    fun addOnLanguageSelectListener(onLanguageSelected: OnLanguageSelected) {
        this.onLanguageSelected = onLanguageSelected
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemsHolder {
        // RecyclerView creates a holder before binding it, so this lateinit field is set before
        // bind reads it.
        selectedLanguageCode = AppPreferences(context = parent.context).getAppLanguage(context = context)
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemsHolder(
            binding = binding,
        )
    }

    override fun onBindViewHolder(
        holder: ItemsHolder,
        position: Int,
    ) {
        val item = items[position]
        holder.bind(
            item = item,
        )
        // Holders are never recycled, so a radio checked for one row cannot show up on another;
        // bind only ever sets isChecked to true.
        holder.setIsRecyclable(false)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemsHolder(
        binding: ItemLanguageBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        private val name: AppCompatTextView = binding.languageName
        private val rb: AppCompatRadioButton = binding.rbButton

        fun bind(
            item: LanguageItem,
        ) {
            name.text = item.languageName
            // Set before the listener below is attached, so on a fresh holder marking the saved
            // language does not fire the callback.
            if (item.languageCode == selectedLanguageCode) rb.isChecked = true
            itemView.setOnClickListener {
                onLanguageSelected.onLanguageSelected(item = item)
            }
            rb.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    onLanguageSelected.onLanguageSelected(item = item)
                }
            }
        }
    }
}
