/*
 * A no-op reward load listener that ignores both the ad and the success flag.
 */
package com.tordazo.supremo.supremo.units.reward

import com.tordazo.supremo.supremo.model.AdGms

internal val ignoreRewardLoadResult: ((reward: AdGms, adLoadIsSuccess:Boolean) -> Unit) = { reward, adLoadIsSuccess ->}
