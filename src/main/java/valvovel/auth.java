/*
 * Manages users and authentication. Users live in a users table, reached through a JDBC
 * DataSource, with PBKDF2-SHA256 password digests, and a name and password can be exchanged for an
 * RS256-signed JWT. Handler wrappers read a signed session cookie, turn the session's token into
 * :auth-user, and refuse requests without one. wrap-auth-cookie must run before wrap-auth-token,
 * which reads :token from the :session set by the cookie wrapper, and wrap-authentication must run
 * after both. Key files are read on every signing or verification, and failures leave through
 * sneakyThrow, except in unsign-token, which turns any failure into nil.
 */
package valvovel;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.sql.DataSource;

/**
 * Loads cheshire.generate-seq, clojure.data.json and clojure.edn so the Vars resolved below have
 * roots, under a Compiler.LOADER binding popped in finally.
 */
final class auth$loading__6434__auto____19044 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");
    static final Var const__2 = RT.var("clojure.core", "require");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            return ((IFn) const__2.getRawRoot()).invoke(Symbol.intern(null, "cheshire.generate-seq"),
                Symbol.intern(null, "clojure.data.json"), Symbol.intern(null, "clojure.edn"));
        } finally {
            Var.popThreadBindings();
        }
    }
}

final class auth$fn__23149 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "valvovel.auth");

    public Object invoke() {
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

/**
 * Inserts a user map as one row of users, storing a salted digest in place of the plain :password.
 */
final class auth$create_user extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "name");
    static final Keyword const__1 = Keyword.intern(null, "password");
    static final Keyword const__2 = Keyword.intern(null, "password_digest");
    /**
     * Iteration count for new digests only; stored digests carry their own count, so changing this
     * leaves older rows verifiable.
     */
    static final int ITERATIONS = 100000;

    /** pbkdf2-sha256$iterations$salt$hash, or with a stored digest's iterations and salt, the digest to compare. */
    static String digest(String password, int iterations, byte[] salt) {
        try {
            // A 256-bit derived key is 32 bytes, which is 44 base64 characters, and a 16-byte salt
            // gives 24. The standard base64 alphabet has no $, so the four $-separated fields stay
            // distinct.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 256)).getEncoded();
            Base64.Encoder b64 = Base64.getEncoder();
            return "pbkdf2-sha256$" + iterations + "$" + b64.encodeToString(salt) + "$" + b64.encodeToString(hash);
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
    }

    public Object invoke(Object ds, Object user) {
        // A fresh random salt for each user makes equal passwords give different digests.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // The row is the user without :password plus :password_digest; a :password that is not a
        // String fails the cast.
        Object row = RT.assoc(RT.dissoc(user, const__1), const__2, digest((String) RT.get(user, const__1), ITERATIONS, salt));
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Object o : ((Map) row).entrySet()) {
            // Column names are the key names, so :name gives name. Columns and values are filled
            // in one pass over the same entries, so the nth placeholder matches the nth column.
            columns.add((String) ((IFn) const__0.getRawRoot()).invoke(((Map.Entry) o).getKey()));
            values.add(((Map.Entry) o).getValue());
        }
        // The row always holds password_digest, so there is at least one column and repeat never
        // gets a negative count; two columns give INSERT INTO users (name, password_digest) VALUES
        // (?, ?).
        String sql = "INSERT INTO users (" + String.join(", ", columns) + ") VALUES (" + "?, ".repeat(columns.size() - 1) + "?)";
        try (Connection c = ((DataSource) ds).getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++)
                ps.setObject(i + 1, values.get(i));
            ps.executeUpdate();
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
        // Returns the caller's map without :password; the digest and any values the database fills
        // in are not included.
        return RT.dissoc(user, const__1);
    }
}

final class auth$find_user_by extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "name");

    public Object invoke(Object ds, Object field, Object value) {
        // field goes through clojure.core/name, so :name gives SELECT * FROM users WHERE name = ?,
        // and value is bound as the parameter.
        String sql = "SELECT * FROM users WHERE " + ((IFn) const__0.getRawRoot()).invoke(field) + " = ?";
        try (Connection c = ((DataSource) ds).getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setObject(1, value);
            ResultSet rs = ps.executeQuery();
            // No row gives nil, and when several rows match only the first is read.
            if (!rs.next())
                return null;
            ResultSetMetaData md = rs.getMetaData();
            Object user = PersistentArrayMap.EMPTY;
            for (int i = 1; i <= md.getColumnCount(); i++)
                user = RT.assoc(user, Keyword.intern(null, md.getColumnLabel(i).toLowerCase()), rs.getObject(i));
            return user;
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
    }
}

