/*
 * Provides shared coroutine scopes and two environment checks for the Supremo library: whether a
 * known network transport is active and whether the app is debuggable. isDebugMode reads the
 * context held by SupremoImp.instance, so its answer depends on that instance existing.
 */
package com.tordazo.supremo.supremo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.tordazo.supremo.supremo.base.SupremoImp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@SuppressLint("StaticFieldLeak")
internal object BaseUtils {
    /**
     * Each scope has its own Job, so cancelling one leaves the other usable.
     */
    val scopeIO = CoroutineScope(
        Dispatchers.IO + Job()
    )
    val scopeMain = CoroutineScope(
        Dispatchers.Main + Job()
    )

    fun isInternetAvailable(context: Context): Boolean {
        // Stays false unless a recognised transport is found, and also stays false if any step
        // throws.
        var result = false
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above, a null manager, no active network or null capabilities all
                // give false. Only Wi-Fi, cellular and Ethernet transports count, so a
                // Bluetooth-only network, for example, gives false.
                connectivityManager?.run {
                    result = getNetworkCapabilities(activeNetwork)?.run {
                        when {
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                            else -> false
                        }
                    } ?: false
                }
            } else {
                // Older APIs use the type of the active NetworkInfo, and only TYPE_WIFI or
                // TYPE_MOBILE set result.
                connectivityManager?.run {
                    connectivityManager.activeNetworkInfo?.run {
                        if (type == ConnectivityManager.TYPE_WIFI) {
                            result = true
                        } else if (type == ConnectivityManager.TYPE_MOBILE) {
                            result = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a SecurityException when network state access is denied, is
            // printed and the method returns false.
            e.printStackTrace()
        }
        return result
    }

    // Treated as debug when the application info is unavailable.
    fun isDebugMode() = ((SupremoImp.instance?.context?.applicationInfo?.flags
        ?: ApplicationInfo.FLAG_DEBUGGABLE) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
