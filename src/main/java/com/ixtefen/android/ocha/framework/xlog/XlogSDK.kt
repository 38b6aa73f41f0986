/*
 * Sets up the LogHelper logging singleton at startup through one enum instance. The debug flag
 * turns on console output and debug mode and selects debug level, otherwise info level, with a
 * fixed log lifetime and name prefix.
 */
package com.ixtefen.android.ocha.framework.xlog

import android.app.Application
import com.dalveren.xlog.LogHelper
import com.dalveren.xlog.enums.LogLevel
import app.xlog.XlogDomainProvider

enum class XlogSDK {
    INSTANCE;

    fun init(application: Application, debug: Boolean) {
        // Any Throwable, errors included, is printed and swallowed, so init returns normally even
        // if the logger setup fails.
        try {
            LogHelper.getInstance()
                .create(application)
                .consoleLogOpen(debug)
                .logLevel(if (debug) LogLevel.LEVEL_DEBUG else LogLevel.LEVEL_INFO)
                .maxAliveTime(MAX_LOG_ALIVE_TIME)
                .namePrefix(DEFAULT_PREFIX_NAME)
                .debugMode(debug)
                .domainProvider(XlogDomainProvider())
                .logHandler(XlogLogHandler())
                .init()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val DEFAULT_PREFIX_NAME = "Ocha"
        private const val MAX_LOG_ALIVE_TIME = 604800
    }
}
