/*
 * Checks that the URL constants resolve against the environment that EnvConst reports, which the
 * build sets to STAGE for the test JVM. The first test lists the address each constant gives under
 * STAGE. The second shows getUrl filling the URL's parameter slot with the argument given.
 */
package com.peldatec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Surefire sets FbCaramelEnvironment to STAGE for the test JVM.
 */
class URLConstTest {

    @Test
    void servicesUrlsFollowTheEnvironment() {
        // If the build did not set STAGE, this check fails first, pointing at the setup rather
        // than at the URL lookups.
        assertEquals("STAGE", EnvConst.FbCaramelEnvironment.getString());
        assertEquals("https://services.vendor-dev.example/app-caramel-stage/update-log.php", URLConst.FB_LOG_UPDATES.getUrl());
        assertEquals("https://www.vendor.example/support", URLConst.FB_SUPPORT.getUrl());
        assertEquals("http://files.vendor-dev.example/updates", URLConst.FB_DOWNLOAD_UPDATES.getUrl());
    }

    @Test
    void parametersFillTheSlots() {
        // "42" is placed in the id slot of the account-status URL.
        assertEquals("https://vendor-connect.example/vendor-pay/account-status.php?id=42",
                URLConst.FB_FISHBOWL_PAYMENTS_ACCOUNT_STATUS.getUrl("42"));
    }
}
