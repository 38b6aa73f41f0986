/*
 * Separate exception type, message only, so callers can catch it specifically.
 */
package com.ixtefen.android.ocha.domain.exception

class NoStockException(msg: String) : BaseRuntimeException(msg)
