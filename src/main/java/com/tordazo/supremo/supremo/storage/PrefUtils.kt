/*
 * Keeps small persistent counters in a private SharedPreferences file: a new-session flag, per-key
 * show counts and per-exception occurrence counts. Exception codes are stored as count entries
 * keyed by their decimal string, and those keys are also kept in a JSON list so getListKeyAndCount
 * and clearException can enumerate them. Show counts and exception counts share one key space, so
 * a show key equal to an exception code reads and writes the same count.
 */
package com.tordazo.supremo.supremo.storage

import android.content.Context
import android.content.SharedPreferences
import com.tordazo.supremo.supremo.utils.BaseUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

internal class PrefUtils(private val context: Context) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
    /**
     * Created on first use and shared by the count and clear methods, while setNewSession and
     * saveExceptionKey open their own editors instead.
     */
    private val editor: SharedPreferences.Editor by lazy {
        preferences.edit()
    }

    companion object {
        private const val BASE_KEY = "SUPREMO_SHARED_PREFERENCES"
        private const val IS_NEW_SESSION = "${BASE_KEY}IS_NEW_SESSION"
        private const val LIST_EXCEPTION = "${BASE_KEY}LIST_EXCEPTION"
        private const val PREF_NAME = "${BASE_KEY}default_storage"
    }

    fun isNewSession(): Boolean {
        // Reads true until the flag has been written.
        return preferences.getBoolean(IS_NEW_SESSION, true)
    }

    fun setNewSession(value: Boolean) {
        preferences.edit().putBoolean(IS_NEW_SESSION, value).apply()
    }

    fun getCountShow(key: String): Int {
        return preferences.getInt(key, 0)
    }

    fun setCountShow(key: String, count: Int) {
        BaseUtils.scopeIO.launch { editor.putInt(key, count).apply() }
    }

    /**
     * Only the given count is removed; if the key is an exception code, it stays in the exception
     * key list.
     */
    fun clearCountShow(key: String){
        editor.remove(key).apply()
    }

    private fun saveExceptionKey(key: String) {
        val currentList = getListKey()
        // Using the codes as map keys collapses duplicates, so saving the same code twice keeps
        // one entry, and the saved order follows HashMap key order, not insertion order.
        val listMap = currentList.mapIndexed { index, s -> s to index }.toMap(HashMap())
        listMap[key] = 0
        val listFromHashMap = ArrayList(listMap.keys)
        val json: String = Gson().toJson(listFromHashMap)
        preferences.edit().putString(LIST_EXCEPTION, json).apply()
    }

    private fun getListKey(): ArrayList<String> {
        // When no list has been stored yet, an empty list is returned without parsing.
        val data = preferences.getString(LIST_EXCEPTION, "").orEmpty()
        if (data.isEmpty()) return arrayListOf()
        val list: ArrayList<String> = Gson().fromJson(data, object : TypeToken<ArrayList<String>>(){}.type)
        return list
    }

    fun getListKeyAndCount() : ArrayList<Pair<String, Int>> {
        val data = arrayListOf<Pair<String, Int>>()
        getListKey().forEach {
            data.add(Pair(it, getCountShow(it)))
        }
        return data
    }

    fun saveException(exception: Int) {
        val key = exception.toString()
        // Example: code 404 becomes key "404"; a stored 2 is read, becomes 3 and is written back
        // before the key joins the list.
        preferences.getInt(key, 0).plus(1).also {
            editor.putInt(key, it).apply()
        }
        saveExceptionKey(key)
    }

    fun clearException() {
        getListKey().forEach {
            editor.remove(it).apply()
        }
        // Each listed count is removed before the list itself; show counts under other keys stay.
        editor.remove(LIST_EXCEPTION).apply()
    }

    fun getCountException(exception: Int): Int {
        return preferences.getInt("$exception", 0)
    }

    fun addCountShow(key: String){
        BaseUtils.scopeIO.launch {
            // The read, the increment and the write all run inside the coroutine launched on
            // BaseUtils.scopeIO, so a stored 4 becomes 5 there, not on the caller's thread.
            val result = getCountShow(key).plus(1)
            editor.putInt(key, result).apply()
        }
    }
}
