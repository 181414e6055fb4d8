/*
 * Holds one drawer menu entry: an id from MenuItems, an icon resource and its title text.
 */
package com.evbera.faceapp.filters.videoeditor.common.menu

data class MenuItem(val id: MenuItems, val iconRes: Int, val title: String) {

    enum class MenuItems {
        REMOVE_WATERMARK,
        RATE_US,
        SHARE_IT,
        CONTACT_US,
        PRIVACY,
        LANGUAGE
    }
}
