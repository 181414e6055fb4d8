/*
 * Builds the drawer menu entries and runs two of their actions. getMenuItemList returns five fixed
 * entries, plus a watermark removal entry placed first when TimeWarpApp.isPremium is false. share
 * and privacy each start an activity through the given Context.
 */
package com.evbera.faceapp.filters.videoeditor.common.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.menu.MenuItem.MenuItems

object MenuItemHelper {

    private const val URL_PRIVACY_POLICY = "https://policy.example/privacy"

    fun getMenuItemList(context: Context): List<MenuItem> {
        val items = arrayListOf(
                MenuItem(MenuItems.RATE_US, R.drawable.ic_menu_rate_us, context.getString(R.string.menu_rate_us)),
                MenuItem(MenuItems.SHARE_IT, R.drawable.ic_menu_share, context.getString(R.string.menu_share_it)),
                MenuItem(MenuItems.CONTACT_US, R.drawable.ic_menu_contact_us, context.getString(R.string.menu_contact_us)),
                MenuItem(MenuItems.PRIVACY, R.drawable.ic_menu_privacy_policy, context.getString(R.string.menu_privacy)),
                MenuItem(MenuItems.LANGUAGE, R.drawable.ic_menu_language, context.getString(R.string.menu_language))
        )
        // Non-premium users get the watermark removal entry at the top
        if (!TimeWarpApp.isPremium) {
            // Inserting at index 0 shifts the other five entries down, so the list then holds six
            // entries with this one first.
            items.add(0, MenuItem(MenuItems.REMOVE_WATERMARK, R.drawable.ic_menu_remove_watermark, context.getString(R.string.menu_remove_watermark)))
        }
        return items
    }

    /**
     * Sends a plain-text store link through the system chooser, which lets the user pick the
     * target app.
     */
    fun share(context: Context) {
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.evbera.faceapp.filters.videoeditor")
        sharingIntent.type = "text/plain"
        context.startActivity(Intent.createChooser(sharingIntent, null))
    }

    /**
     * Opens the privacy policy address with ACTION_VIEW and leaves the choice of app to the
     * system.
     */
    fun privacy(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(URL_PRIVACY_POLICY)
        context.startActivity(intent)
    }
}
