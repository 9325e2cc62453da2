/*
 * Holds a fixed table of absolute URLs, one per enum constant, and hands them out through getUrl.
 * The plain getUrl reads EnvConst.FbCaramelEnvironment on every call. For DEV, QA or STAGE it
 * rewrites only the URLs under the services "/app/" prefix to an environment-specific folder, and
 * returns every other URL as stored. The varargs getUrl applies that same rewrite and then uses
 * the result as a String.format pattern, which is how entries containing %s get their values
 * filled in. No rewritten result is cached, so the next call sees any change in the environment
 * value.
 */
package com.peldatec.util;

public enum URLConst {

    FB_CHANGE_LOG("https://www.vendor.example/wiki/Change_Log"),
    FB_MANUAL_DOWNLOAD_AND_RELEASE_NOTES("https://www.vendor.example/wiki/Release_Notes"),
    FB_UPDATE_FISHBOWL("https://www.vendor.example/wiki/Update_Vendor"),
    FB_SUPPORT("https://www.vendor.example/support"),
    FB_SUPPORT_AU("https://www.vendor-au.example/about-us/support/"),
    FB_TRAINING("https://www.vendor.example/training"),
    FB_TRAINING_AU("https://www.vendor-au.example/training"),
    FB_PRODUCTS("https://www.vendor.example/products"),
    FB_PRODUCTS_AU("https://www.vendor-au.example/products"),
    FB_PRODUCTS_FBI("https://www.vendor.example/products/vendor-product"),
    FB_PRODUCTS_FBI_AU("https://www.vendor-au.example/products/vendor-product"),
    FB_DEMO("https://www.vendor.example/demo/"),
    /**
     * This entry and the next end in an empty "key=" query parameter with no %s, so the key has to
     * be appended to the returned string. Passing it to getUrl(String...) would leave it unused,
     * because String.format ignores surplus arguments.
     */
    FB_SUPPORT_RENEWAL("https://www.vendor.example/sales/renew/?key="),
    FB_PURCHASE_USERS("https://www.vendor.example/sales/users/?key="),
    FB_PLUGIN_AGREEMENT("https://www.vendor.example/company/legal/plugin-terms-of-service/"),
    FB_REPORT_CUSTOMIZATION("https://www.vendor.example/support/reports-customization/"),
    FB_MY_FISHBOWL("https://portal.vendor-dev.example/"),
    FB_AU_MY_FISHBOWL("https://portal.vendor-au.example/portal"),

    FB_AU("https://www.vendor-au.example"),
    FB_US("https://www.vendor.example"),
    FB_STORE("https://shop.vendor.example"),
    FB_STORE_QBO("https://quickbooks.intuit.com/partners/irp/?cid=irp-32292"),
    FB_DOWNLOAD_PAGE_AU("https://www.vendor-au.example/updates"),
    FB_DOWNLOAD_UPDATES("http://files.vendor-dev.example/updates"),
    FB_LOG_UPDATES("https://services.vendor-dev.example/app/update-log.php"),
    FB_LOG_CUSTOMER_INDUSTRY("https://services.vendor-dev.example/app/customer-industry-log.php"),
    FB_AVAILABLE_VERSIONS("https://services.vendor-dev.example/app/check-version.php"),
    FB_TRAINING_VIDEOS("https://www.vendor.example/training/training-videos"),
    FB_TRAINING_VIDEOS_AU("https://www.vendor-au.example/training-videos"),
    FB_ADD_USERS("https://www.vendor.example/products/add_users"),
    FB_REMOTE_ASSIST("https://www.vendor.example/support/additional-tools/remote-assist/"),
    FB_REMOTE_ASSIST_AU("https://www.vendor-au.example/supportservices/"),
    FB_WEB_CLIENT("http://www.vendor-connect.example/webclient.zip"),
    FB_JS_LINT_CHECK("http://www.vendor-connect.example/eslint/"),
    FB_ACTIVATE_AUTO("https://services.vendor-dev.example/app/autoactivate.php"),
    FB_ACTIVATE_SDK("https://services.vendor-dev.example/app/integrated-app.php"),
    FB_FEATURE_LOG("https://services.vendor-dev.example/app/feature-log.php"),
    FB_QUERY_LOG("https://services.vendor-dev.example/app/query-log.php"),
    FB_FEATURE_CHECK("https://services.vendor-dev.example/app/feature-check.php"),
    FB_FEATURE_DATA("https://services.vendor-dev.example/app/feature-data.php"),
    FB_ACCOUNT_MANAGER("https://services.vendor-dev.example/app/account-manager.php"),
    FB_SUPPORT_LOGIN("https://services.vendor-dev.example/app/support-login.php"),
    FB_REGISTER_COMPANY("https://services.vendor-dev.example/app/register-company.php"),
    FB_REPORT_BUG("https://services.vendor-dev.example/app/bug_report.php"),
    FB_LICENSE_CONTRACT_STATUS("https://services.vendor-dev.example/app/license-check.php"),
    FB_SUBSCRIPTION_CHECK("https://services.vendor-dev.example/app/subscription-check.php"),
    FB_UPLOAD_PROPERTIES("https://services.vendor-dev.example/app/upload.properties"),
    FB_PLUGIN_UPDATES("http://vendor-connect.example:81/plugins/available"),
    FB_RENEW_LICENSE("https://services.vendor-dev.example/app/renew-license.php"),
    FB_PATCH_CHECK("http://files.vendor.example/patch/security-patches.php"),
    FB_QBO_CALLBACK("https://vendor-connect.example/qbo/callback.php"),


