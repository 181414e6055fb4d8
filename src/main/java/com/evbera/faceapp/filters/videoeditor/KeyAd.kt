/*
 * Holds the ad unit keys as compile-time string constants, which SupremoInit pairs with AdMob unit
 * ids when it registers units.
 */
package com.evbera.faceapp.filters.videoeditor

object KeyAd {
    const val APP_ID = "Time_warp_test_moon_1666366237132"
    const val INTER = "Time_warp_test_moon_inter_height_1666366744284"
    const val OPEN = "Time_warp_test_moon_open_height_1666694096011"
    const val REWARD = "Time_warp_test_moon_reward_height_1666693924555"
    const val NATIVE = "Time_warp_test_moon_native_height_1666694124714"
    const val BANNER = "Time_warp_test_moon_banner_height_1666693898318"
    /**
     * BANNER_COLLAPSE, BANNER_COLLAPSIBLE and BANNER_COLLAPSIVE are three distinct keys, and
     * SupremoInit registers all three as BANNER_COLLAPSIBLE units.
     */
    const val BANNER_COLLAPSE = "Time_warp_test_moon_collapsivebanner_1688468206287"  // BannerCollapseAd
    const val BANNER_COLLAPSIBLE =
        "Time_warp_test_moon_collapsive_banner_bot_1667544636587"    //BannerCollapsibleBottom
    const val BANNER_COLLAPSIVE =
        "Time_warp_test_moon_collapsivebanner_1690789596083"    //BannerCollapseAd


    /**
     * SupremoInit registers NATIVE_ONBOARDING as a NATIVE unit and INTER_SPLASH as an INTERSTITIAL
     * unit.
     */
    const val NATIVE_ONBOARDING = "Time_warp_test_moon_Nativeonboarding_1677673053934"
    const val INTER_SPLASH = "Time_warp_test_moon_inter_splash_1676977052054"


}
