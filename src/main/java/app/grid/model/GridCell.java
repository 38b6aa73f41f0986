package app.grid.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import app.item.model.Item;
import app.discount.model.Discount;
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
    public ModifierAttribute extraFee;
    public int column;

    public int priority = 0;

    /** The tile colour of an item cell. */
    public int color;
    /** Set on an item cell whose ingredients run low or out. */
    public boolean needsRestock;

    public GridLayoutObjectType objectType;

    /** The index of the menu page the cell stands on. */
    public int pageIndex;

    /** The menu cells read a cell's label, its tile colour, its item, surcharge and restock flag under these names. */
    public String getName() {
        return id;
    }

    public int getIconRes() {
        return color;
    }

    public Item getGridItem() {
        return item;
    }

    public ModifierAttribute getSurcharge() {
        return extraFee;
    }

    public boolean getHasBadge() {
        return needsRestock;
    }
}
