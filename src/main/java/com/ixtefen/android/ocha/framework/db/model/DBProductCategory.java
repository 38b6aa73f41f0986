package com.ixtefen.android.ocha.framework.db.model;

/**
 * A product category of the config (table DBPRODUCT_CATEGORY). Its translations are kept as JSON.
 */
public class DBProductCategory {
    private Long id;
    private int ordering;
    private String text;
    private String textData;

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }
}
