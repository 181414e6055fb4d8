/*
 * Formats Supremo library log entries as one comma-joined line and prints each line to Logcat at
 * debug level. Lines that carry an ad unit type are also handed to a Reporter. Every public log
 * overload funnels into send, which builds the text with buildLogText, saves it through the
 * reporter when a unit type is present and then prints it. The availability helpers emit a fixed
 * sequence of entries for one check. They read the current showing state of the interstitial,
 * reward and open units at the moment they are called.
 */
package com.tordazo.supremo.supremo.utils

import android.util.Log
import com.tordazo.supremo.supremo.base.Reporter
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.units.inter.InterstitialAdUnit
import com.tordazo.supremo.supremo.units.open.OpenAdUnit
import com.tordazo.supremo.supremo.units.reward.RewardAdUnit
import com.google.android.gms.ads.LoadAdError

/**
 * Static logger.
 * This object helps to write the supremo logs.
 */
internal object Logger {

    // Base logs.
    private const val BASE_TAG = "SUPREMO_LOGGER"
    // Global actions
    const val ACTION_START_LOAD = "Global Action: start load"
    const val ACTION_FAILED_LOADED = "Global Action: failed to load"
    const val ACTION_LOADED = "Global Action: loaded"
    const val ACTION_SHOW = "Global Action: show"
    // Main functions.
    const val ACTION_TIME_OUT = "Action timeOut"
    const val ACTION_LOADED_NOT_FOUND = "Action: loaded not found"
    const val ACTION_CALL_SHOW = "Action: call show"
    // Check is available.
    const val AVAILABLE = "Available: "
    const val AVAILABLE_RESULT = "Available: result"
    const val AVAILABLE_PROBABILITY = "Available probability: "
    const val AVAILABLE_ENABLE = "Available: Unit enable"
    // not found.
    const val AVAILABLE_KEY_NOT_FOUND = "Available: Key Not Found"
    // block available.
    const val AVAILABLE_BLOCKED = "Available: blocked (prem, emergency, not active)"
    // api.
    const val API = "Api:"



    // Reporter.
    private val reporter: Reporter by lazy {
        // Created on the first send that has a unit type, since only those entries reach the
        // reporter.
        loggerReporter()
    }

    // The unit name (or an empty string) is logged before the other entries.
    private fun send(action: String, adUnitType: AdUnitType?, vararg logs: String) {
        // Example: send(ACTION_CALL_SHOW, INTERSTITIAL, "k") yields "Action: call show,
        // INTERSTITIAL, k". With a null type, log(ACTION_TIME_OUT) yields "Action timeOut, "
        // because the empty name is still joined.
        val logText = buildLogText(action, adUnitType?.name ?: "", *logs)
        // Entries without a unit type are only printed, never saved.
        adUnitType?.let { reporter.saveLog(logText, adUnitType) }
        printLog(logText)
    }

    fun log(action: String, unit: AdUnitType) {
        send(action, unit)
    }

    fun log(action: String, unit: AdUnitType, vararg logs: String) {
        send(action, unit, *logs)
    }

    fun log(action: String, vararg logs: String) {
        send(action, null, *logs)
    }

    fun log(action: String, unit: AdUnitType, key: String, adId: String) {
        send(action, unit, key, adId)
    }

    /**
     * The error's numeric code becomes the last entry, so code 3 ends the line with ", 3".
     */
    fun log(action: String, unit: AdUnitType, key: String, adId: String, error: LoadAdError) {
        send(action, unit, key, adId, error.code.toString())
    }

    /**
     * Emits three entries in order, all tagged with the given unit type: the status checks, the
     * probability as "value flag" such as "50 true", and the result on its own.
     */
    fun logRewardAvailable(
        key: String,
        probability: Int,
        isNeedShowProb: Boolean,
        internet: Boolean,
        result: Boolean,
        adUnitType: AdUnitType
    ) {
        // send check status info.
        send(
            AVAILABLE,
            adUnitType,
            key,
            "inter is showing ${InterstitialAdUnit.isShowing()}",
            "internet $internet",
            "reward is showing ${RewardAdUnit.isShowing()}",
            "open ads is showing ${OpenAdUnit.isShowing()}"
        )
        // show probability
        send(
            AVAILABLE_PROBABILITY,
            adUnitType,
            key,
            "$probability $isNeedShowProb"
        )
        // send result
        send(AVAILABLE_RESULT, adUnitType, result.toString())
    }

    /**
     * The result appears twice: inside the status entry and again as its own AVAILABLE_RESULT
     * entry.
     */
    fun logOpenAvailable(
        checkInter: Boolean,
        checkReward: Boolean,
        checkExclude: Boolean,
        checkSkipCounter: Boolean,
        lockOpen: Boolean,
        result: Boolean
    ) {
        // send check status info.
        send(
            AVAILABLE,
            AdUnitType.OPEN,
            "checkInter $checkInter",
            "checkReward $checkReward",
            "checkExclude $checkExclude",
            "checkSkipCounter $checkSkipCounter",
            "lock $lockOpen",
            "result $result"
        )
        send(AVAILABLE_RESULT, AdUnitType.OPEN, result.toString())
    }

    /**
     * Emits the same three entries as logRewardAvailable, with the type fixed to INTERSTITIAL.
     */
    fun logInterAvailable(
        key: String,
        probability: Int,
        isNeedShowProb: Boolean,
        internet: Boolean,
        result: Boolean
    ) {
        // send check status info.
        send(
            AVAILABLE,
            AdUnitType.INTERSTITIAL,
            key,
            "inter is showing ${InterstitialAdUnit.isShowing()}",
            "internet $internet",
            "reward is showing ${RewardAdUnit.isShowing()}",
            "open ads is showing ${OpenAdUnit.isShowing()}"
        )
        // show probability
        send(
            AVAILABLE_PROBABILITY,
            AdUnitType.INTERSTITIAL,
            key,
            "$probability $isNeedShowProb"
        )
        // send result
        send(AVAILABLE_RESULT, AdUnitType.INTERSTITIAL, result.toString())
    }

    private fun printLog(message: String) {
        Log.d(BASE_TAG, message)
    }

    private fun buildLogText(logType: String? = null, vararg logs: String): String {
        // Starts with logType, which send always passes as a non-null action. Each log is then
        // appended after a comma and a space, so an empty logs array leaves logType alone.
        var result = (logType ?: logs.getOrNull(0)).toString()
        for (i in 0..logs.lastIndex) {
            result += ", ${logs[i]}"
        }
        return result
    }

}
