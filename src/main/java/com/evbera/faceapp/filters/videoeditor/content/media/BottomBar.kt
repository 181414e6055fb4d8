/*
 * Bottom navigation bar with two tabs, hot videos and settings, plus a centre scan button. A click
 * on a tab's icon or its label recolours the tabs through selectTab and then passes a
 * MediaNavigation value to the single callback set by setListener.
 */
package com.evbera.faceapp.filters.videoeditor.content.media

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.media.MediaNavigation
import com.evbera.faceapp.filters.videoeditor.databinding.BottomBarViewBinding

class BottomBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private val binding: BottomBarViewBinding = BottomBarViewBinding.inflate(LayoutInflater.from(context))
    /**
     * Starts as a no-op, so clicks before setListener do nothing. A later setListener call
     * replaces the earlier callback.
     */
    private var action: (MediaNavigation) -> Unit = {}
    /**
     * Both colours are resolved once at construction. They are applied as SRC_IN tints, so each
     * icon keeps its shape but is filled with this flat colour.
     */
    private val colorSelect = ContextCompat.getColor(context, R.color.nav_accent)
    private val colorUnSelect = ContextCompat.getColor(context, R.color.nav_hint)

    init {
        addView(binding.root)
        setUpClick()
    }

    fun setListener(actionParam: (MediaNavigation) -> Unit) {
        this.action = actionParam
    }

    private fun setUpClick() {
        binding.run {
            btnHot.setOnClickListener {
                selectTab(0)
                action.invoke(MediaNavigation.HOT_VIDEO)
            }
            textHot.setOnClickListener() {
                selectTab(0)
                action.invoke(MediaNavigation.HOT_VIDEO)
            }

            btnSettings.setOnClickListener() {
                selectTab(1)
                action.invoke(MediaNavigation.SETTINGS)

            }
            textSettings.setOnClickListener() {
                selectTab(1)
                action.invoke(MediaNavigation.SETTINGS)
            }
            // Scan never calls selectTab, so whichever tab is highlighted stays highlighted.
            btnFab.setOnClickListener {
                action.invoke(MediaNavigation.SCAN)
            }
        }
    }

    /**
     * Highlights the matching tab without invoking the callback. SCAN, or any other value, leaves
     * the current colours unchanged.
     */
    fun setStartPage(page: MediaNavigation) {
        when (page) {
            MediaNavigation.HOT_VIDEO -> {
                selectTab(0)
            }
            MediaNavigation.SETTINGS -> {
                selectTab(1)
            }
            else -> {}
        }
    }


    /**
     * Resets both tabs to the hint colour first, so at most one tab is accented afterwards. An
     * index other than 0 or 1 leaves both tabs in the hint colour.
     */
    private fun selectTab(position: Int) {
        setUnselect()
        when (position) {
            0 -> setAccent(binding.btnHot, binding.textHot)
            1 -> setAccent(binding.btnSettings, binding.textSettings)
        }
    }

    private fun setUnselect() {
        binding.run {
            setHint(btnHot, textHot)
            setHint(btnSettings, textSettings)
        }
    }

    private fun setAccent(btn: AppCompatImageView, text: TextView) {
        btn.setColorFilter(colorSelect, PorterDuff.Mode.SRC_IN)
        text.setTextColor(colorSelect)
    }

    private fun setHint(btn: AppCompatImageView, text: TextView) {
        btn.setColorFilter(colorUnSelect, PorterDuff.Mode.SRC_IN)
        text.setTextColor(colorUnSelect)
    }


}
