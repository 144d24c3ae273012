/*
 * Checks AdConfig's getters against their manifest and default values, then against remote values,
 * which the tests set as system properties under each key. The second test pins the conversions. A
 * true value turns the enabled flag off. A timeout of 30 reads as 30000 milliseconds. A value of 2
 * turns the option off.
 */
package org.galvalor.stark.game.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private static final String[] KEYS = {"p2q1ra", "T8gshi", "EHKP5qo", "CP9yuJT", "UarOvMm", "Xa6Ypv3", "vactPJ0"};

    @After
    public void clearRemoteValues() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
    }

    @Test
    public void manifestAndDefaultsGiveWayToRemoteValues() {
        AdConfig config = AdConfig.getInstance();
        assertEquals("1", config.getRewardAdPosition());
        assertEquals("2", config.getInterstitialAdPosition());
        assertEquals("interstitial-unit-placeholder", config.getInterstitialUnitId());
        assertEquals("reward-unit-placeholder", config.getRewardUnitId());
        assertTrue(config.isEnabled());
        assertEquals(2, config.getPriorityOne());
        assertEquals(15000L, config.getTimeoutMillis());
        assertTrue(config.isOptionEnabled());
        assertEquals("", config.getExtraConfig());

        // The same instance returns the new values right after the properties are set, so the
        // getters read on each call rather than once.
        System.setProperty("p2q1ra", "7");
        System.setProperty("T8gshi", "8");
        System.setProperty("vactPJ0", "remote-unit");
        System.setProperty("CP9yuJT", "5");
        assertEquals("7", config.getRewardAdPosition());
        assertEquals("8", config.getInterstitialAdPosition());
        assertEquals("remote-unit", config.getRewardUnitId());
        assertEquals(5, config.getPriorityOne());
    }

    @Test
    public void enabledTimeoutAndOptionRules() {
        AdConfig config = AdConfig.getInstance();
        System.setProperty("EHKP5qo", "true");
        System.setProperty("UarOvMm", "30");
        System.setProperty("Xa6Ypv3", "2");
        assertFalse(config.isEnabled());
        assertEquals(30000L, config.getTimeoutMillis());
        assertFalse(config.isOptionEnabled());
    }
}
