/*
 * Loading timeouts in milliseconds: 5000 for ads, 10000 for splash interstitials.
 */
package com.tordazo.supremo.supremo.base

object Config {
    const val ADS_LOADING_TIMEOUT = 1000L*5
    const val SPLASH_INTER_LOADING_TIMEOUT = 1000L*10
}
