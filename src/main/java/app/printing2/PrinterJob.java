/*
 * Describes one print ticket: a cart, the CartDiff of its changes, the target printers and an
 * optional per-printer list of allowed item ids. filterFor is the main entry. It uses isPrintable
 * to decide whether a printer gets the ticket at all, then checks the diff's deleted, returned and
 * added lists against that printer's allowed ids. The result is the job unchanged, a copy with
 * unmatched lists cleared, or null. The printed flag decides which diff lists count, and the
 * remaining getters read fields directly.
 */
package app.printing2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cartdiff.CartDiff;
import app.order2.TimeUtils;
import app.order2.UserSession;

/**
 * 打印任务
 */
public class PrinterJob {

    /**
     * 打印机列表
     */
    public List<Printer> items;

    /**
     * 标签
     */
    public String label;

    /**
     * 添加的ID列表
     */
    public List<String> addedIds;

    /**
     * 是否已打印
     */
    public boolean printed;

    /**
     * 是否重新打印
     */
    public boolean reprint;

    /**
     * 允许全部商品
     */
    public boolean allowAll;

    /**
     * 允许的商品ID映射
     */
    public Map<String, ArrayList<String>> allowedItemIds;

    /**
     * 购物车
     */
    public Cart cart;

    /**
     * 购物车规则差异
     */
    public CartDiff cartRules;

    /**
     * 创建时间
     */
    public long createdAt;

    /**
     * 任务ID
     */
    public String jobId;

    /**
     * allowedItemIds starts null, which isItemAllowed treats as every item allowed on every
     * printer; createdAt and jobId come from the clock and the session at construction.
     */
    public PrinterJob() {
        this.addedIds = new ArrayList<>();
        this.printed = false;
        this.reprint = false;
        this.allowAll = false;
        this.allowedItemIds = null;
        this.createdAt = TimeUtils.now();
        this.jobId = UserSession.getSessionId();
    }

    /**
     * 是否可打印
     * 
     * @param printer 打印机
     * @return 是否可打印
     */
    private boolean isPrintable(Printer printer) {
        if (printer == null) {
            return false;
        }

        if (cartRules == null && cart == null) {
            return false;
        }

        // 有其他变化且不是厨房打印机时直接打印
        if (!(cartRules != null && cartRules.changedItems == null && cartRules.changedInfo == null && cartRules.changedStatus == null || printer.isKitchenPrinter())) {
            return true;
        }

        // 检查是否有删除项
        boolean hasDeleteItems = false;
        // Deleted and returned items count only once the job is marked printed and the diff
        // reports changes for that state, and only non-kitchen printers are matched on them.
        if (cartRules != null && cartRules.hasChanges(this.printed) && this.printed) {
            List<CartItem> deleteItems = cartRules.deletedItems;
            if (deleteItems != null && !deleteItems.isEmpty()) {
                hasDeleteItems = true;
            }
        }

        if (hasDeleteItems && !printer.isKitchenPrinter() && matchesDeleteItem(printer)) {
            return true;
        }

        // 检查是否有返回项
        boolean hasReturnItems = false;
        if (cartRules != null && cartRules.hasChanges(this.printed) && this.printed) {
            List<CartItem> returnItems = cartRules.returnedItems;
            if (returnItems != null && !returnItems.isEmpty()) {
                hasReturnItems = true;
            }
        }

        if (hasReturnItems && !printer.isKitchenPrinter() && matchesReturnItem(printer)) {
            return true;
        }

        // 检查是否有添加项
        boolean hasAddItems = false;
        // Added items count without the printed condition and are matched for any printer type.
        if (cartRules != null && cartRules.hasChanges(this.printed)) {
            List<CartItem> addItems = cartRules.addedItems;
            if (addItems != null && !addItems.isEmpty()) {
                hasAddItems = true;
            }
        }

        if (hasAddItems && matchesAddItem(printer)) {
            return true;
        }

        // 检查购物车商品是否匹配
        if (!hasDeleteItems && !hasAddItems && !hasReturnItems) {
            List<CartItem> cartItems = this.cart == null ? null : this.cart.items;
            if (cartItems != null && !cartItems.isEmpty()) {
                for (CartItem item : this.cart.items) {
                    if (item.enabled && this.isItemAllowed(item.itemId, printer)) {
                        return true;
                    }
                }
            }
            return false;
        }

        return false;
    }

