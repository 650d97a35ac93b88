// Part of the stand-in for the app's backend server: all its state, kept in memory and seeded
// from the classpath resource server/seed.json. BackendServer runs every call while holding this
// object's lock, so handlers use it without further locking.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Store {

    public final JsonObject seed;
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** mobile -> the code waiting to be checked */
    public final Map<String, String> codes = new HashMap<>();
    /** mobile -> the last code sent, kept after checking (for tests) */
    public final Map<String, String> sentCodes = new HashMap<>();
    public final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IllegalStateException("server/seed.json is not on the classpath");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Account newAccount() {
        Account a = new Account();
        a.user_id = nextUserId++;
        accounts.put(a.user_id, a);
        return a;
    }

    public Account byId(int id) {
        return accounts.get(id);
    }

    public Account byMobile(String mobile) {
        return find(mobile, a -> a.mobile);
    }

    public Account byWx(String wxId) {
        return find(wxId, a -> a.wx_id);
    }

    public Account byToken(String token) {
        return find(token, a -> a.token);
    }

    /** The account whose field equals the value; none for an empty value. */
    private Account find(String value, Function<Account, String> field) {
        if (value == null || value.isEmpty()) return null;
        for (Account a : accounts.values()) if (value.equals(field.apply(a))) return a;
        return null;
    }

    /** Gives the account a new random token; its older token stops working. */
    public String newToken(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        a.token = s.toString();
        return a.token;
    }

    /** Makes, keeps and "sends" (prints) a 6-digit code for the mobile. */
    public String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        sentCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + ": " + code);
        return code;
    }

    /** A code is checked once: the stored code is removed whatever the result. */
    public void checkCode(String mobile, String code) throws Fail {
        String kept = codes.remove(mobile);
        if (kept == null || !kept.equals(code)) throw new Fail(400, "验证码错误");
    }
}
