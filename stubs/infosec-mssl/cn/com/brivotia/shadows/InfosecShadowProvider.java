/*
 * Registers the shadows that stand in for the native library libInfosecMSSL with Robolectric
 * (listed in META-INF/services/org.robolectric.internal.ShadowProvider), for every test and for
 * the app's start, and clears the native key store between tests.
 */
package cn.com.brivotia.shadows;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class InfosecShadowProvider implements ShadowProvider {

    private static final String PKG = "cn.com.brivotia.mobile.android.";

    @Override
    public void reset(ClassTracker classTracker) {
        NativeStore.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[]{"cn.com.brivotia.mobile.android"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        Collection<Map.Entry<String, String>> shadows = new ArrayList<Map.Entry<String, String>>();
        shadows.add(entry(PKG + "IMSSdk", ShadowIMSSdk.class));
        shadows.add(entry(PKG + "InfosecUtils", ShadowInfosecUtils.class));
        shadows.add(entry(PKG + "Jointer", ShadowJointer.class));
        shadows.add(entry(PKG + "cert.InfosecCert", ShadowInfosecCert.class));
        shadows.add(entry(PKG + "sign.InfosecSign", ShadowInfosecSign.class));
        shadows.add(entry(PKG + "otp.InfosecOTP", ShadowInfosecOTP.class));
        return shadows;
    }

    private static Map.Entry<String, String> entry(String className, Class<?> shadow) {
        return new AbstractMap.SimpleImmutableEntry<String, String>(className, shadow.getName());
    }
}
