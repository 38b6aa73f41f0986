/*
 * Turns the edit text into a currency price input. priceWatcher strips the symbol and commas from
 * each edit, undoes keystrokes beyond the length limit or two decimals, reformats the number
 * through MoneyFormatter and places the caret before a suffix symbol, then forwards each callback
 * to one optional external watcher. initialize() sets a decimal keyboard, blocks the
 * cut/copy/paste menus and, for a suffix symbol, moves the caret on the first touch. getPrice
 * parses the text back, capped at MAX_PRICE.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

import app.core.ZeroTrimmer;
import app.util.MoneyFormatter;

public class OcPriceEditText extends OcEditText {
    /**
     * getPrice returns this for any parsed value equal to or above it.
     */
    private static final BigDecimal MAX_PRICE = new BigDecimal(999999999);
    /**
     * One forwarding slot; null means priceWatcher forwards nothing.
     */
    private TextWatcher externalWatcher = null;
    /**
     * Set until the first touch has placed the caret before the symbol.
     */
    private boolean pendingCursorMove = true;
    private TextWatcher priceWatcher = new TextWatcher() {
        private void formatText(Editable s) {
            String sText = s.toString().replace(MoneyFormatter.currencySymbol, "").replace(",", "");
            // Only the symbol or commas are left, e.g. after erasing the last digit: nothing is
            // reformatted, and the caret just moves to the end of s when the field is at least
            // that long.
            if (TextUtils.isEmpty(sText)) {
                if (s.length() != 0 && getText().length() >= s.length()) {
                    setSelection(s.length());
                }
                return;
            }
            // sText is not reassigned here, so the checks below use the text from before this
            // call.
            ZeroTrimmer.INSTANCE.trimLeadingZeros(s, sText);

            int decimalMaxLength = 2;
            int selectionStart = getSelectionStart();
            int maxLength = 9; // Max length when there is no decimal point
            int decimalIndex = sText.indexOf(".");
            boolean needManualAppendDecimalPoint = false;

            if (decimalIndex > -1) {
                // Trailing point: "12." is formatted as "12" under a 10-character limit, and the
                // point is appended again afterwards.
                if (decimalIndex == sText.length() - 1) {
                    sText = sText.substring(0, sText.length() - 1); // Drop the trailing decimal point, it is appended again after formatting
                    maxLength = 10;
                    needManualAppendDecimalPoint = true;
                } else if (decimalIndex + decimalMaxLength + 1 < sText.length()) {
                    //don't allow entering more than 2 decimals
                    if (selectionStart > 0 && selectionStart <= length()) {
                        // In "1.234" the point is at 1 and 1+2+1 < 5, so the character before the
                        // caret is deleted; changing s re-runs this watcher on the shorter text.
                        s.delete(selectionStart - 1, selectionStart);
                    }
                    return;

                } else {
                    // A trailing zero such as "1.20" is left as typed, without reformatting,
                    // unless the caret is at 1.
                    if(sText.charAt(sText.length() - 1) == '0' && selectionStart != 1) {
                        return;
                    }
                    maxLength = 10;
                }
            }

            // Ten digits with no point, e.g. "1234567890", exceed the limit of 9, so the character
            // before the caret is deleted instead.
            if (sText.length() <= maxLength) {
                BigDecimal money = BigDecimal.ZERO;
                if (!TextUtils.isEmpty(sText)) {
                    money = new BigDecimal(sText);
                }
                sText = MoneyFormatter.formatWithoutSymbol(money);

                if (needManualAppendDecimalPoint)
                    sText += ".";

                sText = MoneyFormatter.withCurrencySymbol(sText);
                // Detached around setText so the replacement does not call formatText again; the
                // external watcher gets no callbacks for it either.
                removeTextChangedListener(this);
                setText(sText);
                addTextChangedListener(this);
                final int textLength = getText().length();
                // With a prefixed symbol, or text no longer than the symbol, the caret goes to the
                // end; otherwise it goes before the suffix, e.g. length 6 with a 1-character
                // symbol puts it at 5.
                if (MoneyFormatter.isCurrencyPrefixed() || sText.length() <= MoneyFormatter.getCurrencySymbolLength()) {
                    if (textLength != 0) {
                        setSelection(textLength);
                    }
                } else {
                    if (textLength > MoneyFormatter.getCurrencySymbolLength()) {
                        setSelection(textLength - MoneyFormatter.getCurrencySymbolLength());
                    }
                }
            } else {
                if (selectionStart > 0 && selectionStart <= length()) {
                    s.delete(selectionStart - 1, selectionStart);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Formatting runs first, so the external watcher sees the Editable as formatText left
            // it.
            formatText(s);
            if (externalWatcher != null) {
                externalWatcher.afterTextChanged(s);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (externalWatcher != null) {
                externalWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (externalWatcher != null) {
                externalWatcher.onTextChanged(s, start, before, count);
            }
        }
    };

    public OcPriceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcPriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setLongClickable(false);
        addTextChangedListener(priceWatcher);


        //disable cut, copy, paste
        if (Build.VERSION.SDK_INT >= 23) {
            setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }

        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        setTextIsSelectable(false);

        if (!MoneyFormatter.isCurrencyPrefixed()) {
            // Handling onTouch for suffix case.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Process any gestures defined onTouchEvent.
                    onTouchEvent(event);
                    // On the first touch only, after the normal touch handling above, the caret
                    // moves before the suffix: length 5 with a 1-character symbol gives 4, and
                    // text shorter than the symbol gives its end. Returning true consumes the
                    // event.
                    if (pendingCursorMove) {
                        int text = OcPriceEditText.this.length();
                        int toSelect;
                        if (text >= MoneyFormatter.getCurrencySymbolLength()) {
                            toSelect = text - MoneyFormatter.getCurrencySymbolLength();
                        } else {
                            toSelect = text;
                        }
                        setSelection(toSelect);
                        pendingCursorMove = false;
                    }
                    return true;
                }
            });
        }
    }

    public BigDecimal getPrice() {
        String sText = getText().toString().replace(MoneyFormatter.currencySymbol, "").replace(",", "");
        if (TextUtils.isEmpty(sText)) {
            return BigDecimal.ZERO;
        } else {
            // More than two decimals loses the last character ("1.234" becomes "1.23"); a leading
            // point gets a zero (".5" becomes "0.5").
            if (sText.contains(".")) {
                //check if there are more than 2 decimal digits, if yes cut one (just in case)
                if (sText.length()-sText.indexOf(".") > 3) {
                    sText = sText.substring(0,sText.length()-1);
                } else if(sText.startsWith(".")) {
                    sText = "0" + sText;
                }
            }
            BigDecimal bdPrice = new BigDecimal(sText);
            if (bdPrice.compareTo(MAX_PRICE) >= 0) {
                bdPrice = MAX_PRICE;
            }
            return bdPrice;
        }
    }

    /**
     * Null clears the field; either way priceWatcher runs on the new text.
     */
    public void setPrice(BigDecimal price) {
        if (price == null) {
            setText("");
        } else {
            setText(MoneyFormatter.formatMoneyWithSymbol(price));
        }
    }

    public String getPriceText() {
        // Only the symbol is removed; grouping commas stay.
        String sText = getText().toString().replace(MoneyFormatter.currencySymbol, "");
        return sText;
    }

    /**
     * Replaces any earlier watcher; null stops forwarding.
     */
    public void setExternalWatcher(TextWatcher externalWatcher) {
        this.externalWatcher = externalWatcher;
    }
}