    /**
     * 是否匹配删除项
     * 
     * @param printer 打印机
     * @return 是否匹配
     */
    private boolean matchesDeleteItem(Printer printer) {
        for (CartItem item : this.cartRules.deletedItems) {
            if (this.isItemAllowed(item.itemId, printer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否匹配返回项
     * 
     * @param printer 打印机
     * @return 是否匹配
     */
    private boolean matchesReturnItem(Printer printer) {
        for (CartItem item : this.cartRules.returnedItems) {
            if (this.isItemAllowed(item.itemId, printer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否匹配添加项
     * 
     * @param printer 打印机
     * @return 是否匹配
     */
    private boolean matchesAddItem(Printer printer) {
        for (CartItem item : this.cartRules.addedItems) {
            if (this.isItemAllowed(item.itemId, printer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 商品是否允许打印
     * 
     * @param itemId 商品ID
     * @param printer 打印机
     * @return 是否允许
     */
    public boolean isItemAllowed(String itemId, Printer printer) {
        // Example: with {"P1": ["A"]}, item A on printer P1 passes, item B on P1 fails, and any
        // item on P2 fails because P2 has no entry.
        if (this.allowedItemIds == null) {
            return true;
        }

        String clientId = printer.clientId;
        if (this.allowedItemIds.get(clientId) == null || !this.allowedItemIds.get(clientId).contains(itemId)) {
            return false;
        }

        return true;
    }

    /**
     * 复制
     * 
     * @return 复制的打印任务
     */
    public PrinterJob copy() {
        // jobId comes from the new job's own constructor, and this job's ids are appended to its
        // empty addedIds. cartRules must be non-null here, which holds on the path from filterFor.
        PrinterJob job = new PrinterJob();
        job.label = this.label;
        job.cart = new Cart(this.cart);
        job.cartRules = this.cartRules.copy();
        job.addedIds.addAll(this.addedIds);
        job.printed = this.printed;
        job.reprint = this.reprint;
        job.allowAll = this.allowAll;

        // The list is new, but the Printer objects in it are shared with this job.
        if (this.items != null) {
            job.items = new ArrayList<>();
            job.items.addAll(this.items);
        }

        // The map is new, but its per-printer lists are the same objects as in this job.
        if (this.allowedItemIds != null) {
            job.allowedItemIds = new HashMap<>();
            job.allowedItemIds.putAll(this.allowedItemIds);
        }

        // Set after construction so the copy keeps the original time instead of the clock's
        // current value.
        job.createdAt = this.createdAt;
        return job;
    }

    /** The changes this ticket prints, as the host protocol's print job names them. */
    public CartDiff getContent() {
        return cartRules;
    }

    public String getUniqueId() {
        return label;
    }

    public List<Printer> getTargetPrinters() {
        return items;
    }

    public boolean isPrinted() {
        return printed;
    }

    public void setPrinted(boolean printed) {
        this.printed = printed;
    }

    public boolean isAllowAll() {
        return allowAll;
    }

    public void setAllowAll(boolean allowAll) {
        this.allowAll = allowAll;
    }

    public void setReprint(boolean reprint) {
        this.reprint = reprint;
    }

    public boolean isReprint() {
        return reprint;
    }

    /** A kitchen ticket is printed for real: never a preview, never a void slip. */
    public boolean isPreview() {
        return false;
    }

    public boolean isVoid() {
        return false;
    }

    /**
     * Print time and timestamp both return the creation time.
     */
    public long getPrintTime() {
        return createdAt;
    }

    public long getTimestamp() {
        return createdAt;
    }

    public String getRemark() {
        return cart == null ? null : cart.note;
    }

    /**
     * 描述
     * 
     * @return 描述字符串
     */
    public String describe() {
        // Example output: "PrinterJob: CartId: [c1] -> true,   [Delete: 2] [Add: No] [Return:
        // No]"; a list that is null or empty shows as No.
        StringBuilder sb = new StringBuilder();
        sb.append("PrinterJob: ");
        if (this.cart != null) {
            sb.append("CartId: [").append(this.cart.clientId).append("] -> ").append(this.cart.enabled);
        } else {
            sb.append("InvalidCart");
        }

        sb.append(",   [Delete: ");
        if (this.cartRules != null && this.cartRules.deletedItems != null && !this.cartRules.deletedItems.isEmpty()) {
            sb.append("" + this.cartRules.deletedItems.size());
        } else {
            sb.append("No");
        }

        sb.append("] [Add: ");
        if (this.cartRules != null && this.cartRules.addedItems != null && !this.cartRules.addedItems.isEmpty()) {
            sb.append("" + this.cartRules.addedItems.size());
        } else {
            sb.append("No");
        }

        sb.append("] [Return: ");
        if (this.cartRules != null && this.cartRules.returnedItems != null && !this.cartRules.returnedItems.isEmpty()) {
            sb.append("" + this.cartRules.returnedItems.size());
        } else {
            sb.append("No");
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * 过滤
     * 
     * @param printer 打印机
     * @return 过滤后的打印任务
     */
    public PrinterJob filterFor(Printer printer) {
        if (!this.isPrintable(printer)) {
            return null;
        }

        // These flags repeat the rules in isPrintable, so the same diff lists are considered.
        boolean hasDeleteItems = false;
        if (this.cartRules != null && this.cartRules.hasChanges(this.printed) && this.printed) {
            List<CartItem> deleteItems = this.cartRules.deletedItems;
            if (deleteItems != null && !deleteItems.isEmpty()) {
                hasDeleteItems = true;
            }
        }

        boolean hasAddItems = false;
        if (this.cartRules != null && this.cartRules.hasChanges(this.printed)) {
            List<CartItem> addItems = this.cartRules.addedItems;
            if (addItems != null && !addItems.isEmpty()) {
                hasAddItems = true;
            }
        }

        boolean hasReturnItems = false;
        if (this.cartRules != null && this.cartRules.hasChanges(this.printed) && this.printed) {
            List<CartItem> returnItems = this.cartRules.returnedItems;
            if (returnItems != null && !returnItems.isEmpty()) {
                hasReturnItems = true;
            }
        }

        // A list is filtered when it has entries but none of them is allowed on this printer.
        boolean filteredDelete = hasDeleteItems && !this.matchesDeleteItem(printer);
        boolean filteredReturn = hasReturnItems && !this.matchesReturnItem(printer);

        boolean filteredAdd = false;
        if (hasAddItems && !this.matchesAddItem(printer)) {
            filteredAdd = true;
        }

        // A kitchen printer with changes is dropped unless at least one added item is allowed on
        // it, so deletions and returns alone never produce a kitchen ticket.
        if (printer.isKitchenPrinter() && this.cartRules != null && this.cartRules.hasChanges(this.printed) && (!hasAddItems || filteredAdd)) {
            return null;
        }

        // Nothing to trim, so the same instance is returned, not a copy.
        if (!filteredDelete && !filteredAdd && !filteredReturn) {
            return this;
        }

        // Example, assuming the diff reports changes: a printed job with deleted [A] and added
        // [B], allowed {"K": ["B"]}, sent to non-kitchen printer K whose three changed fields are
        // null. Deletions are filtered and adds match, so the copy keeps B but has its deleted
        // list cleared.
        PrinterJob job = this.copy();

        if (filteredDelete) {
            job.cartRules.deletedItems.clear();
        }

        if (filteredAdd) {
            job.cartRules.addedItems.clear();
        }

        if (filteredReturn) {
            job.cartRules.returnedItems.clear();
        }

        return job;
    }
}
