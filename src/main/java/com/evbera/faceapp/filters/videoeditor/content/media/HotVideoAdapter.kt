/*
 * Binds a fixed list of hot-video models into a staggered grid and loads each item's urlVideo into
 * its preview with Glide. Taps on the preview report the model to the onClick callback. Card
 * heights alternate by model id, which gives the grid its staggered look.
 */
package com.evbera.faceapp.filters.videoeditor.content.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.setMargins
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.evbera.faceapp.filters.videoeditor.common.database.HotVideoModel
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerGlobalWithProtect
import com.evbera.faceapp.filters.videoeditor.common.ext.toDp
import com.evbera.faceapp.filters.videoeditor.databinding.ItemMediaBinding

class HotVideoAdapter(
    private val listItem: List<HotVideoModel>, screenWidth: Int, private val onClick: (HotVideoModel) -> Unit
) : RecyclerView.Adapter<HotVideoAdapter.HotVideoHolder>() {


    /**
     * Half the screen width after subtracting 8 dp twice. For example, if screenWidth is 1080 px
     * and 8.toDp is 24 px, the result is (1080 - 48) / 2 = 516.
     */
    val minDefaultWidth: Int = (screenWidth - (8.toDp * 2)) / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotVideoHolder {
        val binding = ItemMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HotVideoHolder(binding)
    }

    override fun getItemCount() = listItem.size

    override fun onBindViewHolder(holder: HotVideoHolder, position: Int) {
        holder.bind(listItem[position], onClick)
    }

    inner class HotVideoHolder(private val binding: ItemMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(hotVideo: HotVideoModel, onClick: (HotVideoModel) -> Unit) {
            setLayout(hotVideo)
            // The play icon is always shown here. In MediaAdapter it depends on the preview's file
            // suffix.
            binding.btnPlay.visibility = View.VISIBLE
            Glide.with(binding.imgPreview)
                .load(hotVideo.urlVideo)
                .into(binding.imgPreview)
            binding.imgPreview.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.imgPreview.clipToOutline = true
            binding.imgPreview.scaleType = ImageView.ScaleType.CENTER_CROP

            binding.imgPreview.setOnClickListenerGlobalWithProtect { onClick.invoke(hotVideo) }
        }

        private fun setLayout(previewModel: HotVideoModel) {
            (binding.root.layoutParams as StaggeredGridLayoutManager.LayoutParams).apply {
                width = StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT
                // Even ids get cards twice as tall as odd ids. With minDefaultWidth 516, id 4
                // gives 1032 px and id 3 gives 516 px. The cast requires that a
                // StaggeredGridLayoutManager lays out the list.
                height = if (previewModel.id % 2 == 0) (minDefaultWidth * 2) else minDefaultWidth

            }.apply { setMargins(8.toDp) }
        }

    }


}
