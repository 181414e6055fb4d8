package com.tordazo.supremo.supremo.utils

import com.tordazo.supremo.supremo.base.Reporter

/**
 * The Reporter that Logger hands its unit logs to.
 */
internal fun loggerReporter(): Reporter = Reporter()
