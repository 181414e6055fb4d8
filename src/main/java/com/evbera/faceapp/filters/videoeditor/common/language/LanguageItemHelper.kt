/*
 * Builds the fixed list of languages the app offers, pairing each language code with a display
 * name read from the app's string resources. The list is created anew on every call, so a caller
 * may sort, filter or change it without touching anyone else's copy. The adapter in this package
 * gets such a list and decides which row to check by comparing codes with the saved preference,
 * not by the isSelected flag set here.
 */
package com.evbera.faceapp.filters.videoeditor.common.language

import android.content.Context

import com.evbera.faceapp.filters.videoeditor.R

/**
 * Stateless holder, so it keeps no cached list and needs no setup before use.
 */
object LanguageItemHelper {
    /**
     * The context decides the language of the names: getString resolves each resource for that
     * context's current configuration, so calling again after the app language changes gives names
     * in the new language, while the codes stay the same.
     */
    fun getLanguageList(context: Context): ArrayList<LanguageItem> {
        // Sixteen entries in this order, every one unselected; en comes first and the rest follow
        // in alphabetical order of their codes.
        return arrayListOf(
            LanguageItem(
                languageCode = "en",
                languageName = context.getString(R.string.language_en),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "ar",
                languageName = context.getString(R.string.language_ar),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "de",
                languageName = context.getString(R.string.language_de),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "es",
                languageName = context.getString(R.string.language_es),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "fa",
                languageName = context.getString(R.string.language_fa),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "fr",
                languageName = context.getString(R.string.language_fr),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "id",
                languageName = context.getString(R.string.language_id),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "it",
                languageName = context.getString(R.string.language_it),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "pl",
                languageName = context.getString(R.string.language_pl),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "pt",
                languageName = context.getString(R.string.language_pt),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "ro",
                languageName = context.getString(R.string.language_ro),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "ru",
                languageName = context.getString(R.string.language_ru),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "th",
                languageName = context.getString(R.string.language_th),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "tr",
                languageName = context.getString(R.string.language_tr),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "uz",
                languageName = context.getString(R.string.language_uz),
                isSelected = false,
            ),
            LanguageItem(
                languageCode = "zh",
                languageName = context.getString(R.string.language_zh),
                isSelected = false,
            )
        )
    }
}
