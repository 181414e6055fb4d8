/*
 * Holds one selectable language: its code, display name and selection flag.
 */
package com.evbera.faceapp.filters.videoeditor.common.language

data class LanguageItem(
    val languageCode: String,
    val languageName: String,
    val isSelected: Boolean,
)
