package com.evbera.faceapp.filters.videoeditor.common.ext

import com.evbera.faceapp.filters.videoeditor.R

/*
* Set background button is enabled
* */
fun androidx.appcompat.widget.AppCompatTextView.enableButton() {
        // Only the background changes; clickability and enabled state stay as they are.
        setBackgroundResource(R.drawable.dialog_btn_positive)
}

/*
* Set background button is disabled
* */
fun androidx.appcompat.widget.AppCompatTextView.disableButton() {
        setBackgroundResource(R.drawable.ic_background_square_btn)
}
