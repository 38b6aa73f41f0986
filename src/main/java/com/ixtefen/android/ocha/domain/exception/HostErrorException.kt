/*
 * NetworkException subtype that forwards a numeric code and message unchanged.
 */
package com.ixtefen.android.ocha.domain.exception

class HostErrorException(code: Int, msg: String) : NetworkException(code, msg)
