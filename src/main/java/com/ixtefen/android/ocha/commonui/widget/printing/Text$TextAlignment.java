/*
 * Lists three horizontal text alignments: left, right and centre.
 */
package com.ixtefen.android.ocha.commonui.widget.printing;

public enum Text$TextAlignment {
    LEFT,
    RIGHT,
    CENTER
}
