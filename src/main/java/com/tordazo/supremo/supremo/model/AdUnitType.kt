package com.tordazo.supremo.supremo.model

enum class AdUnitType(val id: Int, val apiName: String, val debugId: String) {
    NATIVE(1, "Native", "ca-app-pub-3940256099942544/1044960115"),
    OPEN(2, "Open app ad", "ca-app-pub-3940256099942544/3419835294"),
    INTERSTITIAL(3, "Interstitial", "ca-app-pub-3940256099942544/1033173712"),
    REWARD(4, "Rewarded", "ca-app-pub-3940256099942544/5224354917"),
    REWARD_INTER(6, "Inter Reward", "ca-app-pub-3940256099942544/5354046379"),
    BANNER(5, "Banner", "ca-app-pub-3940256099942544/6300978111"),
    BANNER_COLLAPSIBLE(5, "Banner", "ca-app-pub-3940256099942544/2014213617");

    companion object {
        /**
         * BANNER and BANNER_COLLAPSIBLE share id 5 and the apiName "Banner"; the maps keep the
         * first declared entry for a key, so both lookups yield BANNER.
         */
        private val map = AdUnitType.values().reversed().associateBy(AdUnitType::id)
        private val mapName = AdUnitType.values().reversed().associateBy(AdUnitType::apiName)
        operator fun get(value: Int) = map[value]

        /**
         * An unknown or empty name falls back to NATIVE rather than null.
         */
        fun getByName(name: String) = mapName[name]
            ?: NATIVE

    }
}
