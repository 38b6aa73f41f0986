/*
 * Holds constants that choose the server addresses the app uses. Two codes read from NetworkUtil
 * back the client fields, and five parallel tables of five entries each sit at the top level.
 * BossUrls picks either one table entry or one literal per address by the value of
 * NetworkUtil.getTestingServer(). All of these are interface constants, so each one is computed
 * once when its interface is first initialized and stays fixed after that.
 */
package app.batch;

import app.core.NetworkUtil;

public interface ServerUrls {
    /**
     * Evaluated once, when ServerUrls is initialized.
     */
    int liveEnvIndex = NetworkUtil.getChannelCode();
    int airpayEnvIndex = NetworkUtil.getAppVersionCode();
    /** The names that the login, version check, push and home code read the two values above by. */
    int clientType = liveEnvIndex;
    int clientVersion = airpayEnvIndex;
    int versionCode = airpayEnvIndex;
    int appVersionCode = airpayEnvIndex;
    /**
     * In BossUrls each of these tables is indexed by getTestingServer(), so that value must be
     * between 0 and 4. Any other value makes BossUrls fail to initialize.
     */
    String[] liveUrls = {"https://live.shop.example/", "https://dev.shop.example/", "https://stage.shop.example", "https://test.shop.example/", "https://dev.store.example/"};
    String[] devUrls = {"https://mall.vn.store.example/", "https://dev.mall.vn.store.example/", "https://stage.mall.vn.store.example/", "https://test.mall.vn.store.example/", "https://dev.mall.vn.store.example/"};
    String[] airpayUrls = {"https://pay.shop.example", "https://pay.shop.example:83", "https://pay.shop.example:81", "https://pay.shop.example:82", "https://pay.shop.example:83"};
    String[] knowledgeCenterUrls = {"https://tutorial.shop.example/knowledge-center/", "https://tutorial.shop.example:83/knowledge-center/", "https://tutorial.shop.example:81/knowledge-center/", "https://tutorial.shop.example:82/knowledge-center/", "https://tutorial.shop.example:83/knowledge-center/"};
    String[] termsUrls = {"https://shop.example/pay-terms-of-condition", "https://dev.web.shop.example/pay-terms-of-condition", "https://stage.web.shop.example/pay-terms-of-condition", "https://test.web.shop.example/pay-terms-of-condition", "https://dev.web.shop.example/pay-terms-of-condition"};

    /**
     * Resolves each address for the server setting returned by getTestingServer(). Most fields
     * call it again, so they rely on it returning the same value on every call.
     */
    interface BossUrls {
        String webUrl = liveUrls[NetworkUtil.getTestingServer()];
        String airpayUrl = NetworkUtil.getTestingServer() == 0 ? "https://pay.shop.example/" : "https://admin.shop.example:8102/";
        /**
         * Three-way choice: 0 gives the first literal, 3 the second, and any other value the
         * third.
         */
        String bossUrl = NetworkUtil.getTestingServer() == 0 ? "https://admin.shop.example/" : (NetworkUtil.getTestingServer() == 3 ? "https://admin.shop.example:82/" : "https://admin.shop.example:83/");
        /**
         * Four-way choice: 0, 3 and 2 each pick their own literal, and every other value picks the
         * last.
         */
        String bossApiUrl = NetworkUtil.getTestingServer() == 0 ? "https://admin.shop.example:9180" : (NetworkUtil.getTestingServer() == 3 ? "https://admin.shop.example:9182" : (NetworkUtil.getTestingServer() == 2 ? "https://admin.shop.example:9181" : "https://admin.shop.example:9183"));
        /**
         * Taken directly from NetworkUtil rather than chosen by the index.
         */
        String gatewayUrl = NetworkUtil.getStatsUrl();
        String softwareGuideUrl = NetworkUtil.getTestingServer() == 0 ? "https://shop.example/product/how_to_pay_software/from_app" : "https://shop.example:83/product/how_to_pay_software/from_app";
        String hardwareGuideUrl = NetworkUtil.getTestingServer() == 0 ? "https://shop.example/product/how_to_pay_hardware/from_app" : "https://shop.example:83/product/how_to_pay_hardware/from_app";
        String mallUrl = devUrls[NetworkUtil.getTestingServer()];
        String printerSetupUrl = NetworkUtil.getTestingServer() == 0 ? "https://tutorial.shop.example/tutorial/printer-setup" : "https://tutorial.shop.example:83/tutorial/printer-setup";
        String printerChatUrl = NetworkUtil.getTestingServer() == 0 ? "https://tutorial.shop.example/printer-troubleshoot-chat" : "https://tutorial.shop.example:83/printer-troubleshoot-chat";
        /**
         * Yields the same pair as printerSetupUrl; only the test is written as != 0, with the
         * branches swapped.
         */
        String printerSetupAltUrl = NetworkUtil.getTestingServer() != 0 ? "https://tutorial.shop.example:83/tutorial/printer-setup" : "https://tutorial.shop.example/tutorial/printer-setup";
        String staffManagementUrl = NetworkUtil.getTestingServer() == 0 ? "https://tutorial.shop.example/staff-management" : "https://tutorial.shop.example:83/staff-management";
        String airpayMirrorUrl = airpayUrls[NetworkUtil.getTestingServer()];
        String knowledgeCenterUrl = knowledgeCenterUrls[NetworkUtil.getTestingServer()];
        String permissionSettingUrl = NetworkUtil.getTestingServer() == 0 ? "https://admin.shop.example/setting/permission" : "https://admin.shop.example:83/setting/permission";
        String termsUrl = termsUrls[NetworkUtil.getTestingServer()];
    }
}
