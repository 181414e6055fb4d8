package com.tordazo.supremo.supremo.base

import android.content.Context
import com.tordazo.supremo.supremo.api.Api
import com.tordazo.supremo.supremo.api.model.ReportModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.storage.PrefUtils
import com.tordazo.supremo.supremo.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages reporting of advertisement actions and exceptions.
 *
 * The primary purpose of this class is to collect and send data about
 * how the advertisement units are being used within the application. This includes
 * tracking actions like loading, loading success, showing, and loading failure for
 * different ad units.
 *
 * It retrieves previously saved logs (actions) from `PrefUtils`, sends them to the server,
 * and then clears the local log storage.
 * It also converts log messages into a numeric code based on the ad unit type and action.
 */
class Reporter {
    /**
     * Captured once at construction; if SupremoImp has no instance yet, this Reporter never stores
     * or sends anything.
     */
    private val context: Context? = SupremoImp.instance?.context
    private val prefUtils: PrefUtils? = if (context != null) {
        PrefUtils(context)
    } else {
        null
    }
    /**
     * Api is built on first send, so the SupremoImp instance is checked then rather than at
     * construction.
     */
    private val api by lazy {
        if (context != null && SupremoImp.instance != null) {
            Api(context, supremoData = SupremoImp.instance!!.supremoData)

        } else {
            null
        }
    }

    /**
     * Sends the collected report data to the server and then clears the local exception logs.
     *
     * It performs the following steps in a background thread:
     * 1. Retrieves the list of saved report items (action keys and counts) from `PrefUtils`.
     * 2. Sends this list to the server via the `Api.sendReport` method.
     * 3. Clears all saved exception/report logs from `PrefUtils` after the send attempt.
     */
    fun sendReport(){

        // Each call starts a fresh scope that nothing cancels, so overlapping calls can run at the
        // same time.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val reportItems = buildList {
                prefUtils?.getListKeyAndCount()?.let { list ->
                    list.forEach { pair ->
                        val id = pair.first.toIntOrNull()
                        val reportItem = ReportModel.ReportItem(
                            key = id ?: 0,
                            count = pair.second,
                        )
                        // Zero counts are skipped so empty entries are not sent.
                        if (reportItem.count != 0) {
                            add(reportItem)
                        }
                    }
                }
            }
            // An empty list is still sent when nothing was logged.
            api?.sendReport(
                reportModel = ReportModel(items = reportItems)
            )
            // Logs are cleared after the send call returns, whatever its outcome; entries saved
            // between reading and clearing are lost.
            prefUtils?.clearException()

        }

    }

    /**
     * Saves an advertisement log message, converting it to a standardized numeric key.
     *
     * This method takes a raw log message string related to an ad's action,
     * converts it to a predefined numeric code (which includes the ad unit's ID),
     * and then saves this key to `PrefUtils`. The actual counting or aggregation
     * of these keys is handled within `PrefUtils`.
     *
     * @param resultLog The raw log message string (e.g., "Global Action: start load").
     * @param adUnitType The AdUnitType object corresponding to the log.
     */
    fun saveLog(resultLog: String, adUnitType: AdUnitType){
        // Messages that match no known action are ignored.
        val logKeyCode = getKeyAction(resultLog, adUnitType) ?:return

        prefUtils?.saveException(exception = logKeyCode)

    }

    /**
     * Converts a raw ad log message into a numeric key code.
     *
     * This private helper function maps specific log messages to a numeric code
     * that represents the type of action (e.g., start load, loaded, failed, shown)
     * and combines it with the ad unit's ID.
     *
     * @param log The raw log string.
     * @param adUnitType The AdUnitType object, providing the ad unit's ID.
     * @return An Integer representing the combined log code and ad unit ID,
     * or null if the log message doesn't match known patterns.
     */
    private fun getKeyAction(log: String, adUnitType: AdUnitType):Int?{
        // Order matters: the first matching phrase wins.
        val logCode = when{
            log.contains(Logger.ACTION_START_LOAD) -> 1
            log.contains(Logger.ACTION_LOADED) -> 2
            log.contains(Logger.ACTION_SHOW) -> 3
            // Failure code is 4 plus the trailing number of the message, e.g. "... failed to load
            // 3" gives 7; a non-numeric tail gives 4.
            log.contains(Logger.ACTION_FAILED_LOADED) -> 4 + (log.substringAfterLast(" ").toIntOrNull() ?: 0)
            else -> 0
        }
        // Code and unit id are joined as digits, not added: code 2 with id 15 gives 215. Null if
        // the result overflows Int.
        return if (logCode == 0) null else "$logCode${adUnitType.id}".toIntOrNull()
    }
}
