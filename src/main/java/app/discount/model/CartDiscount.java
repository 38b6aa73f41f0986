package app.discount.model;

/**
 * A discount as a choice in the item screen's list, with whether it is chosen for the line.
 */
public interface CartDiscount {
    Discount getDiscount();

    boolean isSelected();

    void setSelected(boolean selected);
}