    FB_WIKI_BASE("https://www.vendor.example/wiki/"),
    FB_WIKI_SUPPORT("https://www.vendor.example/wiki/Support"),
    FB_WIKI_GETTING_STARTED("https://www.vendor.example/wiki/Getting_Started"),
    FB_WIKI_MODULE_OPTIONS("https://www.vendor.example/wiki/Module_Options"),
    /**
     * Ends in "Error_Code:" with nothing after it, so the URL names a specific page only once an
     * error code is appended.
     */
    FB_WIKI_ERROR_CODE("https://www.vendor.example/wiki/Error_Code:"),
    FB_WIKI_IMPLEMENTATION_GUIDE("https://www.vendor.example/wiki/Implementation_Checklist"),
    FB_WIKI_PAYMENT_GATEWAY("https://help.vendor.example/s/article/Vendor-Payments#Edit_API_Keys"),


    FB_GOOGLE_CONNECTION("https://oauth2.googleapis.com/"),
    FB_MICROSOFT_CONNECTION("https://graph.microsoft.com/v1.0/"),
    FB_MICROSOFT_AUTHENTICATION("https://login.microsoftonline.com/common/oauth2/v2.0/"),
    FB_XERO_CONNECTION("https://api.xero.com/api.xro/2.0/"),
    FB_XERO_CALLBACK("https://vendor-connect.example/xero-oauth2/callback.php"),

