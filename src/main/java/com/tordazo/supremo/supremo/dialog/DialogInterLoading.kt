package com.tordazo.supremo.supremo.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.tordazo.supremo.supremo.databinding.InterLoadBinding

/**
 * Uses a translucent, title-less theme so the loading view sits over the activity; onCreate also
 * clears the window background so only the inflated layout is drawn.
 */
class DialogInterLoading(activity: Activity) : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
    // Cleared when the dialog closes, so it does not keep a stopped activity alive.
    var activity: Activity? = activity
    private lateinit var binding: InterLoadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must be inflated before setContentView and before anything in initView touches
        // its views.
        binding = InterLoadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // transparent window background
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initView() {
    }

}