final class auth$get_user extends AFunction {
    static final Var const__0 = RT.var("valvovel.auth", "find-user-by");
    static final Keyword const__1 = Keyword.intern(null, "name");

    public Object invoke(Object ds, Object name) {
        return ((IFn) const__0.getRawRoot()).invoke(ds, const__1, name);
    }
}

final class auth$password_matches_QMARK_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.auth", "get-user");
    static final Keyword const__1 = Keyword.intern(null, "password_digest");

    public Object invoke(Object ds, Object name, Object password) {
        Object user = ((IFn) const__0.getRawRoot()).invoke(ds, name);
        // A missing user and a nil password both give false, the same answer as a wrong password.
        if (user == null || password == null)
            return false;
        String stored = (String) RT.get(user, const__1);
        // Splitting pbkdf2-sha256$100000$salt$hash gives [scheme, iterations, salt, hash]. The
        // stored count and salt are reused to digest the candidate in the same format.
        String[] parts = stored.split("\\$");
        String computed = auth$create_user.digest((String) password, Integer.parseInt(parts[1]), Base64.getDecoder().decode(parts[2]));
        // The whole stored and recomputed strings are compared with MessageDigest.isEqual, which
        // takes time independent of where they first differ.
        return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8), computed.getBytes(StandardCharsets.UTF_8));
    }
}

final class auth$auth_user extends AFunction {
    static final Var const__0 = RT.var("valvovel.auth", "password-matches?");
    static final Var const__1 = RT.var("valvovel.auth", "get-user");
    static final Keyword const__2 = Keyword.intern(null, "password_digest");

    public Object invoke(Object ds, Object name, Object password) {
        // The boxed result is Boolean.TRUE or Boolean.FALSE through autoboxing, so the identity
        // test against TRUE holds exactly for a match.
        if (((IFn) const__0.getRawRoot()).invoke(ds, name, password) != Boolean.TRUE)
            return null;
        // The user is read a second time and returned without :password_digest.
        return RT.dissoc(((IFn) const__1.getRawRoot()).invoke(ds, name), const__2);
    }
}

final class auth$pkey extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "privkey");
    static final Keyword const__1 = Keyword.intern(null, "passphrase");

    /** The DER bytes of a PEM text. */
    static byte[] der(String pem) {
        // Strips the BEGIN and END armor lines; the MIME decoder skips line breaks and other
        // characters outside the base64 alphabet.
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }

    public Object invoke(Object auth_conf) {
        try {
            // :privkey is the path of the PEM file holding the private key.
            String pem = Files.readString(Path.of(String.valueOf(RT.get(auth_conf, const__0))));
            PKCS8EncodedKeySpec spec;
            // An encrypted PKCS#8 key is decrypted with :passphrase. For PBES2, the name given to
            // Cipher and SecretKeyFactory is the text form of the algorithm parameters rather than
            // PBES2 itself.
            if (pem.contains("ENCRYPTED PRIVATE KEY")) {
                EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der(pem));
                String algorithm = "PBES2".equals(info.getAlgName()) ? info.getAlgParameters().toString() : info.getAlgName();
                PBEKeySpec passphrase = new PBEKeySpec(String.valueOf(RT.get(auth_conf, const__1)).toCharArray());
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(passphrase), info.getAlgParameters());
                spec = info.getKeySpec(cipher);
            } else
                spec = new PKCS8EncodedKeySpec(der(pem));
            // The key is parsed as RSA, so other key types fail here.
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
    }
}

final class auth$create_auth_token extends AFunction {
    static final Var const__0 = RT.var("valvovel.auth", "auth-user");
    static final Var const__1 = RT.var("valvovel.auth", "pkey");
    static final Var const__2 = RT.var("cheshire.generate-seq", "generate");
    static final Keyword const__3 = Keyword.intern(null, "user");
    static final Keyword const__4 = Keyword.intern(null, "exp");

