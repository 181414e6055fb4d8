/*
 * Shows a three-page onboarding pager and sends the user on after the last page. On creation a
 * stored flag is checked, and if onboarding was already seen the fragment navigates with the
 * action toward the media fragment. Otherwise the pager's page-change callback swaps the
 * background image and rebinds the single button's click action for each page. The last page sets
 * the flag and navigates to the premium or media destination. The native ad frame gets its key
 * when the view is created and is shown or hidden on every resume.
 */
package com.evbera.faceapp.filters.videoeditor.content.onboard

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentOnBoardingBinding

class OnBoardFragment :
    BaseFragment(R.layout.fragment_on_boarding) {
    private val binding by viewBinding(FragmentOnBoardingBinding::bind)
    /**
     * Lazy, so requireContext is first called from onCreate, after the fragment is attached.
     */
    private val prefUtils by lazy { PrefUtils(requireContext()) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (prefUtils.onBoardShowed) {
            navigateTo(R.id.action_onBoardFragment_to_mediaFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()

        binding.frameNative.setKey(KeyAd.NATIVE_ONBOARDING)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so a premium change made elsewhere is reflected on return.
        binding.frameNative.isVisible = !TimeWarpApp.isPremium
    }

    private fun initAdapter() = with(binding) {
        // The values are page numbers that the adapter maps to a title and image, so position 0
        // shows page 1.
        viewPagerOnboard.adapter = OnBoardingAdapter(arrayListOf(1, 2, 3))
        viewPagerOnboard.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                initViews(position)
            }
        })
    }

    /**
     * Each call replaces the button's previous listener, so the button always acts on the page
     * currently shown.
     */
    private fun initViews(position: Int) = binding.apply {
        when (position) {
            0 -> {
                imgBackgroundOnboarding.setImageDrawable(context!!.getDrawable(R.drawable.img_first_onboarding_background))
                onBoardPageBtn.setOnClickListener {
                    viewPagerOnboard.setCurrentItem(1, true)
                }
            }

            1 -> {
                imgBackgroundOnboarding.setImageDrawable(context!!.getDrawable(R.drawable.img_second_onboarding_background))
                onBoardPageBtn.setOnClickListener {
                    viewPagerOnboard.setCurrentItem(2, true)
                }
            }

            else -> {
                imgBackgroundOnboarding.setImageDrawable(context!!.getDrawable(R.drawable.img_third_onboarding_background))
                onBoardPageBtn.setOnClickListener {
                    // The flag is set before navigating, so the next onCreate skips onboarding.
                    prefUtils.onBoardShowed = true
                    if (TimeWarpApp.isPremium) {
                        findNavController().navigate(R.id.mediaFragment)
                    } else {
                        findNavController().navigate(R.id.premOnboardingFragment)
                    }
                }
            }
        }
    }
}
