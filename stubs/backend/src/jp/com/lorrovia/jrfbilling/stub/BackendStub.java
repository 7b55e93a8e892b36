package jp.com.lorrovia.jrfbilling.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the wallet app's backend, which cannot be had here. A small HTTPS server on
 * localhost that answers every endpoint of APIManager (except the signup host's index.php) from
 * state it keeps in memory, seeded from stubs/backend/seed.json: customers, sign-in tokens,
 * balances, bills, transactions, notification settings and inbox. Written from what the app sends
 * (jsonparser/JsonUtil) and reads, and from the codes that common/ErrorHandler maps.
 * Admin routes (localhost only, no token): POST /admin/reset, POST /admin/bill, POST /admin/version,
 * GET /admin/customer?id=.
 * Run alone: mvn -q test-compile exec:java ; create a bill: mvn -q exec:java -Dexec.args="bill M001 1500 Lunch"
 */
public class BackendStub {
    /** IV and key derivation that fragment/ScannerFragment uses to decrypt the payment QR. */
    private static final String QR_IV = "gqPSWVvlY7VkggpV";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final Pattern DATE = Pattern.compile("\\s*(\\d{4})[/-](\\d{1,2})[/-](\\d{1,2}).*");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One history row of a customer: type 0 transfer, 1 bill payment, 3 deposit (Constants). */
    private static final class Txn {
        final String customerId;
        final int type;
        final LocalDateTime at;
        final JSONObject row;

        Txn(String customerId, int type, LocalDateTime at, JSONObject row) {
            this.customerId = customerId;
            this.type = type;
            this.at = at;
            this.row = row;
        }
    }

    /** A refusal: HTTP status plus the {"code","message"} body that ErrorHandler reads. */
    private static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpsServer server;
    private JSONObject seed;
    private Map<String, JSONObject> customers;
    private Map<String, JSONObject> merchants;
    private Map<String, String> tokens;
    private Map<Long, JSONObject> bills;
    private Map<String, String> otps;
    private List<Txn> transactions;
    private List<JSONObject> notifications;
    private long nextId;

    public BackendStub(int port) throws Exception {
        reset();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Server key (and, for the command-line client, trust) from the keystore pom.xml makes. */
    static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("stub.storepass", "jrfstub").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.p12"))) {
            store.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** State back to the seed file (system property stub.seed). */
    private synchronized void reset() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/backend/seed.json"))), StandardCharsets.UTF_8));
        customers = byKey(seed.getJSONArray("customers"), "customer_id");
        merchants = byKey(seed.getJSONArray("merchants"), "merchant_id");
        tokens = new HashMap<>();
        bills = new HashMap<>();
        otps = new HashMap<>();
        transactions = new ArrayList<>();
        notifications = new ArrayList<>();
        nextId = 5001;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JSONArray deposits = seed.getJSONArray("deposits");
        for (int i = 0; i < deposits.length(); i++) {
            JSONObject d = deposits.getJSONObject(i);
            addDeposit(d.getString("customer_id"), d.getLong("amount"), d.getLong("commission"), now.minusDays(d.getInt("days_ago")));
        }
        JSONArray seeded = seed.getJSONArray("notifications");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject n = new JSONObject(seeded.getJSONObject(i).toString());
            n.put("notification_id", notifications.size() + 1);
            n.put("notification_send_time", DATE_TIME.format(now.minusDays(n.getInt("days_ago"))));
            n.remove("days_ago");
            notifications.add(n);
        }
    }

    private static Map<String, JSONObject> byKey(JSONArray array, String key) throws JSONException {
        Map<String, JSONObject> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            map.put(array.getJSONObject(i).getString(key), new JSONObject(array.getJSONObject(i).toString()));
        }
        return map;
    }

    private synchronized void handle(HttpExchange exchange) {
        int status = 200;
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            JSONObject body = bytes.length == 0 ? new JSONObject() : new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            if (path.startsWith("/admin/")) {
                reply = admin(path.substring("/admin/".length()), exchange.getRequestURI().getQuery(), body);
            } else if (path.startsWith("/jrf_billing/api/")) {
                reply = api(path.substring("/jrf_billing/api/".length()), body);
            } else {
                throw new Refusal(404, "", "Not found: " + path);
            }
        } catch (Refusal r) {
            status = r.status;
            reply = new JSONObject();
            try {
                if (!r.code.isEmpty()) reply.put("code", r.code);
                reply.put("message", r.getMessage());
            } catch (JSONException ignored) {
                // put with a string key and value does not fail
            }
        } catch (Exception e) {
            System.out.println("[stub] refused: " + e);
            status = 400;
            reply = new JSONObject();
            try {
                reply.put("code", "20010").put("message", "Invalid request: " + e.getMessage());
            } catch (JSONException ignored) {
                // as above
            }
        }
        try {
            // org.json writes "/" as "\/"; plain "/" keeps the QR text copyable from curl output
            byte[] out = reply.toString().replace("\\/", "/").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    /*==================== app endpoints, paths as in ApiUrls ====================*/

    /** Endpoints that name no token are public; every other one checks it first. */
    private JSONObject api(String path, JSONObject body) throws Exception {
        JSONObject contacts = seed.getJSONObject("contacts");
        switch (path) {
            case "auth.html": return login(body);
            case "customer/password/forgot.html": return forgotPassword(body);
            case "customer/privacypolicy.html": return ok().put("contents", seed.getString("privacy"));
            case "customer/terms/conditions.html": return ok().put("contents", seed.getString("terms"));
            case "contactus/info.html": return ok().put("contact_us_email_list", contacts.getJSONArray("contact_us_email_list"))
                    .put("contact_us_phone_list", contacts.getJSONArray("contact_us_phone_list"));
            case "currency/list.html": return ok().put("currency", seed.getJSONArray("currency"));
            case "mobile/versioninfo.html": return new JSONObject(seed.getJSONObject("version").toString()).put("status", "ok");
            case "customer/account/info.html": return ok().put("customer", fullInfo(signedIn(body)));
            case "security/get/encryptionkey.html": signedIn(body);
                return ok().put("encrypt_key", openBill(body.getLong("transaction_id")).getString("encrypt_key"))
                    .put("transaction_id", body.getLong("transaction_id"));
            case "bill/transaction/payment.html": return payBill(signedIn(body), body);
            case "money/transfer.html": return remit(signedIn(body), body);
            case "customer/remittance/info.html": return remittanceReceivers(signedIn(body));
            case "security/get/otp_settlement.html": return issueOtp(signedIn(body), openBill(body.getLong("transaction_id")).getLong("transaction_id"), "settle");
            case "security/get/otp_moneytransfer.html": return issueOtp(signedIn(body), nextId++, "transfer");
            case "transactions/list.html": return transactionList(signedIn(body), body);
            case "customer/password/change.html": return changePassword(signedIn(body), body);
            case "customer/pin/change.html": return changePin(signedIn(body), body);
            case "announcement/list.html": signedIn(body);
                return ok().put("announcements", seed.getJSONArray("announcements"));
            case "promotion/list.html": signedIn(body);
                return ok().put("promotions", seed.getJSONArray("promotions"));
            case "customer/notification/info.html": return notificationCountries(signedIn(body));
            case "customer/notification/set.html": return setNotificationCountry(signedIn(body), body);
            case "customer/notification/list.html": return notificationList(signedIn(body));
            case "customer/sendmoney/getreceiverinfo.html": return receiverInfo(signedIn(body), body);
            case "customer/sendmoney/transfer.html": return sendMoney(signedIn(body), body);
            default: throw new Refusal(404, "", "Not found: " + path);
        }
    }

    /** By customer id, e-mail (any case) or mobile; null when none matches. */
    private JSONObject find(String loginName) throws JSONException {
        String key = loginName == null ? "" : loginName.trim();
        for (JSONObject c : customers.values()) {
            if (c.getString("customer_id").equals(key) || c.getString("email").equalsIgnoreCase(key) || c.getString("mobile").equals(key)) {
                return c;
            }
        }
        return null;
    }

    /** The token must belong to the customer_id the request names (the app sends both). */
    private JSONObject signedIn(JSONObject body) {
        String id = tokens.get(body.optString("token"));
        if (id == null || !id.equals(body.optString("customer_id"))) {
            throw new Refusal(401, "40003", "Your session is no longer valid. Please sign in again.");
        }
        return customers.get(id);
    }

    private JSONObject login(JSONObject body) throws Exception {
        JSONObject c = find(body.optString("login_name"));
        if (c == null || !c.getString("password").equals(body.optString("password"))) {
            throw new Refusal(400, "20001", "The login ID or password is incorrect.");
        }
        String token = newToken(c);
        c.put("terminal_id", body.optString("terminal_id"));
        if (body.has("fcmToken")) c.put("fcmToken", body.getString("fcmToken"));
        return ok().put("customer", new JSONObject().put("customer_id", c.getString("customer_id"))
                .put("customer_name", c.getString("first_name")).put("accountExpireDate", c.getString("accountExpireDate")).put("token", token));
    }

    private String newToken(JSONObject c) throws JSONException {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, c.getString("customer_id"));
        return token;
    }

    private void revokeTokens(JSONObject c) throws JSONException {
        String id = c.getString("customer_id");
        tokens.values().removeIf(id::equals);
    }

    private JSONObject fullInfo(JSONObject c) throws JSONException {
        return new JSONObject().put("customer_id", c.getString("customer_id"))
                .put("customer_first_name", c.getString("first_name")).put("customer_middle_name", c.getString("middle_name"))
                .put("customer_last_name", c.getString("last_name")).put("balance", c.getLong("balance"))
                .put("customer_email", c.getString("email")).put("customer_mobile", c.getString("mobile"))
                .put("accountExpireDate", c.getString("accountExpireDate"));
    }

    private JSONObject forgotPassword(JSONObject body) throws Exception {
        JSONObject c = find(body.optString("login_name"));
        if (c == null || !c.getString("pin").equals(body.optString("pin_code"))) {
            throw new Refusal(400, "20008", "The login ID or PIN is incorrect.");
        }
        String temporary = "Tmp" + (10000000 + RANDOM.nextInt(90000000));
        c.put("password", temporary);
        revokeTokens(c);
        System.out.println("[stub] temporary password for " + c.getString("email") + ": " + temporary);
        return ok();
    }

    private static boolean isPasswordValid(String password) {
        return password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    private JSONObject changePassword(JSONObject c, JSONObject body) throws Exception {
        if (!c.getString("password").equals(body.optString("old_password"))) {
            throw new Refusal(400, "20004", "The current password is incorrect.");
        }
        String password = body.optString("new_password");
        if (!password.equals(body.optString("confirm_new_password"))) {
            throw new Refusal(400, "20005", "The new entries do not match.");
        }
        if (!isPasswordValid(password)) {
            throw new Refusal(400, "30002", "The password needs 8 or more characters with letters and digits.");
        }
        c.put("password", password);
        revokeTokens(c);
        return ok().put("token", newToken(c));
    }

    private JSONObject changePin(JSONObject c, JSONObject body) throws Exception {
        if (!c.getString("pin").equals(body.optString("old_pin"))) {
            throw new Refusal(400, "10010", "The PIN is incorrect.");
        }
        String pin = body.optString("new_pin");
        if (!pin.equals(body.optString("confirm_new_pin"))) {
            throw new Refusal(400, "20005", "The new entries do not match.");
        }
        if (!pin.matches("\\d{4}")) {
            throw new Refusal(400, "20006", "The PIN must be 4 digits.");
        }
        c.put("pin", pin);
        return ok().put("token", body.optString("token"));
    }

    /** The PIN, or a one-time password issued for this purpose (used up when it matches). */
    private void checkPin(JSONObject c, String given, String otpKey) throws JSONException {
        if (!c.getString("pin").equals(given) && !(given != null && given.equals(otps.get(otpKey)) && otps.remove(otpKey) != null)) {
            throw new Refusal(400, "10010", "The PIN is incorrect.");
        }
    }

    /** Whole yen, 1 to 10,000,000. */
    private static long amount(Object value) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "10013", "The amount is not a number.");
        }
        if (amount.signum() <= 0 || amount.compareTo(BigDecimal.valueOf(10000000)) > 0 || amount.stripTrailingZeros().scale() > 0) {
            throw new Refusal(400, "10015", "The amount is out of range.");
        }
        return amount.longValueExact();
    }

    private static void checkActive(JSONObject c, String whose) throws JSONException {
        if (!LocalDate.parse(c.getString("accountExpireDate")).isAfter(LocalDate.now())) {
            throw new Refusal(400, "20002", whose + " account has expired.");
        }
    }

    private static void debit(JSONObject c, long amount) throws JSONException {
        if (c.getLong("balance") < amount) {
            throw new Refusal(400, "20003", "The balance is not sufficient.");
        }
        c.put("balance", c.getLong("balance") - amount);
    }

    private void record(String customerId, int type, String kind, JSONObject row, LocalDateTime at) throws JSONException {
        transactions.add(new Txn(customerId, type, at, new JSONObject().put(kind, row)));
    }

    private void addDeposit(String customerId, long amount, long commission, LocalDateTime at) throws JSONException {
        record(customerId, 3, "deposit", new JSONObject().put("transaction_id", nextId++).put("deposit_datetime", DATE_TIME.format(at))
                .put("deposit_amount", amount).put("deposit_commission", commission), at);
    }

    private void recordTransfer(JSONObject c, String receiverName, long amount, LocalDateTime at) throws JSONException {
        record(c.getString("customer_id"), 0, "money_transfer", new JSONObject().put("transaction_id", nextId++)
                .put("receiver_name", receiverName).put("transfer_amount", amount).put("request_datetime", DATE_TIME.format(at)), at);
    }

    private void notify(String customerId, String title, String content) throws JSONException {
        notifications.add(new JSONObject().put("customer_id", customerId).put("notification_id", notifications.size() + 1)
                .put("notification_title", title).put("notification_content", content)
                .put("notification_send_time", DATE_TIME.format(LocalDateTime.now())));
    }

    /*==================== payment QR ====================*/

    private JSONObject createBill(String merchantId, Object amountValue, String note) throws Exception {
        JSONObject merchant = merchants.get(merchantId);
        if (merchant == null) {
            throw new Refusal(400, "20010", "Unknown merchant: " + merchantId);
        }
        long amount = amount(amountValue);
        long id = nextId++;
        byte[] keyBytes = new byte[12];
        RANDOM.nextBytes(keyBytes);
        String key = Base64.getUrlEncoder().withoutPadding().encodeToString(keyBytes);
        StringBuilder plain = new StringBuilder();
        for (String field : new String[] {merchantId, merchant.getString("merchant_staff_id"), merchant.getString("merchant_name"), String.valueOf(amount)}) {
            plain.append(plain.length() == 0 ? "" : "&").append('"').append(field).append('"');
        }
        if (note != null && !note.isEmpty()) plain.append("&\"").append(note).append('"');
        bills.put(id, new JSONObject(merchant.toString()).put("transaction_id", id).put("amount", amount)
                .put("note", note == null ? "" : note).put("encrypt_key", key).put("paid", false));
        return ok().put("qr", encrypt(plain.toString(), key) + "," + id).put("transaction_id", id);
    }

    /** AES/CBC/PKCS5 with key = UTF-8 of the first 32 hex digits of SHA-256(encrypt_key), Base64 text. */
    static String encrypt(String plain, String encryptKey) throws Exception {
        String hex = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(encryptKey.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(QR_IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject openBill(long transactionId) throws JSONException {
        JSONObject bill = bills.get(transactionId);
        if (bill == null || bill.getBoolean("paid")) {
            throw new Refusal(400, "10005", "This QR code is not valid or was already paid.");
        }
        return bill;
    }

    private JSONObject payBill(JSONObject c, JSONObject body) throws Exception {
        long id = body.getLong("transaction_id");
        JSONObject bill = bills.get(id);
        if (bill != null && bill.getBoolean("paid")) {
            throw new Refusal(400, "20009", "This bill has already been paid.");
        }
        if (bill == null || !bill.getString("merchant_id").equals(body.optString("merchant_id"))
                || !bill.getString("merchant_staff_id").equals(body.optString("merchant_staff_id"))
                || new BigDecimal(body.optString("amount", "-1")).compareTo(BigDecimal.valueOf(bill.getLong("amount"))) != 0) {
            throw new Refusal(400, "10005", "This QR code does not match a bill.");
        }
        checkPin(c, body.optString("pin_code"), "settle:" + c.getString("customer_id") + ":" + id);
        checkActive(c, "Your");
        debit(c, bill.getLong("amount"));
        bill.put("paid", true);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        record(c.getString("customer_id"), 1, "bill_payment", new JSONObject().put("transaction_id", id)
                .put("merchant_name", bill.getString("merchant_name")).put("bill_amount", bill.getLong("amount"))
                .put("settlement_datetime", DATE_TIME.format(now)), now);
        notify(c.getString("customer_id"), "Payment completed", "You paid JPY " + bill.getLong("amount") + " to " + bill.getString("merchant_name") + ".");
        return ok().put("balance", c.getLong("balance")).put("transaction_id", id);
    }

    private JSONObject issueOtp(JSONObject c, long transactionId, String purpose) throws JSONException {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        otps.put(purpose + ":" + c.getString("customer_id") + ("settle".equals(purpose) ? ":" + transactionId : ""), otp);
        System.out.println("[stub] " + purpose + " one-time password for " + c.getString("email") + " (transaction " + transactionId + "): " + otp);
        return ok().put("transaction_id", transactionId);
    }

    /*==================== remittance and send money ====================*/

    private JSONObject remittanceReceivers(JSONObject c) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray receivers = c.getJSONArray("receivers");
        for (int i = 0; i < receivers.length(); i++) {
            list.put(new JSONObject().put("receiver", receivers.getJSONObject(i)));
        }
        return ok().put("remittance_receivers", list);
    }

    private JSONObject remit(JSONObject c, JSONObject body) throws Exception {
        JSONObject receiver = null;
        JSONArray receivers = c.getJSONArray("receivers");
        String receiverId = body.has("receiver") ? body.getJSONObject("receiver").optString("receiver_id") : "";
        for (int i = 0; i < receivers.length(); i++) {
            if (receivers.getJSONObject(i).getString("receiver_id").equals(receiverId)) receiver = receivers.getJSONObject(i);
        }
        if (receiver == null) {
            throw new Refusal(400, "10011", "The receiver is not registered.");
        }
        long amount = amount(body.opt("amount"));
        checkPin(c, body.optString("pin_code"), "transfer:" + c.getString("customer_id"));
        checkActive(c, "Your");
        debit(c, amount);
        recordTransfer(c, receiver.getString("receiver_name"), amount, LocalDateTime.now().withNano(0));
        return ok().put("balance", c.getLong("balance")).put("customer_id", c.getString("customer_id"));
    }

    private JSONObject receiver(JSONObject c, String receiverInfo) throws JSONException {
        JSONObject r = find(receiverInfo);
        if (r == null) {
            throw new Refusal(400, "10011", "No customer has this ID, e-mail or mobile number.");
        }
        if (r == c) {
            throw new Refusal(400, "20007", "You cannot send money to yourself.");
        }
        return r;
    }

    private JSONObject receiverInfo(JSONObject c, JSONObject body) throws JSONException {
        JSONObject r = receiver(c, body.optString("receiver_info"));
        return ok().put("customer", new JSONObject().put("customer_id", r.getString("customer_id"))
                .put("customer_name", r.getString("first_name") + " " + r.getString("last_name"))
                .put("accountExpireDate", r.getString("accountExpireDate")));
    }

    private JSONObject sendMoney(JSONObject c, JSONObject body) throws Exception {
        JSONObject r = receiver(c, body.optString("receiver_info"));
        long amount = amount(body.opt("amount"));
        checkPin(c, body.optString("customer_pin").trim(), null);
        checkActive(c, "Your");
        checkActive(r, "The receiver's");
        debit(c, amount);
        r.put("balance", r.getLong("balance") + amount);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        recordTransfer(c, r.getString("first_name") + " " + r.getString("last_name"), amount, now);
        addDeposit(r.getString("customer_id"), amount, 0, now);
        notify(r.getString("customer_id"), "Money received", c.getString("first_name") + " " + c.getString("last_name") + " sent you JPY " + amount + ".");
        return ok().put("balance", c.getLong("balance"));
    }

    /*==================== history, notifications ====================*/

    private static LocalDate date(String text, String code) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        try {
            if (m.matches()) return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (java.time.DateTimeException ignored) {
            // falls through to the refusal
        }
        throw new Refusal(400, code, "The date is not valid: " + text);
    }

    private JSONObject transactionList(JSONObject c, JSONObject body) throws JSONException {
        LocalDate start = date(body.optString("start_date"), "30010");
        LocalDate end = date(body.optString("end_date"), "30012");
        if (start.isAfter(end)) {
            throw new Refusal(400, "30014", "The start date is after the end date.");
        }
        int type = body.getInt("type");
        List<Txn> found = new ArrayList<>();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            Txn t = transactions.get(i);
            if (t.customerId.equals(c.getString("customer_id")) && t.type == type
                    && !t.at.toLocalDate().isBefore(start) && !t.at.toLocalDate().isAfter(end)) {
                found.add(t);
            }
        }
        found.sort((a, b) -> b.at.compareTo(a.at));
        JSONArray list = new JSONArray();
        for (Txn t : found) list.put(t.row);
        return ok().put("transaction_list", list);
    }

    private JSONObject notificationCountries(JSONObject c) throws JSONException {
        JSONArray currencies = seed.getJSONArray("currency");
        JSONArray list = new JSONArray();
        for (int i = 0; i < currencies.length(); i++) {
            JSONObject currency = currencies.getJSONObject(i);
            list.put(new JSONObject().put("currency_id", currency.getInt("currency_id")).put("country_name", currency.getString("country_name"))
                    .put("country_flag", currency.getString("country_flag")).put("selection_status", subscribed(c, currency.getInt("currency_id")) >= 0));
        }
        return ok().put("currency", list);
    }

    private static int subscribed(JSONObject c, int currencyId) throws JSONException {
        JSONArray subscriptions = c.getJSONArray("subscriptions");
        for (int i = 0; i < subscriptions.length(); i++) {
            if (subscriptions.getInt(i) == currencyId) return i;
        }
        return -1;
    }

    /** action 1 subscribes, 2 unsubscribes (Constants); the reply must not carry "currency". */
    private JSONObject setNotificationCountry(JSONObject c, JSONObject body) throws JSONException {
        int currencyId = body.getInt("currency_id");
        int action = body.getInt("action");
        JSONArray currencies = seed.getJSONArray("currency");
        boolean known = false;
        for (int i = 0; i < currencies.length(); i++) known |= currencies.getJSONObject(i).getInt("currency_id") == currencyId;
        if (!known || (action != 1 && action != 2)) {
            throw new Refusal(400, "20010", "Unknown currency or action.");
        }
        int index = subscribed(c, currencyId);
        JSONArray subscriptions = c.getJSONArray("subscriptions");
        if (action == 1 && index < 0) subscriptions.put(currencyId);
        if (action == 2 && index >= 0) subscriptions.remove(index);
        return ok();
    }

    /** The customer's own entries and the ones for everyone (no customer_id), newest first. */
    private JSONObject notificationList(JSONObject c) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JSONObject n = notifications.get(i);
            if (n.optString("customer_id", c.getString("customer_id")).equals(c.getString("customer_id"))) mine.add(n);
        }
        mine.sort((a, b) -> b.optString("notification_send_time").compareTo(a.optString("notification_send_time")));
        return ok().put("notifications", new JSONArray(mine));
    }

    /*==================== admin ====================*/

    private JSONObject admin(String path, String query, JSONObject body) throws Exception {
        switch (path) {
            case "reset":
                reset();
                return ok();
            case "version":
                // a release published for the app: {"version_name","version_code","version_type"}
                seed.put("version", body);
                return ok();
            case "bill":
                return createBill(body.getString("merchant_id"), body.get("amount"), body.optString("note"));
            case "customer":
                JSONObject c = find(query == null ? "" : URLDecoder.decode(query.replaceFirst("^id=", ""), "UTF-8"));
                if (c == null) throw new Refusal(404, "10011", "No such customer: " + query);
                return new JSONObject(c.toString()).put("status", "ok");
            default:
                throw new Refusal(404, "", "Not found: /admin/" + path);
        }
    }

    /** One admin call to a running stand-in, e.g. call("localhost:8443", "POST", "/admin/reset", null). */
    public static JSONObject call(String hostPort, String method, String path, JSONObject body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://" + hostPort + path).openConnection();
        if (System.getProperty("stub.keystore") != null) connection.setSSLSocketFactory(sslContext().getSocketFactory());
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 300 ? connection.getInputStream() : connection.getErrorStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (status >= 300) throw new IllegalStateException(method + " " + path + ": HTTP " + status + " " + reply);
            return reply;
        }
    }

    /** No arguments: serve on -Dstub.port (8443). "bill MERCHANT AMOUNT [NOTE]": create a bill on the running server. */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", 8443);
        if (args.length >= 3 && args[0].equals("bill")) {
            JSONObject bill = new JSONObject().put("merchant_id", args[1]).put("amount", args[2]).put("note", args.length > 3 ? args[3] : "");
            JSONObject reply = call("localhost:" + port, "POST", "/admin/bill", bill);
            System.out.println("transaction " + reply.getLong("transaction_id") + ", QR text:");
            System.out.println(reply.getString("qr"));
            return;
        }
        BackendStub stub = new BackendStub(port);
        String host = "localhost:" + stub.port();
        System.out.println("Backend stand-in at https://" + host + "/jrf_billing/ (point the app at it with -Djrfbilling.host=" + host + ")");
        System.out.println("Create a bill QR:  curl -k -X POST https://" + host + "/admin/bill -d '{\"merchant_id\":\"M001\",\"amount\":1500,\"note\":\"Lunch\"}'");
        System.out.println("               or: mvn -q exec:java -Dexec.args=\"bill M001 1500 'Lunch'\"");
        System.out.println("Reset to the seed: curl -k -X POST https://" + host + "/admin/reset ; customer state: curl -k 'https://" + host + "/admin/customer?id=1000001'");
        Thread.currentThread().join();
    }
}
