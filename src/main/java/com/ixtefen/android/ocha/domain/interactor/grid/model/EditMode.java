package com.ixtefen.android.ocha.domain.interactor.grid.model;

/**
 * Whether the menu grid is shown for ordering or being rearranged.
 */
public enum EditMode {
    DISPLAY,
    EDIT
}
