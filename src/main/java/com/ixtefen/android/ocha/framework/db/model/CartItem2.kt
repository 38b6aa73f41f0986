package com.ixtefen.android.ocha.framework.db.model

/** DatabaseMigrator's name for the DBCART_ITEM row. */
typealias CartItem2 = CartItem
