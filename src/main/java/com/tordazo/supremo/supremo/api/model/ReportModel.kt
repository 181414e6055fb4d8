package com.tordazo.supremo.supremo.api.model

/**
 * Report sent to the server: how often each action key was logged.
 */
data class ReportModel(val items: List<ReportItem>) {
    /**
     * One entry per action key; count is how many times it was logged.
     */
    data class ReportItem(val key: Int, val count: Int)
}
