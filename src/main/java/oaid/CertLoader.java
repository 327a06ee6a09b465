package oaid;

/**
 * Holds the OAID SDK's licence certificate for this app.
 */
public class CertLoader {
    /**
     * Null until load is called; OaidHelper.obtain throws while it is.
     */
    private static String cert;

    public static void load(String pem) {
        cert = pem;
    }

    static String getCert() {
        return cert;
    }
}