    public Object invoke(Object ds, Object auth_conf, Object name, Object password) {
        Object user = ((IFn) const__0.getRawRoot()).invoke(ds, name, password);
        if (user == null)
            return null;
        // Claims are the user and an expiry 24 hours ahead in Unix seconds; a clock at 1000 s
        // gives exp 87400.
        Object claims = RT.map(const__3, user, const__4, System.currentTimeMillis() / 1000 + 24 * 3600);
        try {
            StringWriter json = new StringWriter();
            JsonGenerator jg = new JsonFactory().createGenerator(json);
            ((IFn) const__2.getRawRoot()).invoke(jg, claims, null, null, null);
            // Closing flushes the generator's buffered output into the StringWriter; reading json
            // before this could miss text.
            jg.close();
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            // Header and payload are base64url without padding, joined by a dot. This
            // header.payload text is what gets signed, and the signature is appended as a third
            // segment.
            String signed = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
            Signature rs256 = Signature.getInstance("SHA256withRSA");
            rs256.initSign((java.security.PrivateKey) ((IFn) const__1.getRawRoot()).invoke(auth_conf));
            rs256.update(signed.getBytes(StandardCharsets.UTF_8));
            return signed + "." + b64.encodeToString(rs256.sign());
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
    }
}

final class auth$unsign_token extends AFunction {
    static final Var const__0 = RT.var("clojure.data.json", "read-str");
    static final Var const__1 = RT.var("clojure.core", "keyword");
    static final Keyword const__2 = Keyword.intern(null, "key-fn");
    static final Keyword const__3 = Keyword.intern(null, "exp");

    public Object invoke(Object token, Object pubkey) {
        try {
            // The -1 limit keeps trailing empty segments, so a.b. gives three parts with an empty
            // signature that then fails verification; any other segment count gives nil.
            String[] parts = ((String) token).split("\\.", -1);
            if (parts.length != 3)
                return null;
            Signature rs256 = Signature.getInstance("SHA256withRSA");
            // pubkey is the path of a PEM file holding an X.509-encoded RSA public key, read on
            // each call.
            rs256.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(auth$pkey.der(Files.readString(Path.of(String.valueOf(pubkey)))))));
            rs256.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            // A bad signature returns nil before the payload is parsed.
            if (!rs256.verify(Base64.getUrlDecoder().decode(parts[2])))
                return null;
            // read-str with :key-fn keyword gives keyword keys, so the claims read back as :user
            // and :exp as written by create-auth-token.
            Object claims = ((IFn) const__0.getRawRoot()).invoke(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8),
                                                                  const__2, const__1.getRawRoot());
            // Claims are returned only while exp is later than the current second. A missing or
            // non-numeric exp throws and, like every other failure here, a nil token included,
            // gives nil.
            return ((Number) RT.get(claims, const__3)).longValue() > System.currentTimeMillis() / 1000 ? claims : null;
        } catch (Exception e) {
            return null;
        }
    }
}

final class auth$wrap_auth_cookie extends AFunction {
    public Object invoke(Object handler, Object cookie_secret) {
        return new auth$wrap_auth_cookie$fn__23160(handler, cookie_secret);
    }
}

/** The session travels in the cookie "id" as base64url(EDN).base64url(HMAC-SHA256 of the EDN), quoted or not. */
final class auth$wrap_auth_cookie$fn__23160 extends AFunction {
    static final Var const__0 = RT.var("clojure.edn", "read-string");
    static final Var const__1 = RT.var("clojure.core", "pr-str");
    static final Keyword const__2 = Keyword.intern(null, "headers");
    static final Keyword const__3 = Keyword.intern(null, "session");
    final Object handler;
    final Object cookie_secret;

    auth$wrap_auth_cookie$fn__23160(Object handler, Object cookie_secret) {
        this.handler = handler;
        this.cookie_secret = cookie_secret;
    }

