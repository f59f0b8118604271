/*
 * Stores the enrolled fingerprint ids, joined with commas, in preferences under one key, and
 * compares the live list against that text. Saving and checking both build the text through
 * localFingerprintInfo, so the two strings are formed identically and a plain string comparison
 * decides.
 */
package com.wellebex.hyjj.widget.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.wellebex.hyjj.utils.PreferencesUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Notices a change of the fingerprints enrolled on the phone since fingerprint login was turned
 * on (someone else's finger could have been added): the ids of the enrolled fingerprints are kept
 * when it is turned on and compared at login.
 */
public class FingerprintUtil {

    private static final String KEY = "FINGERPRINT_INFO";

    /** Keeps the fingerprints enrolled now as the ones fingerprint login trusts. */
    public static void saveLocalFingerprintInfo(Context context) {
        new PreferencesUtils(context).putString(KEY, localFingerprintInfo(context));
    }

    /** True when the enrolled fingerprints differ from those kept when login was turned on. */
    public static boolean isLocalFingerprintInfoChange(Context context) {
        // A key never saved reads as "", the same text localFingerprintInfo gives for no
        // fingerprints or a failure.
        String saved = new PreferencesUtils(context).getString(KEY, "");
        return !saved.equals(localFingerprintInfo(context));
    }

    /** The ids of the enrolled fingerprints, e.g. "1,2"; "" when none or unreadable. */
    @SuppressWarnings("deprecation")
    private static String localFingerprintInfo(Context context) {
        try {
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            if (manager == null) {
                return "";
            }
            // The list and each id are reached by method name at run time, not through compiled
            // calls.
            Method enrolled = FingerprintManager.class.getMethod("getEnrolledFingerprints");
            List<?> fingerprints = (List<?>) enrolled.invoke(manager);
            StringBuilder ids = new StringBuilder();
            if (fingerprints != null) {
                for (Object fingerprint : fingerprints) {
                    Method id = fingerprint.getClass().getMethod("getBiometricId");
                    // The comma goes before every id but the first, so ids 3, 7, 9 give "3,7,9".
                    // Order follows the list, so the same ids in another order also read as a
                    // change.
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(id.invoke(fingerprint));
                }
            }
            return ids.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
