package app.converter

/** DatabaseMigrator's names for the mappers of the extra DBCART and DBCART_ITEM columns. */
typealias ChainTableMapper = DbRecordMapper
typealias FrameworkTableMapper = CartItemMapper
