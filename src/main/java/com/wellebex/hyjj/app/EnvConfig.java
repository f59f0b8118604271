/*
 * Fields initialise in declaration order as the class loads, so SERVER is set before the bases
 * that append to it. Each setting call tries the system property, then the file, then the default.
 */
package com.wellebex.hyjj.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's server addresses, read once when the class loads. The host comes from the system
 * property "hyjj.server" or, when that is unset, from the key "server" of the settings file named by
 * "hyjj.env" (default ./hyjj-env.properties); without either it is this machine,
 * http://127.0.0.1:18718. The three API bases end with "/" (ApiInit appends paths), the H5 base
 * does not (H5UrlConfig's templates start with "/").
 */
public class EnvConfig {

    public static final String SERVER = setting("server", "http://127.0.0.1:18718");

    public static final String BASE_URL = SERVER + "/api/";

    public static final String BASE_URL_NEW = SERVER + "/new/";

    public static final String GMBASE_URL = SERVER + "/gm/";

    public static final String H5BASE_URL = SERVER + "/h5";

    /**
     * Online payments check the card's single-payment limit when true.
     */
    public static final boolean OFFLINE = Boolean.parseBoolean(setting("offline", "true"));

    private static String setting(String key, String def) {
        String value = System.getProperty("hyjj." + key);
        if (value != null && value.length() > 0) {
            return value;
        }
        // A relative name resolves against the process working directory, and the file is read
        // again on every setting call.
        File file = new File(System.getProperty("hyjj.env", "hyjj-env.properties"));
        if (file.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
                value = properties.getProperty(key);
            } catch (Exception e) {
                // A read error leaves value null, so the default is used.
                e.printStackTrace();
            }
        }
        // Only file values reach this trim, so a system property comes back untrimmed, and a file
        // value of spaces alone becomes an empty string.
        return value != null && value.length() > 0 ? value.trim() : def;
    }
}
