package com.talmetec.tashfa.Biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingPage.LandingFragment;
import com.talmetec.tashfa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fingerprint jobs. Robolectric's FingerprintManager and KeyguardManager shadows stand in for the sensor and
 * the lock screen; the JVM lacks Android's key store, so the test installs a small in-memory one under its name.
 */
public class FingerprintTest extends BackendTest {

    private ShadowFingerprintManager sensor;

    @Before
    public void deviceWithFingerprint() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStore());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        S.signupBiometricCheck = false;
        acceptPrivacyPolicy();
    }

    private static SharedPreferences prefs() {
        return S.sGetSharePreference(RuntimeEnvironment.getApplication());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Fragment top(LandingActivity landing) {
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
    }

    @Test
    public void enableFromTheDrawerStoresTheFingerprintCredentials() {
        LandingActivity landing = signIn("member1", "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_fingerprint_enable).isVisible());
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_fingerprint_enable));
        idle(0);
        top(landing).getView().findViewById(R.id.btnAccept).performClick();
        idle(0);
        assertTrue(top(landing) instanceof FingerprintFragment);

        sensor.authenticationSucceeds();
        idle(2000);
        assertEquals("Biometrics enabled successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(top(landing) instanceof LandingFragment);
        assertFalse(S.sDialogCancelable.isShowing());
        assertTrue(prefs().getBoolean(S.IS_BIOMETRIC_ENABLED, false));
        assertEquals("member1", S.decrypt(prefs().getString(S.BIOMETRIC_USERNAME, "")));
        assertEquals("Passw0rd!", S.decrypt(prefs().getString(S.BIOMETRIC_PASSWORD, "")));
    }

    /** Android's key store as far as S.initBiometrics uses it: AES keys made and kept under an alias. */
    public static class AndroidKeyStore extends Provider {
        static final Map<String, Key> keys = new HashMap<>();

        public AndroidKeyStore() {
            super("AndroidKeyStore", "1.0", "in-memory stand-in for tests");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int keySize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                keys.put(alias, key);
                return key;
            }
        }

        public static class Store extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                return keys.get(alias);
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return keys.containsKey(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                return Collections.enumeration(keys.keySet());
            }

            @Override
            public int engineSize() {
                return keys.size();
            }

            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }

            @Override
            public void engineDeleteEntry(String alias) {
                keys.remove(alias);
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                return keys.containsKey(alias);
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                keys.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }
        }
    }
}
