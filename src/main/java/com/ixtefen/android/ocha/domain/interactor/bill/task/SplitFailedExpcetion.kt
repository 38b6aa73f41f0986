/*
 * Separate message-only BaseRuntimeException subtype, catchable apart from others.
 */
package com.ixtefen.android.ocha.domain.interactor.bill.task

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException

class SplitFailedExpcetion(s: String) : BaseRuntimeException(s)
