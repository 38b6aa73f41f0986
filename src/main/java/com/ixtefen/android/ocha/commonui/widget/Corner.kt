package com.ixtefen.android.ocha.commonui.widget

/**
 * The corners of RoundedImageView, in the order its flags are indexed.
 */
enum class Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
