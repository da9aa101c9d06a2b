/*
 * Drives the fingerprint flows end to end under Robolectric: enabling biometrics from the landing
 * drawer, signing in with a finger from the splash or from the sign-in screen, disabling it, and
 * the messages for an unknown finger, missing credentials, no sensor and no enrolled finger.
 * Before each test, deviceWithFingerprint registers the in-memory AndroidKeyStore provider and
 * prepares a sensor, and the tests then call sensor.authenticationSucceeds or authenticationFails
 * to deliver scan results to the app. Outcomes are read back from toasts, from the fragment on top
 * of each activity's hook container, from drawer item visibility and from the encrypted values in
 * the app's shared preferences. The key map inside AndroidKeyStore is static and nothing here
 * clears it, so generated keys outlive the test that made them.
 */
package com.talmetec.tashfa.Biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingPage.LandingFragment;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.visitor.MainActivity;
import com.talmetec.tashfa.visitor.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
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

    /**
     * Shadow of the app's FingerprintManager, kept so a test can change hardware and enrollment
     * after setup and can fire authentication results whenever a flow is waiting for a finger.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void deviceWithFingerprint() {
        sensor = fingerprintReady();
        // A static field on S, so it is reset here instead of carrying over whatever value an
        // earlier test left.
        S.signupBiometricCheck = false;
        acceptPrivacyPolicy();
    }

    /** A device with a sensor, one enrolled finger, a secure lock screen and the key store. */
    public static ShadowFingerprintManager fingerprintReady() {
        // Security.addProvider does nothing when a provider with the same name is already
        // installed, so the old instance is removed first to make sure this new one is the one
        // registered.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStore());
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so the app's permission checks for USE_FINGERPRINT
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        // Shadow.extract returns the Robolectric shadow behind the real FingerprintManager, so the
        // settings below reach the same instance the app gets from getSystemService.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        // One enrolled finger makes hasEnrolledFingerprints true;
        // noSensorOrNoEnrolledFingerGetTheirMessages later sets this to 0 to reach the enroll
        // messages.
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** What enabling biometrics leaves stored for user, with automatic sign in on or off. */
    private static void enabledFor(String user, boolean autoSignIn) {
        // The sign-in pair and the biometric pair are both written through S.encrypt, because the
        // app and these tests read them back with S.decrypt.
        prefs().edit().putString(S.USERNAME, S.encrypt(user)).putString(S.PASSWORD, S.encrypt("Passw0rd!"))
                .putString(S.BIOMETRIC_USERNAME, S.encrypt(user)).putString(S.BIOMETRIC_PASSWORD, S.encrypt("Passw0rd!"))
                .putBoolean(S.IS_BIOMETRIC_ENABLED, true).putBoolean(S.IS_AUTO_SIGN_IN, autoSignIn).apply();
    }

    /** The visitor home with the sign-in screen open and its fingerprint link tapped. */
    private static MainActivity fingerprintLinkOnSignIn() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before they are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_SigninId).performClick();
        // Idling between the two clicks lets the sign-in screen appear before its fingerprint link
        // is looked up.
        idle(0);
        main.findViewById(R.id.linearLayoutBiometricSignin).performClick();
        idle(0);
        return main;
    }

    /**
     * Returns the fragment that currently sits in the visitor side's fragment_activity_hook
     * container, or null when none has been added.
     */
    private static Fragment visitorTop(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_activity_hook);
    }

    /**
     * Items are looked up through the NavigationView menu, so a test can check isVisible and can
     * pass the same MenuItem to onNavigationItemSelected as a drawer tap would.
     */
    private static MenuItem drawerItem(LandingActivity landing, int id) {
        return ((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /**
     * These are the same preferences the app uses, obtained through S.sGetSharePreference.
     */
    private static SharedPreferences prefs() {
        return S.sGetSharePreference(RuntimeEnvironment.getApplication());
    }

    private static Fragment top(LandingActivity landing) {
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
    }

    @Test
    public void enableFromTheDrawerStoresTheFingerprintCredentials() {
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // While biometrics are off, the drawer offers only the enable item.
        assertFalse(drawerItem(landing, R.id.nav_fingerprint_disable).isVisible());
        landing.onNavigationItemSelected(drawerItem(landing, R.id.nav_fingerprint_enable));
        idle(0);
        // The first pass declines the prompt, which must leave the user on LandingFragment without
        // a scan.
        top(landing).getView().findViewById(R.id.btnDecline).performClick();
        idle(0);
        assertTrue(top(landing) instanceof LandingFragment);

        landing.onNavigationItemSelected(drawerItem(landing, R.id.nav_fingerprint_enable));
        idle(0);
        top(landing).getView().findViewById(R.id.btnAccept).performClick();
        idle(0);
        // On the enabling path the credentials button stays hidden; the sign-in path in
        // theCredentialsButtonStaysAfterARotation expects it visible.
        assertTrue(top(landing) instanceof FingerprintFragment);
        assertFalse(top(landing).getView().findViewById(R.id.btnSignInCredentials).isShown());

        sensor.authenticationSucceeds();
        // The toast, the return to LandingFragment and the closed S.sDialogCancelable dialog are
        // checked only after idle(2000).
        idle(2000);
        assertEquals("Biometrics enabled successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(top(landing) instanceof LandingFragment);
        assertFalse(S.sDialogCancelable.isShowing());
        assertTrue(prefs().getBoolean(S.IS_BIOMETRIC_ENABLED, false));
        // The stored biometric pair must hold the signed-in user's name and password, decrypted
        // back to their plain values.
        assertEquals("member1", S.decrypt(prefs().getString(S.BIOMETRIC_USERNAME, "")));
        assertEquals("Passw0rd!", S.decrypt(prefs().getString(S.BIOMETRIC_PASSWORD, "")));
    }

    @Test
    public void signInWithFingerprintFromTheVisitorHome() {
        // With automatic sign in on, the splash is expected to land on FingerprintFragment without
        // any taps.
        enabledFor("member1", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        idle(0);
        assertTrue(visitorTop(main) instanceof FingerprintFragment);

        sensor.authenticationSucceeds();
        // A successful scan with stored credentials starts LandingActivity, and S.sUserName is set
        // to the decrypted biometric user.
        LandingActivity landing = next(main, LandingActivity.class);
        assertEquals("member1", S.sUserName);
        assertTrue(top(landing) instanceof LandingFragment);
    }

    @Test
    public void signInWithFingerprintFromTheSignInScreenThenDisable() {
        enabledFor("member2", false);
        MainActivity main = fingerprintLinkOnSignIn();
        assertTrue(visitorTop(main) instanceof FingerprintFragment);
        sensor.authenticationSucceeds();
        LandingActivity landing = next(main, LandingActivity.class);
        assertEquals("member2", S.sUserName);

        // With biometrics on, the drawer offers only the disable item.
        assertFalse(drawerItem(landing, R.id.nav_fingerprint_enable).isVisible());
        landing.onNavigationItemSelected(drawerItem(landing, R.id.nav_fingerprint_disable));
        idle(0);
        assertTrue(top(landing) instanceof FingerprintFragment);
        // Disabling asks for the finger again before anything is cleared.
        sensor.authenticationSucceeds();
        idle(1200);
        assertEquals("Biometrics disabled successfully!", ShadowToast.getTextOfLatestToast());
        // The default of true makes a missing key fail this check, so the flag must be stored as
        // false and not just removed.
        assertFalse(prefs().getBoolean(S.IS_BIOMETRIC_ENABLED, true));
        // The biometric user name key, by contrast, must be removed outright.
        assertFalse(prefs().contains(S.BIOMETRIC_USERNAME));
        assertTrue(drawerItem(landing, R.id.nav_fingerprint_enable).isVisible());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After disabling, a fresh splash must go to LandingActivity instead of the visitor-side
        // fingerprint screen.
        next(splash, LandingActivity.class);
    }

    @Test
    public void theCredentialsButtonStaysAfterARotation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.button_SigninId).performClick();
        idle(0);
        controller.get().findViewById(R.id.linearLayoutBiometricSignin).performClick();
        idle(0);
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // fragment is looked up again on the new instance.
        MainActivity rotated = controller.recreate().get();
        idle(0);
        assertEquals(View.VISIBLE, visitorTop(rotated).getView().findViewById(R.id.btnSignInCredentials).getVisibility());
    }

    @Test
    public void unknownFingerOrNoStoredCredentialsStayOnTheVisitorSide() {
        MainActivity main = fingerprintLinkOnSignIn();
        // An unrecognised finger only shows a toast, and the scan still accepts the successful
        // attempt that follows.
        sensor.authenticationFails();
        assertEquals("Authentication Failed!", ShadowToast.getTextOfLatestToast());
        // This test never calls enabledFor, so a recognised finger finds no stored credentials.
        sensor.authenticationSucceeds();
        assertEquals("No biometrics registered for login. Please sign-in using credentials!", ShadowToast.getTextOfLatestToast());
        // A null here shows that no LandingActivity was launched.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The credentials button takes the user back to the sign-in form, whose button_signin is
        // then shown.
        visitorTop(main).getView().findViewById(R.id.btnSignInCredentials).performClick();
        idle(0);
        assertTrue(main.findViewById(R.id.button_signin).isShown());
    }

    @Test
    public void noSensorOrNoEnrolledFingerGetTheirMessages() {
        // Changed after setup, so it applies to the activities built from here on.
        sensor.setIsHardwareDetected(false);
        MainActivity main = fingerprintLinkOnSignIn();
        assertEquals("Your device does not support Biometrics!", ShadowToast.getTextOfLatestToast());
        assertFalse(visitorTop(main) instanceof FingerprintFragment);
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // Without hardware, neither drawer item is offered.
        assertFalse(drawerItem(landing, R.id.nav_fingerprint_enable).isVisible());
        assertFalse(drawerItem(landing, R.id.nav_fingerprint_disable).isVisible());

        sensor.setIsHardwareDetected(true);
        // Hardware is present but no finger is enrolled: the sign-in link answers with a toast,
        // while the enable path shows a dialog.
        sensor.setDefaultFingerprints(0);
        fingerprintLinkOnSignIn();
        assertEquals("Please enroll your biometric credentials!", ShadowToast.getTextOfLatestToast());
        landing = signIn("member1", "Passw0rd!");
        landing.onNavigationItemSelected(drawerItem(landing, R.id.nav_fingerprint_enable));
        idle(0);
        top(landing).getView().findViewById(R.id.btnAccept).performClick();
        // getLatestDialog returns the dialog shown most recently; it is cast to AlertDialog to
        // read its message and press its button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You do not have any fingerprints enrolled. Please enroll fingerprint from settings!",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button must open the system settings, which is checked through the started
        // intent's action.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(landing).getNextStartedActivity().getAction());
    }

    /** Android's key store as far as S.initBiometrics uses it: AES keys made and kept under an alias. */
    public static class AndroidKeyStore extends Provider {
        /**
         * Shared by Generator and Store, so a key made through KeyGenerator is found again through
         * KeyStore.getInstance("AndroidKeyStore"); the key is the alias and a repeated alias
         * replaces the earlier key.
         */
        static final Map<String, Key> keys = new HashMap<>();

        public AndroidKeyStore() {
            super("AndroidKeyStore", "1.0", "in-memory stand-in for tests");
            // Registering these two service names makes requests for KeyStore type AndroidKeyStore
            // and KeyGenerator AES resolve to the nested classes by name, so both need public
            // no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            /**
             * Only the AlgorithmParameterSpec form of engineInit sets this, so a caller must
             * initialise with a KeyGenParameterSpec before generating a key.
             */
            private String alias;

            /**
             * Inits that carry no alias are accepted and change nothing.
             */
            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Any parameter spec that is not a KeyGenParameterSpec throws ClassCastException.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int keySize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // Sixteen random bytes make a 128-bit AES key, whatever key size was requested.
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                keys.put(alias, key);
                return key;
            }
        }

        /**
         * Every method reads or writes the shared keys map, and there is no stream behind it, so
         * engineLoad and engineStore have nothing to do and the passwords are ignored.
         */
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

            /**
             * Every alias in the map holds a key, so this answers the same as engineContainsAlias.
             */
            @Override
            public boolean engineIsKeyEntry(String alias) {
                return keys.containsKey(alias);
            }

            /**
             * Only secret keys are kept and no certificates, so the certificate and date queries
             * return null or false.
             */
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

            /**
             * Replaces any key already under the alias, as engineGenerateKey does.
             */
            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                keys.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                // Only Key objects can be stored; encoded-byte entries and certificate entries
                // throw UnsupportedOperationException.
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
