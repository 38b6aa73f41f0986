/*
 * Reads saved USB vendor and product ids from the "usb_device" preferences and pairs them into
 * UsbDevice objects.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

public class UsbDeviceRepository {
    private SharedPreferences preferences;

    public UsbDeviceRepository(Context context) {
        preferences = context.getSharedPreferences("usb_device", Context.MODE_PRIVATE);
    }

    private ArrayList<UsbDevice> readUsbDevices() {
        ArrayList<UsbDevice> devices = new ArrayList<>();
        String vendorIds = preferences.getString("vendor_id_list", "");
        String productIds = preferences.getString("product_id_list", "");
        // If either list is missing or empty, the result is an empty list.
        if (!TextUtils.isEmpty(vendorIds) && !TextUtils.isEmpty(productIds)) {
            String[] vendorIdArray = vendorIds.split(",");
            String[] productIdArray = productIds.split(",");

            // Pairs by position and counts by the vendor list: "1,2" with "3,4" gives (1,3) and
            // (2,4). A shorter product list throws an index error, and a non-number throws
            // NumberFormatException.
            for (int i = 0; i < vendorIdArray.length; i++) {
                devices.add(new UsbDevice(
                        Integer.parseInt(vendorIdArray[i]),
                        Integer.parseInt(productIdArray[i])
                ));
            }
        }
        return devices;
    }

    /**
     * Rereads preferences on every call and returns a new list each time.
     */
    public List<UsbDevice> getUsbDevices() {
        return readUsbDevices();
    }
}
