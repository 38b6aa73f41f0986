package app.grid.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import app.item.model.Item;
import discount.Discount;
import extrafee.model.ModifierAttribute;

import java.math.BigDecimal;

/**
 * Plain cell holder: hidden starts false and priority 0. Every reference field starts null.
 */
public class GridCell {
    public BigDecimal amount;

    public String code;

    public boolean enabled;
    public Item item;
    public String id;
    public int position;

    public boolean hidden = false;
    public Discount discount;
    public ModifierAttribute modifierAttribute;
    public int column;

    public int priority = 0;

    public GridLayoutObjectType objectType;
}
