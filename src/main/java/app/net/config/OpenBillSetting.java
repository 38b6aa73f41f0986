/*
 * Open-bill options filled by ShopSettings.getOpenBillSetting; everything defaults to off or zero.
 */
package app.net.config;

public class OpenBillSetting {
    public boolean enabled = false;
    public boolean showDuration = false;
    public boolean tableManagementEnabled = false;
    public int nTables = 0;
    public int durationLimit = 0;
}
