/*
 * Checks three static helpers on S. Stored strings encrypt to something unlike the input and
 * decrypt back. Server timestamps format as day-month-year. initBiometrics returns a different
 * code as each fingerprint requirement is met, and records the activity and name it was called
 * with.
 */
package com.talmetec.tashfa.Constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class STest {

    @Test
    public void storedCredentialsRoundTrip() {
        String stored = S.encrypt("Passw0rd!");
        assertNotEquals("Passw0rd!", stored);
        assertEquals("Passw0rd!", S.decrypt(stored));
        // Null and empty inputs pass through decrypt unchanged rather than failing.
        assertNull(S.decrypt(null));
        assertEquals("", S.decrypt(""));
    }

    @Test
    public void serverDatesShowAsDayMonthYear() {
        assertEquals("05-Mar-2024", S.sGetFormattedDate("2024-03-05T10:20:00"));
        // A fractional-seconds suffix is accepted too; only the date part shows in the output, so
        // month 06 becomes Jun.
        assertEquals("30-Jun-2027", S.sGetFormattedDate("2027-06-30T00:00:00.000"));
    }

    @Test
    public void biometricsReportWhatTheDeviceLacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FingerprintManager fingerprints = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        // A bare Robolectric device reports no fingerprint hardware, so this first call gives 10.
        assertEquals(10, S.initBiometrics(activity, "login"));
        assertEquals("login", S.biometricActivityName);

        ShadowFingerprintManager shadow = Shadow.extract(fingerprints);
        shadow.setIsHardwareDetected(true);
        assertEquals(11, S.initBiometrics(activity, "login"));

        // Permission, a secure keyguard and zero enrolled fingerprints together move the result
        // from 11 to 12, and the newer activity and name replace the stored ones.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadow.setDefaultFingerprints(0);
        assertEquals(12, S.initBiometrics(activity, "licenseAgreement"));
        assertEquals(activity, S.biometricActivity);
    }
}
