/*
 * Shows a list of MenuItem entries in a RecyclerView, one row per item, each inflated from the
 * menu drawer layout. addCategories replaces the whole list and redraws it. When a row is tapped,
 * it passes its item's id to the callback given to the constructor, so the adapter itself takes no
 * action on a click.
 */
package com.evbera.faceapp.filters.videoeditor.common.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbera.faceapp.filters.videoeditor.R

class MenuAdapter(private var callback: (MenuItem.MenuItems) -> Unit) : RecyclerView.Adapter<MenuAdapter.CategoriesHolder>() {

    private val categories = arrayListOf<MenuItem>()

    /**
     * Clears before adding, so repeated calls replace the list rather than append to it, and
     * notifyDataSetChanged redraws every row.
     */
    fun addCategories(categories: List<MenuItem>) {
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu_drawer, parent, false)
        return CategoriesHolder(view)
    }

    override fun onBindViewHolder(holder: CategoriesHolder, position: Int) = holder.bind(categories[position], callback)

    override fun getItemCount() = categories.size

    class CategoriesHolder(val root: View) : RecyclerView.ViewHolder(root) {

        private val title: AppCompatTextView = root.findViewById(R.id.menu_item_title)

        fun bind(category: MenuItem, callback: (MenuItem.MenuItems) -> Unit) {
            root.setOnClickListener { callback(category.id) }
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(category.iconRes, 0, 0, 0)
            title.text = category.title
        }
    }
}
