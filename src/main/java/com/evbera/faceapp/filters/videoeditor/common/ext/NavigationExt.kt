package com.evbera.faceapp.filters.videoeditor.common.ext

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph

// В этом файле описаны дополнения к классу NavController

//Extension function to check is the destination id is available in the current navController graph
fun NavController.navigateSafe(@IdRes resId: Int, args: Bundle? = null) {
    // Navigation runs only when the current destination declares this action and its target is in
    // the enclosing graph; otherwise the call does nothing, which avoids the crash from navigating
    // twice on a fast double tap.
    val action = currentDestination?.getAction(resId)
    // A missing action maps to 0, which the check below treats as no destination.
    val destination = action?.destinationId.orEmpty()
    val currentNode = currentDestination?.let {
        it as? NavGraph ?: it.parent
    }
    if (destination != 0 && currentNode?.findNode(destination) != null) {
        navigate(resId, args)
    }
}

fun Int?.orEmpty(fallback: Int = 0) = this ?: fallback




fun Fragment.showLink(url: String) {
    val webpage = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, webpage)
    // Throws ActivityNotFoundException if no app can handle the URL.
    startActivity(intent)
}
