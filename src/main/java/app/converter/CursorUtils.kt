package app.converter

/** The migrators' name for CursorValues. */
typealias CursorUtils = CursorValues