    //Merchant Services
    EXT_MS_QB("http://payments.intuit.com/"),
    FB_MS_QB("https://www.vendor.example/products/merchant-services/intuit-merchant-service"),
    EXT_MS_AN("http://www.authorize.net"),
    FB_MS_AN("http://reseller.authorize.net/application/9155/"),
    EXT_MS_STRIPE("https://stripe.com/"),
    FB_MS_STRIPE("https://stripe.com/"),
    EXT_MS_PAYPAL("https://paypal.com/"),
    FB_MS_PAYPAL("https://developer.paypal.com/"),
    EXT_MS_CLOVER_CONNECT("https://cardconnect.com/partner/fishbowl"),
    FB_MS_CLOVER_CONNECT("https://cardconnect.com/partner/fishbowl"),
    EXT_STAX_PAY_LOGOUT("https://app.staxpayments.com/#/logout"),
    EXT_STAX_PAY_CHARGE("https://apiprod.fattlabs.com/charge"),
    /**
     * The %s is filled by getUrl(String...). For example, getUrl("abc") yields
     * ".../transaction/abc/void-or-refund". The no-argument getUrl returns the literal %s instead.
     */
    EXT_STAX_PAY_VOID_OR_REFUND("https://apiprod.fattlabs.com/transaction/%s/void-or-refund"),
    EXT_STAX_PAY_ENROLL_MERCHANT("https://apiprod.fattlabs.com/admin/enroll"),
    EXT_STAX_PAY_ENROLL_FISHBOWL("https://staxpayments.com/partner/fishbowl-enroll"),
    EXT_STAX_PAY_GET_SELF("https://apiprod.fattlabs.com/self"),
    EXT_STAX_PAY_GET_MERCHANT_REGISTRATION_DATA("https://apiprod.fattlabs.com/merchant/%s/registration"),
    EXT_STAX_PAY_NOW_LINK("https://app.staxpayments.com/#/bill/%s"),
    EXT_STAX_PAY_CUSTOMER("https://apiprod.fattlabs.com/customer"),
    EXT_STAX_PAY_INVOICE("https://apiprod.fattlabs.com/invoice"),
    EXT_STAX_PAY_TRANSACTION("https://apiprod.fattlabs.com/transaction"),
    FB_FISHBOWL_PAYMENTS_ENROLL("https://enroll.vendor.example/"),
    FB_FISHBOWL_PAYMENTS_LOGIN("https://pay.vendor.example/"),
    /**
     * The %s sits in the query string. String.format does no URL encoding, so the id passed to
     * getUrl(String...) is inserted exactly as given.
     */
    FB_FISHBOWL_PAYMENTS_ACCOUNT_STATUS("https://vendor-connect.example/vendor-pay/account-status.php?id=%s"),
    FB_FISHBOWL_PAYMENTS_ENROLL_MERCHANT("https://vendor-connect.example/vendor-pay/enroll-merchant.php"),
    FB_FISHBOWL_PAYMENTS_CREDIT_CARD_PANEL("https://vendor-connect.example/vendor-pay/credit-card-panel.html"),
    FB_FISHBOWL_PAYMENTS_ACH_PANEL("https://vendor-connect.example/vendor-pay/ach-panel.html"),
    FB_FISHBOWL_PAYMENTS_SIGNUP("https://vendor-connect.example/vendor-pay/signup.html"),
    EXT_MS_SQUARE("https://square.com/"),
    FB_MS_SQUARE("https://square.com/"),
    EXT_INTUIT_PAYMENTS("https://www.vendor.example/fb/quickbooks-payments-sign-up/"),
    FB_INTUIT_PAYMENTS("https://www.vendor.example/fb/quickbooks-payments-sign-up/"),

    //Shipment Tracking
    EXT_TRACKING_UPS("http://wwwapps.ups.com/WebTracking/processInputRequest"),
    EXT_TRACKING_FEDEX("https://www.fedex.com/fedextrack/summary"),
    EXT_TRACKING_USPS("https://tools.usps.com/go/TrackConfirmAction"),

    //Map Addresses
    EXT_MAP_GOOGLE("http://maps.google.com/maps"),
    EXT_MAP_MAPQUEST("http://www.mapquest.com/maps"),
    EXT_MAP_YAHOO("http://maps.yahoo.com/index.php"),

    //Chat Support
    CHAT_URL("https://www.vendor-connect.example/chat/chat.properties");

    /**
     * Set only by the constructor and never modified in this enum. getUrl derives every
     * environment variant from it instead of storing them.
     */
    private String url;

    URLConst(String url) {
        this.url = url;
    }

    /**
     * Matches the value of EnvConst.FbCaramelEnvironment.getString() case-sensitively against DEV,
     * QA, STAGE and PROD. For example, with "STAGE", FB_FEATURE_CHECK becomes
     * ".../app-caramel-stage/feature-check.php", while FB_SUPPORT comes back unchanged because it
     * lacks the prefix.
     */
    public String getUrl() {
        switch (EnvConst.FbCaramelEnvironment.getString()) {
            case "DEV": {
                // String.replace swaps every literal occurrence of the prefix, without regex. The
                // trailing slash in the search text means only the exact "/app/" folder matches.
                return url.replace("https://services.vendor-dev.example/app/", "https://services.vendor-dev.example/app-caramel-dev/");
            }
            case "QA": {
                return url.replace("https://services.vendor-dev.example/app/", "https://services.vendor-dev.example/app-caramel-qa/");
            }
            case "STAGE": {
                return url.replace("https://services.vendor-dev.example/app/", "https://services.vendor-dev.example/app-caramel-stage/");
            }
            // PROD and any value not listed above both return the stored URL unchanged.
            case "PROD": {
                return url;
            }
            default: {
                return url;
            }
        }
    }

    /**
     * Rewrites first and substitutes second, so inserted values are never touched by the
     * environment rewrite. The String[] is passed as format's Object... array, so each element
     * fills the next %s in order. Fewer values than placeholders throws
     * MissingFormatArgumentException, and extra values are ignored. A '%' in a stored URL would be
     * read as a format specifier.
     */
    public String getUrl(String... queryParameters) {
        return String.format(getUrl(), queryParameters);
    }
}
