package jp.com.lorrovia.jrfbilling.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import jp.com.lorrovia.jrfbilling.stub.BackendStub;

/**
 * Tests' handle on the backend stand-in (stubs/backend). One server per JVM: Robolectric may load
 * this class in several sandboxes and ApiUrls reads jrfbilling.host once, so the port lives in that
 * system property and every other call goes over the stand-in's admin routes.
 */
public final class Backend {
    private Backend() {
    }

    /** Starts the stand-in unless jrfbilling.host already names one, then resets it to the seed. */
    public static void start() {
        try {
            if (System.getProperty("jrfbilling.host") == null) {
                System.setProperty("jrfbilling.host", "localhost:" + new BackendStub(0).port());
            }
        } catch (Exception e) {
            throw new AssertionError("backend stand-in did not start", e);
        }
        reset();
    }

    public static void reset() {
        admin("POST", "/admin/reset", null);
    }

    /** A pending bill of that merchant; returns the payment QR text "<base64 AES>,<transaction id>". */
    public static String createBill(String merchantId, String amount, String note) {
        try {
            JSONObject bill = new JSONObject().put("merchant_id", merchantId).put("amount", amount).put("note", note);
            return admin("POST", "/admin/bill", bill).getString("qr");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes an app release at the stand-in, e.g. ("3.0.2", "major"). */
    public static void publishVersion(String versionCode, String versionType) {
        try {
            admin("POST", "/admin/version", new JSONObject().put("version_name", versionCode)
                    .put("version_code", versionCode).put("version_type", versionType));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stored state (balance, password, pin, subscriptions...) of a customer, by id, e-mail or mobile. */
    public static JSONObject customer(String idOrEmail) {
        return admin("GET", "/admin/customer?id=" + URLEncoder.encode(idOrEmail, StandardCharsets.UTF_8), null);
    }

    /** Runs the main looper until cond holds; fails the test after about 10 seconds. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within 10 s");
    }

    private static JSONObject admin(String method, String path, JSONObject body) {
        try {
            return BackendStub.call(System.getProperty("jrfbilling.host"), method, path, body);
        } catch (Exception e) {
            throw new AssertionError(method + " " + path + " failed", e);
        }
    }
}
