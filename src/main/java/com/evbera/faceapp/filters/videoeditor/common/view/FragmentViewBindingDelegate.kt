package com.evbera.faceapp.filters.videoeditor.common.view

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T>
    = FragmentViewBindingDelegate(this, viewBindingFactory)

/**
 * NONE skips locking, so the binding must only be read from the main thread.
 */
fun <T: ViewBinding> AppCompatActivity.viewBinding(bindingInflater: (LayoutInflater) -> T) =
        lazy(LazyThreadSafetyMode.NONE) {
            // Inflates on first access, so it cannot be used before the activity has its
            // layoutInflater.
            bindingInflater.invoke(layoutInflater)
        }
