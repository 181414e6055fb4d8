/*
 * Builds view bindings for fragments and activities. The fragment helper returns a delegate that
 * creates the binding from the view on first read and clears it when that view's lifecycle is
 * destroyed. The activity helper inflates lazily from layoutInflater with no locking, so it must
 * be read on one thread.
 */
package com.evbera.faceapp.filters.videoeditor.common.view

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T>
    = FragmentViewBindingDelegate(this, viewBindingFactory)

fun <T: ViewBinding> AppCompatActivity.viewBinding(bindingInflater: (LayoutInflater) -> T) =
        lazy(LazyThreadSafetyMode.NONE) {
            bindingInflater.invoke(layoutInflater)
        }

/**
 * Binds the fragment's view on first read and drops the binding when the view is destroyed, so a
 * new view gets a new binding.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    init {
        // Observation starts only once the fragment reaches onCreate. Each new view lifecycle then
        // gets its own observer that clears the binding when that view is destroyed.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The fragment is the owner, so this observer lives until the fragment is
                // destroyed. When the view goes away, the live data posts null, and the safe calls
                // skip it.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        // Throws when the fragment has no view; a view already destroyed gives no new binding.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // isAtLeast(INITIALIZED) fails only for DESTROYED, the one state ranked below it.
        check(lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            "The binding is read after the fragment's view was destroyed."
        }
        return viewBindingFactory(thisRef.requireView()).also { binding = it }
    }
}
