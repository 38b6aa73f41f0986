/*
 * Distinct exception type forwarding only a message to BaseRuntimeException.
 */
package com.ixtefen.android.ocha.domain.exception

class LowStockException(msg: String) : BaseRuntimeException(msg)
