/*
 * Decides per ad unit whether an otherwise allowed ad is shown, using the mode that the unit's
 * probability number selects. Counter modes keep a show count in PrefUtils under the mode name
 * followed by the unit key, so counts persist between calls. The percent modes are random and
 * store nothing. clearProbability resets these counters for every unit.
 */
package com.tordazo.supremo.supremo.available

import android.content.Context
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.storage.PrefUtils
import com.tordazo.supremo.supremo.utils.BaseUtils
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.random.Random

internal class Probability(context: Context) {

    private val prefUtils by lazy {
        PrefUtils(context)
    }

    fun clearProbability(supremoData: SupremoData) {
        // Launched asynchronously, so counters may still hold old values right after this returns.
        BaseUtils.scopeIO.launch {
            supremoData.listAdUnit.forEach { adUnitModel ->
                ProbabilityType.values()
                    .map { type -> type.name + adUnitModel.key }
                    .forEach { typeKey ->
                        prefUtils.clearCountShow(typeKey)
                    }
            }
        }
    }

    fun checkProbability(adUnitModel: AdUnitModel?): Boolean {
        // A missing unit does not block here; AvailableControl checks that the unit exists on its
        // own.
        adUnitModel ?: return true
        val typeProbability = getTypeProbability(adUnitModel.probability)
        return when (typeProbability) {
            ProbabilityType.DEFAULT -> calculateDefault(adUnitModel)
            ProbabilityType.PERIODICITY -> calculatePeriodicity(adUnitModel)
            ProbabilityType.PERCENT -> calculatePercent(adUnitModel.probability)
            // 50 has last digit 0, so through calculatePercent an unknown value shows with a 1 in
            // 100 chance.
            ProbabilityType.UNKNOWN -> calculatePercent(50)
        }
    }

    // Last digit of the probability gives the chance in tens of percent, at least 1%
    private fun calculatePercent(probability: Int): Boolean {
        val randomInt = Random.nextInt(0, 100)
        val percent = (probability % 10) * 10
        // Example: 25 gives 50 and shows when the draw in 0..99 is below 50; 20 gives 0, which is
        // raised to 1.
        return randomInt < if (percent == 0) 1 else percent
    }

    // Last digit of the probability gives how many shows are skipped between ads
    private fun calculatePeriodicity(adUnitModel: AdUnitModel): Boolean {
        val preferenceKey = ProbabilityType.PERIODICITY.name + adUnitModel.key
        val countShow = prefUtils.getCountShow(preferenceKey).let { count ->
            if (!adUnitModel.startActionWithAds && count == 0) 1 else count
        }
        // Example: 12 gives divisor 3. Starting with ads, it shows on calls 1, 4 and 7; otherwise
        // on calls 3, 6 and 9.
        val calculateDivisor = adUnitModel.probability % 10 + 1
        prefUtils.setCountShow(preferenceKey, countShow + 1)
        return countShow % calculateDivisor == 0
    }

    private fun calculateDefault(adUnitModel: AdUnitModel): Boolean {
        val preferenceKey = ProbabilityType.DEFAULT.name + adUnitModel.key
        val countShow = prefUtils.getCountShow(preferenceKey) + 1
        prefUtils.setCountShow(preferenceKey, countShow)
        // For probability 3: with startActionWithAds, residues 0, 1 and 2 show, which is calls 1,
        // 2 and 10 of every ten. Otherwise, residues from 7 show, which is calls 7, 8 and 9.
        return if (adUnitModel.startActionWithAds) {
            (countShow % 10) < adUnitModel.probability
        } else {
            (countShow % 10) >= abs(adUnitModel.probability - 10)
        }
    }

    // 0..10 default, 11..19 periodicity, 20..29 percent, anything else unknown
    private fun getTypeProbability(probability: Int) = when {
        probability < 11 -> ProbabilityType.DEFAULT
        probability < 20 -> ProbabilityType.PERIODICITY
        probability < 30 -> ProbabilityType.PERCENT
        else -> ProbabilityType.UNKNOWN
    }

    enum class ProbabilityType(val id: Int) {
        DEFAULT(1),
        PERIODICITY(2),
        PERCENT(3),
        UNKNOWN(4)
    }
}
