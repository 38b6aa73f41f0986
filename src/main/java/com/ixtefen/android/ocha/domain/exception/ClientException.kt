/*
 * Exception type passing a numeric code and message to BaseRuntimeException.
 */
package com.ixtefen.android.ocha.domain.exception

class ClientException(code: Int, message: String) : BaseRuntimeException(code, message)