    /**
     * A new Mac is keyed for each call with the UTF-8 bytes of the secret's string form, so
     * concurrent requests share no Mac state.
     */
    byte[] hmac(byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(String.valueOf(cookie_secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(data);
    }

    public Object invoke(Object request) {
        try {
            Object session = null;
            // Reads the header under the lowercase string key cookie in :headers; with no such
            // header there is no session.
            String cookies = (String) RT.get(RT.get(request, const__2), "cookie");
            for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
                // Quotes are removed and the pair is split on = and ., so id=abc.def gives [id,
                // abc, def]. Only three-part id cookies are used, so a padded base64 value or a
                // value with more dots is ignored.
                String[] value = cookie.trim().replace("\"", "").split("[=.]", -1);
                if (value.length == 3 && value[0].equals("id")) {
                    byte[] edn, mac;
                    try {
                        edn = Base64.getUrlDecoder().decode(value[1]);
                        mac = Base64.getUrlDecoder().decode(value[2]);
                    } catch (IllegalArgumentException e) {
                        // Undecodable base64 skips this cookie and does not fail the request.
                        continue;
                    }
                    // The EDN is read only when the HMAC over its bytes matches; if several id
                    // cookies match, the last one wins.
                    if (MessageDigest.isEqual(hmac(edn), mac))
                        session = ((IFn) const__0.getRawRoot()).invoke(new String(edn, StandardCharsets.UTF_8));
                }
            }
            // The handler always gets a :session key, nil when no valid cookie was found.
            Object response = ((IFn) handler).invoke(RT.assoc(request, const__3, session));
            // A response with no :session key leaves the cookie as it is.
            if (RT.contains(response, const__3) != Boolean.TRUE)
                return response;
            Object new_session = RT.get(response, const__3);
            // A nil :session clears the cookie with Max-Age=0. Any other value is written with
            // pr-str, signed and kept for 86400 seconds.
            String cookie = "id=; Path=/; Max-Age=0; HttpOnly";
            if (new_session != null) {
                byte[] edn = ((String) ((IFn) const__1.getRawRoot()).invoke(new_session)).getBytes(StandardCharsets.UTF_8);
                Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
                cookie = "id=" + b64.encodeToString(edn) + "." + b64.encodeToString(hmac(edn)) + "; Path=/; Max-Age=86400; HttpOnly";
            }
            // Headers default to an empty map, and an entry already under the exact key Set-Cookie
            // is replaced.
            Object headers = RT.get(response, const__2, PersistentArrayMap.EMPTY);
            return RT.assoc(response, const__2, RT.assoc(headers, "Set-Cookie", cookie));
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
    }
}

final class auth$wrap_auth_token extends AFunction {
    public Object invoke(Object handler, Object pubkey) {
        return new auth$wrap_auth_token$fn__23170(handler, pubkey);
    }
}

final class auth$wrap_auth_token$fn__23170 extends AFunction {
    static final Var const__0 = RT.var("valvovel.auth", "unsign-token");
    static final Keyword const__1 = Keyword.intern(null, "auth-user");
    static final Keyword const__2 = Keyword.intern(null, "session");
    static final Keyword const__3 = Keyword.intern(null, "token");
    static final Keyword const__4 = Keyword.intern(null, "user");
    final Object handler;
    final Object pubkey;

    auth$wrap_auth_token$fn__23170(Object handler, Object pubkey) {
        this.handler = handler;
        this.pubkey = pubkey;
    }

    public Object invoke(Object request) {
        // The token is taken from [:session :token]; an absent or invalid token makes unsign-token
        // return nil.
        Object claims = ((IFn) const__0.getRawRoot()).invoke(RT.get(RT.get(request, const__2), const__3), pubkey);
        // :auth-user is the claims' :user map, or nil when there are no valid claims; the handler
        // is called either way.
        return ((IFn) handler).invoke(RT.assoc(request, const__1, RT.get(claims, const__4)));
    }
}

final class auth$wrap_authentication extends AFunction {
    public Object invoke(Object handler) {
        return new auth$wrap_authentication$fn__23176(handler);
    }
}

final class auth$wrap_authentication$fn__23176 extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "auth-user");
    static final Keyword const__1 = Keyword.intern(null, "status");
    final Object handler;

    auth$wrap_authentication$fn__23176(Object handler) {
        this.handler = handler;
    }

    public Object invoke(Object request) {
        // Without :auth-user the handler is skipped and the response is just {:status 401}, with
        // no headers or body.
        return RT.get(request, const__0) == null ? RT.map(const__1, 401L) : ((IFn) handler).invoke(request);
    }
}
