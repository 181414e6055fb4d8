/*
 * Shows ContentModel items in a staggered grid, choosing per item between a media card and a
 * native-ad slot from its viewType. Media cards get id-based heights and show a play button for
 * .gif and .mp4 previews. Their clicks go to the OnItemClickListener registered through
 * addItemClickListener. Tapping play on a GIF plays it inline once; other playable items are
 * handed to the listener instead.
 */
package com.evbera.faceapp.filters.videoeditor.content.media

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.core.view.setMargins
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerGlobalWithProtect
import com.evbera.faceapp.filters.videoeditor.common.ext.toDp
import com.evbera.faceapp.filters.videoeditor.common.media.ContentModel
import com.evbera.faceapp.filters.videoeditor.common.media.ContentViewType
import com.evbera.faceapp.filters.videoeditor.common.utils.playGifOnce
import com.evbera.faceapp.filters.videoeditor.common.utils.stopGif
import com.evbera.faceapp.filters.videoeditor.databinding.ItemMediaBinding
import com.evbera.faceapp.filters.videoeditor.databinding.ItemRecyclerNativeAdBinding

class MediaAdapter(
    private var previewModels: ArrayList<ContentModel>,
    screenWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until addItemClickListener is called; the safe calls drop any clicks that happen before
     * then.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private val minDefaultWidth: Int = (screenWidth - (8.toDp * 2)) / 2

    fun addItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than the content value is inflated as an ad slot.
        return if (viewType == ContentViewType.VIEW_TYPE_CONTENT.value) {
            val binding = ItemMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MediaViewHolder(binding)
        } else {
            val binding =
                ItemRecyclerNativeAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val layoutParams = binding.root.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Makes the ad row span every column of the staggered grid instead of occupying a
            // single column.
            layoutParams.isFullSpan = true
            NativeAdHolder(binding, parent.context)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MediaViewHolder)?.bind(position)

    }

    override fun getItemCount() = previewModels.size

    override fun getItemViewType(position: Int): Int {
        return previewModels[position].viewType
    }

    inner class MediaViewHolder(binding: ItemMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val root = binding.root
        private val imagePreview: ImageView = binding.imgPreview
        internal val btnPlay: ImageView = binding.btnPlay

        fun bind(position: Int) {
            // The model is read once here and captured by the click lambdas below, so they act on
            // the item that was bound at this moment.
            val previewModel = previewModels[position]
            setLayout(previewModel)
            val statePlay = previewModel.preview.endsWith(".gif") || previewModel.preview.endsWith(".mp4")
            btnPlay.isVisible = statePlay
            // stopGif runs on every bind, recycled holders included, before the play listener is
            // replaced.
            imagePreview.stopGif(previewModel.preview)
            btnPlay.setOnClickListener {
                // The button hides on tap. For a GIF, the completion callback of playGifOnce shows
                // it again. For other playable items it stays hidden until the holder is bound
                // again.
                btnPlay.isVisible = false
                if (previewModel.preview.endsWith(".gif")) {
                    imagePreview.playGifOnce(previewModel.preview) {
                        btnPlay.isVisible = true
                    }
                } else {
                    onItemClickListener?.onClick(previewModel)
                }
            }
            imagePreview.scaleType = ImageView.ScaleType.FIT_CENTER
            imagePreview.clipToOutline = true
            imagePreview.scaleType = ImageView.ScaleType.CENTER_CROP

            imagePreview.setOnClickListenerGlobalWithProtect { onItemClickListener?.onClick(previewModel) }
        }

        private fun setLayout(previewModel: ContentModel) {

            (root.layoutParams as StaggeredGridLayoutManager.LayoutParams).apply {
                width = StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT
                // Same rule as HotVideoAdapter: even ids get twice minDefaultWidth, odd ids get it
                // once, with an 8 dp margin on every side.
                height = if (previewModel.id % 2 == 0) (minDefaultWidth * 2) else minDefaultWidth

            }.apply { setMargins(8.toDp) }
        }

    }

    inner class NativeAdHolder(binding: ItemRecyclerNativeAdBinding, context: Context) :
        RecyclerView.ViewHolder(binding.root) {


    }


    /**
     * Receives the model when its preview is tapped, and when play is tapped on a non-GIF item.
     */
    interface OnItemClickListener {
        fun onClick(contentItem: ContentModel)
    }
}
