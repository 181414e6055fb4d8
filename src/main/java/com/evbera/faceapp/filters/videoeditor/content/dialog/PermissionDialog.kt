/*
 * Shows a dialog that cannot be cancelled, asks for the permissions in
 * PermissionHelper.PERMISSIONS, and reports the outcome to a PermissionStatusListener. The
 * positive button launches a multiple-permission request that is registered on the owning
 * fragment. The request's result callback either dismisses the dialog and calls onGranted, or
 * calls onDenied. The negative button calls the listener directly, so addStatusListener must run
 * before the user can tap it.
 */
package com.evbera.faceapp.filters.videoeditor.content.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerWithProtect
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.permissions.PermissionHelper
import com.evbera.faceapp.filters.videoeditor.databinding.DialogPermissionBinding

/**
 * The fragment's context is used for the theme and later for inflation, and requireContext throws
 * if the fragment is not attached.
 */
class PermissionDialog(private val fragment: Fragment) :
    Dialog(fragment.requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert) {

    private lateinit var binding: DialogPermissionBinding
    private lateinit var permissionStatusListener: PermissionStatusListener
    private lateinit var launchReadWriteExternalStoragePermission : ActivityResultLauncher<Array<String>>

    init {
        // Registering in the constructor ties the launcher to the fragment, and the Activity
        // Result API accepts this only while the fragment is not yet started, so the dialog has to
        // be created early.
        launchReadWriteExternalStoragePermission =
            fragment.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions ->
                // granted only if every requested permission was granted
                var granted = permissions.isNotEmpty()
                // Any denied entry clears the flag; an empty result map leaves it false and is
                // treated as denied.
                for (entry in permissions.entries) {
                    granted = granted && entry.value
                }
                // For example, {READ: true, WRITE: false} ends false and goes to onDenied.
                if (granted) {
                    checkAndHidePermissionDialog()
                } else {
                    // The listener is optional here, and the check avoids an
                    // uninitialized-property exception when addStatusListener was never called.
                    if (::permissionStatusListener.isInitialized) {
                        permissionStatusListener.onDenied()
                    }
                }
            }
        // With both off, back presses and outside taps cannot close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DialogPermissionBinding.inflate(
                LayoutInflater.from(fragment.requireContext())
            )
        // Dialog accepts window features only before setContentView, so this call has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)
        initAction()
    }

    fun addStatusListener(permissionStatusListener: PermissionStatusListener) {
        this.permissionStatusListener = permissionStatusListener
    }

    private fun initAction() {
        binding.btnNegative.setOnClickListenerWithProtect {
            Event.sendEvent("POPUP_CANCEL")
            permissionStatusListener.onDenied()
            dismiss()
        }
        binding.btnPositive.setOnClickListenerWithProtect {
            Event.sendEvent("POPUP_ALLOW")
            launchReadWriteExternalStoragePermission.launch(PermissionHelper.PERMISSIONS)
        }
        this.setOnCancelListener {
            Event.sendEvent("POPUP_BACK")
        }
    }

    private fun checkAndHidePermissionDialog() {
        // A result that arrives after the dialog was already dismissed neither dismisses it again
        // nor calls onGranted.
        if (isShowing) {
            dismiss()
            if (::permissionStatusListener.isInitialized) {
                permissionStatusListener.onGranted()
            }
        }
    }

    interface PermissionStatusListener {
        fun onGranted()
        fun onDenied()
    }
}
