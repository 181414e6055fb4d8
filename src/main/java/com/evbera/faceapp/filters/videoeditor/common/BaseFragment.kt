/*
 * Base fragment that inflates the given layout, creates a preferences-backed userSession once its
 * view exists, and runs navigation in the fragment's lifecycleScope. It also offers a back-press
 * hook that logs an event and then pops the back stack.
 */
package com.evbera.faceapp.filters.videoeditor.common

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.evbera.faceapp.filters.videoeditor.common.ext.navigateSafe
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import kotlinx.coroutines.launch

open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /**
     * Assigned only in onViewCreated, so reading it earlier (for example from onCreate) throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userSession: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    fun navigateTo(destinationId: Int, bundle: Bundle? = null) {
        lifecycleScope.launch {
            findNavController().navigateSafe(destinationId, bundle)
        }
    }

    fun navigateBack(){
        // launchWhenResumed holds the pop until the fragment is resumed, so a request made while
        // paused runs on return, or is dropped if the fragment is destroyed first.
        lifecycleScope.launchWhenResumed {
            findNavController().popBackStack()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUserSession()
    }

    private fun setupUserSession() {
        userSession = AppPreferences(requireContext())
    }

    fun setUpEventOnBackPressed(event: String) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Event.sendEvent(event)
                navigateBack()
            }
        }
        // Using this as lifecycle owner keeps the callback active only while the fragment is
        // started and removes it on destroy. Calling the method twice stacks two callbacks, and
        // only the most recently added one handles the press.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}
