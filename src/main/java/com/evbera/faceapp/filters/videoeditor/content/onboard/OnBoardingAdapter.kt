/*
 * Supplies onboarding pages to a pager, where each list entry is a page number and the holder
 * picks a title and illustration for it. Numbers 1 and 2 have their own resources, and any other
 * value falls through to the third page. Item views are inflated from the item layout, and each
 * position binds the number stored at that index.
 */
package com.evbera.faceapp.filters.videoeditor.content.onboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.databinding.ItemOnboardingBinding

class OnBoardingAdapter(private val list: List<Int>) :
    RecyclerView.Adapter<OnBoardingAdapter.ItemViewHolder>() {
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemOnboardingBinding.bind(view)
        /**
         * The when sets the title as a side effect and yields the drawable id passed to
         * getDrawable; for example, number 2 sets the save_and_share text and returns
         * img_second_onboarding.
         */
        fun bind(number: Int) = binding.apply {
            imageBoarding.setImageDrawable(
                AppCompatResources.getDrawable(
                    itemView.context,
                    when (number) {
                        1 -> {
                            onBoardTitle.text =
                                itemView.context.getString(R.string.one_click_for_creating)
                            R.drawable.img_first_onboarding
                        }

                        2 -> {
                            onBoardTitle.text =
                                itemView.context.getString(R.string.save_and_share)
                            R.drawable.img_second_onboarding
                        }

                        else -> {
                            onBoardTitle.text =
                                itemView.context.getString(R.string.create_funny_videos)
                            R.drawable.img_third_onboarding
                        }
                    }
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The position indexes the list, so in the fragment's use position 0 binds number 1.
        holder.bind(list[position])
    }
}
