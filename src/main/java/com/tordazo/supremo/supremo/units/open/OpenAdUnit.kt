package com.tordazo.supremo.supremo.units.open

interface OpenAdUnit {

    /**
     * True while an app-open ad is on screen.
     */
    companion object {
        /**
         * Only this module sets it: ShowAdCallBack raises it on show and clears it on dismissal or
         * a failed show.
         */
        internal var showing = false

        fun isShowing(): Boolean = showing
    }

    fun loadAllOpen()

    /**
     * Activities or fragments (by class or simple name) over which no app-open ad is shown.
     */
    fun excludeOpenAds(vararg clazz: Class<*>)

    fun excludeOpenAds(vararg simpleName: String)

    fun removeExclude(vararg clazz: Class<*>)

    fun removeExclude(vararg simpleName: String)

    /**
     * The next showCount chances to show an app-open ad are skipped.
     */
    fun skipNextShowOpenAds(showCount: Int = 1)

    fun lockOpenAds(lock: Boolean)
}
