package oaid;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Looks up the device's OAID through the vendor OAID SDK, which needs the app's licence
 * certificate from the assets. This build ships no certificate and no vendor SDK, so readCert
 * throws and no OAID is reported.
 */
public class OaidHelper {

    public interface OaidListener {
        void onOaidObtained(String oaid);
    }

    private final OaidListener listener;

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the certificate asset; throws IOException when the app has none.
     */
    public static String readCert(Context context, String assetName) throws IOException {
        // Try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only once all are read, so a UTF-8 character split across two
            // 4096-byte chunks stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Needs a certificate loaded through CertLoader; with no vendor OAID SDK on the device the
     * lookup ends without an OAID.
     */
    public void obtain(Context context) {
        // Fails before any lookup when no certificate was loaded.
        if (CertLoader.getCert() == null) {
            throw new IllegalStateException("no OAID certificate");
        }
    }
}
