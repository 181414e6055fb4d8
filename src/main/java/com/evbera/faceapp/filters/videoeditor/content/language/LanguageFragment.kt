/*
 * Lists the available languages and waits for the user to pick one. On a pick, it stores the
 * language code in AppPreferences and then restarts the app from the host activity after a
 * half-second delay on the main thread. The back button only navigates back.
 */
package com.evbera.faceapp.filters.videoeditor.content.language

import android.os.Bundle
import android.view.View
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ext.restartApp
import com.evbera.faceapp.filters.videoeditor.common.language.LanguageItem
import com.evbera.faceapp.filters.videoeditor.common.language.LanguageItemHelper
import com.evbera.faceapp.filters.videoeditor.common.language.LanguagesAdapter
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentLanguageBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LanguageFragment : BaseFragment(R.layout.fragment_language) {

    private val binding: FragmentLanguageBinding by viewBinding(FragmentLanguageBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreen()
    }

    private fun setupScreen() {
        setupListeners()
        setupRecyclerView()
    }

    private fun setupListeners() {
        with(binding) {
            backButton.setOnClickListener { navigateBack() }
        }
    }

    private fun setupRecyclerView() {
        // The adapter gets the language list built from the current context; selection is
        // delivered through the listener registered below.
        val adapter = LanguagesAdapter(requireContext(), LanguageItemHelper.getLanguageList(requireContext()))
        adapter.addOnLanguageSelectListener(object : LanguagesAdapter.OnLanguageSelected {
            override fun onLanguageSelected(item: LanguageItem) {
                requireActivity().let {
                    // The code is written before the restart is scheduled, so it is stored before
                    // the delayed restartApp call runs.
                    AppPreferences(it).setAppLanguage(item.languageCode)
                    // This scope is not tied to the fragment, so the restart still runs if the
                    // view is destroyed during the delay; it restarts from the activity taken
                    // before, which stays when the fragment is detached.
                    CoroutineScope(Dispatchers.Main + Job()).launch {
                        // The 500 ms pause runs on the main dispatcher without blocking it, then
                        // restartApp runs on the main thread.
                        delay(500)
                        it.restartApp()
                    }
                }
            }
        })
        // The adapter is attached only after its listener is registered, so selections are handled
        // from the first tap.
        binding.languageRv.adapter = adapter
    }
}
