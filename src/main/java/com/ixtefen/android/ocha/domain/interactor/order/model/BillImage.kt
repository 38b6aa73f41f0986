package com.ixtefen.android.ocha.domain.interactor.order.model

import java.io.InputStream

/**
 * An image printed on a bill, given as the stream of its picture (the e-wallet logo).
 */
class BillImage(val image: InputStream)
