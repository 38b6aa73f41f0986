/*
 * Message-only exception; the default text is used when none is given.
 */
package com.ixtefen.android.ocha.domain.exception

class TableNotFoundExpcetion(msg: String = "Table not found error") : BaseRuntimeException(msg)
