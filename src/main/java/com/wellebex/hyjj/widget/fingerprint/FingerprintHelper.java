/*
 * Wraps the platform FingerprintManager in one shared instance. init must run first to fetch the
 * manager from the application context; until then authenticate does nothing.
 * checkFingerprintAvailable fetches its own services from whatever context it is given, so it
 * works before init. authenticate, stopAuthenticate and the platform callback share
 * cancellationSignal, which marks the one authentication still listening. Results go to the
 * callback and purpose held when each result arrives, so setCallback and setPurpose belong before
 * authenticate.
 */
package com.wellebex.hyjj.widget.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * The phone's fingerprint sensor (one for the app): whether it can be used, and one
 * authentication at a time, told to the callback. The purpose (1 set up, 2 log in) is handed back
 * to the callback as the authentication's info.
 */
public class FingerprintHelper {

    /** Fingerprints enrolled and the screen lock set: fingerprint login can be offered. */
    public static final int AVAILABLE = 1;
    /**
     * No sensor, or the fingerprint service could not be obtained.
     */
    public static final int NO_HARDWARE = 0;
    public static final int NONE_ENROLLED = -1;
    public static final int NO_SCREEN_LOCK = -2;

    /** What an authentication ends with. */
    public static abstract class SimpleAuthenticationCallback {
        public void onAuthenticationSucceeded(String authInfo) {
        }

        public void onAuthenticationFail() {
        }

        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }
    }

    private static FingerprintHelper instance;

    private Context context;
    private FingerprintManager manager;
    private SimpleAuthenticationCallback callback;
    private CancellationSignal cancellationSignal;
    /**
     * Read only when a success arrives; defaults to 1.
     */
    private int purpose = 1;

    private FingerprintHelper() {
    }

    /**
     * Lazily creates the single helper; synchronized so two threads cannot each build one.
     */
    public static synchronized FingerprintHelper getInstance() {
        if (instance == null) {
            instance = new FingerprintHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so a passed activity is not held
        // by this long-lived singleton.
        this.context = context.getApplicationContext();
        manager = (FingerprintManager) this.context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public void setCallback(SimpleAuthenticationCallback callback) {
        this.callback = callback;
    }

    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    /** AVAILABLE (1), or why not: NO_HARDWARE, NONE_ENROLLED, NO_SCREEN_LOCK. */
    public int checkFingerprintAvailable(Context context) {
        FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Checked first, because without a sensor the other answers do not matter.
        if (fm == null || !fm.isHardwareDetected()) {
            return NO_HARDWARE;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The screen lock is checked before enrolment, so a phone with neither reports
        // NO_SCREEN_LOCK.
        if (keyguard == null || !keyguard.isKeyguardSecure()) {
            return NO_SCREEN_LOCK;
        }
        if (!fm.hasEnrolledFingerprints()) {
            return NONE_ENROLLED;
        }
        return AVAILABLE;
    }

    /** Starts listening for a finger (a running authentication is stopped first). */
    public void authenticate() {
        // Without init the manager is null and the call is silently ignored.
        if (manager == null) {
            return;
        }
        // Cancelling the previous signal first keeps at most one authentication running.
        stopAuthenticate();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // A success ends the authentication, so nothing is left for stopAuthenticate to
                // cancel.
                cancellationSignal = null;
                // The purpose goes out as text, e.g. purpose 2 arrives as "2".
                if (callback != null)
                    callback.onAuthenticationSucceeded(String.valueOf(purpose));
            }

            @Override
            public void onAuthenticationFailed() {
                // An unrecognised finger leaves cancellationSignal in place, so the same
                // authentication can still be stopped.
                if (callback != null)
                    callback.onAuthenticationFail();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Cancelling makes the platform report an error for that authentication. By then
                // stopAuthenticate or a newer authenticate has cleared or replaced the field, so
                // the stale error is dropped instead of reaching the callback.
                if (cancellationSignal != signal) {
                    return;
                }
                cancellationSignal = null;
                if (callback != null)
                    callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (callback != null)
                    callback.onAuthenticationHelp(helpMsgId, helpString);
            }
        }, null);
    }

    /** Stops listening for a finger. */
    public void stopAuthenticate() {
        // Null when nothing is listening, so calling this twice does nothing more.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /** Stops listening and forgets the callback. */
    public void closeAuthenticate() {
        stopAuthenticate();
        // With the callback cleared, any late result finds null and is dropped.
        callback = null;
    }
}
