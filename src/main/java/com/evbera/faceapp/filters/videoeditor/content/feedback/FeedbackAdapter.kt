/*
 * Shows a list of FeedbackModel options as toggleable text items backed by the caller's own list.
 * Each bind sets the text, and picks the selected or unselected background from isSelected. A tap
 * flips that model's isSelected in place, passes the position to the listener, and then rebinds
 * the whole list. Because the list is mutated directly, the caller's list always holds the current
 * selections.
 */
package com.evbera.faceapp.filters.videoeditor.content.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.feedback.FeedbackModel
import com.evbera.faceapp.filters.videoeditor.databinding.ItemFeedbackParamBinding

class FeedbackAdapter(
    private val data: ArrayList<FeedbackModel>,
    private val onItemSelected: OnItemSelected
) :
    RecyclerView.Adapter<FeedbackAdapter.FeedbackHolder>() {

    interface OnItemSelected {
        fun onItemSelected(position: Int)
    }

    inner class FeedbackHolder(binding: ItemFeedbackParamBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val text: TextView = binding.tvFeedbackParam
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackHolder {
        val binding = ItemFeedbackParamBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FeedbackHolder(binding)
    }

    override fun onBindViewHolder(holder: FeedbackHolder, position: Int) {
        holder.text.text = data[position].text
        when (data[position].isSelected) {
            true -> {
                holder.text.setBackgroundResource(R.drawable.background_adapter_item_feedback_selected)
            }
            false -> {
                holder.text.setBackgroundResource(R.drawable.background_adapter_item_feedback_unselected)
            }
        }
        holder.itemView.setOnClickListener {
            // Other items are not cleared, so several options can be selected at once.
            data[position].isSelected = !data[position].isSelected
            onItemSelected.onItemSelected(position)
            // Rebinds every row, so the tapped item's background changes and every click listener
            // gets a fresh position.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
