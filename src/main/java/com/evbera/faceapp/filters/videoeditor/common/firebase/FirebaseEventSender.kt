/*
 * Logs analytics events to Firebase Analytics off the main thread, with the local time of sending
 * added as a "time" parameter. Each sendEvent call launches its own coroutine on the IO dispatcher
 * in a scope owned by this object. Calls return at once, and events sent close together may reach
 * Firebase in either order.
 */
package com.evbera.faceapp.filters.videoeditor.common.firebase

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FirebaseEventSender (private val context: Context){
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    fun sendEvent(eventName: String) {
        scope.launch {
            Log.d(TAG, eventName)
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle().apply {
                putString("time", getCurrentDate())
            }
            firebaseAnalytics.logEvent(eventName, bundle)
        }
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe and IO
     * coroutines can run at the same time; it uses the default locale and time zone.
     */
    private fun getCurrentDate() = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        .format(Date())

    companion object {
        private const val TAG = "FIREBASE_EVENT"
    }
}
