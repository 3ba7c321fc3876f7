/*
 * Exercises the auth namespace against an in-memory H2 user table and one RSA key pair written to
 * PEM files. A user is created once before all tests. Tokens are then issued from name and
 * password, carried through the session cookie into a guarded handler, and checked by unsign-token
 * against tampering, a wrong key, expiry and malformed input. A last test reissues tokens from a
 * passphrase-encrypted private key.
 */
package valvovel;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import static org.junit.jupiter.api.Assertions.*;

class AuthTest {
    static { Clj.require("valvovel.auth"); }
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between pooled connections, so the user
     * made in user() is still there for every test; INIT loads the schema from the classpath.
     */
    static final Object DS = JdbcConnectionPool.create("jdbc:h2:mem:auth;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:valvovel/schema.sql'", "", "");
    /**
     * One key pair serves the whole class, so tokens from create-auth-token and from signed()
     * verify with the same public key.
     */
    static final KeyPair KEYS = keyPair();
    static final IFn TOKEN = Clojure.var("valvovel.auth", "create-auth-token");
    static final IFn UNSIGN = Clojure.var("valvovel.auth", "unsign-token");
    /** Logs in through a handler that sets the token as session, then asks the guarded handler with the cookie it set. */
    static final IFn ROUND_TRIP = Clj.fn("(fn [token pubkey tamper] (let [login (valvovel.auth/wrap-auth-cookie (fn [_] {:status 200 :session {:token token}}) \"s3cret\")"
        + " cookie (first (clojure.string/split (get-in (login {}) [:headers \"Set-Cookie\"]) #\";\"))"
        + " guarded (valvovel.auth/wrap-auth-cookie (valvovel.auth/wrap-auth-token"
        + "          (valvovel.auth/wrap-authentication (fn [r] {:status 200 :body (:auth-user r)})) pubkey) \"s3cret\")]"
        + " (guarded {:headers {\"cookie\" (tamper cookie)}})))");
    @TempDir static Path keys;
    /**
     * Holds the PEM paths, filled once in user() and read by every test.
     */
    static Object conf;

    /**
     * Wraps the checked exceptions so this can run in a static field initializer.
     */
    static KeyPair keyPair() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @BeforeAll
    static void user() throws Exception {
        // The config names key files by path, not key bytes; passphrase nil marks the private key
        // as unencrypted.
        conf = Clj.fn("(fn [priv pub] {:privkey priv :passphrase nil :pubkey pub})").invoke(
            Clj.pem(keys.resolve("priv.pem"), "PRIVATE KEY", KEYS.getPrivate().getEncoded()), Clj.pem(keys.resolve("pub.pem"), "PUBLIC KEY", KEYS.getPublic().getEncoded()));
        // create-user answers the stored user without its password.
        assertEquals(Clojure.read("{:name \"ann\"}"), Clojure.var("valvovel.auth", "create-user").invoke(DS, Clojure.read("{:name \"ann\" :password \"pw\"}")));
    }

    static Object pubkey() {
        return Clj.fn("(fn [c] (:pubkey c))").invoke(conf);
    }

    @Test
    void logsInAndCarriesTheUserInTheCookie() {
        Object token = TOKEN.invoke(DS, conf, "ann", "pw");
        // identity leaves the cookie as set, so the guarded handler should see :auth-user {:name
        // "ann"}.
        assertEquals(Clojure.read("{:status 200 :body {:name \"ann\"}}"), ROUND_TRIP.invoke(token, pubkey(), Clj.eval("identity")));
    }

    @Test
    void refusesWrongPasswordsCookiesAndTokens() throws Exception {
        // A wrong password yields no token at all rather than an error.
        assertNull(TOKEN.invoke(DS, conf, "ann", "wrong"));
        assertEquals(false, Clojure.var("valvovel.auth", "password-matches?").invoke(DS, "ann", "wrong"));
        Object token = TOKEN.invoke(DS, conf, "ann", "pw");
        // Flips the character after each dot between A and B, so that character always changes:
        // ".xyz" becomes ".Ayz", ".Axy" becomes ".Bxy".
        Object tamper = Clj.eval("#(clojure.string/replace % #\"\\.(.)\" (fn [[_ c]] (str \".\" (if (= c \"A\") \"B\" \"A\"))))");
        assertEquals(Clojure.read("{:status 401}"), ROUND_TRIP.invoke(token, pubkey(), tamper));
        // A cookie replaced wholesale by one the login never set is also refused with 401.
        assertEquals(Clojure.read("{:status 401}"), ROUND_TRIP.invoke(token, pubkey(), Clj.eval("(constantly \"id=x.y\")")));
        String other = Clj.pem(keys.resolve("other.pem"), "PUBLIC KEY", keyPair().getPublic().getEncoded());
        // A token signed with KEYS does not verify against a freshly generated, unrelated public
        // key.
        assertNull(UNSIGN.invoke(token, other));
        // Claims are signed correctly here, so only exp decides; JWT exp is in seconds, so 1 lies
        // long past and 99999999999 lies far ahead.
        assertNull(UNSIGN.invoke(signed("{\"user\":{\"name\":\"ann\"},\"exp\":1}"), pubkey()));
        assertNotNull(UNSIGN.invoke(signed("{\"user\":{\"name\":\"ann\"},\"exp\":99999999999}"), pubkey()));
        // Input that is not three base64url parts yields nil instead of throwing.
        assertNull(UNSIGN.invoke("not.a-token", pubkey()));
    }

    /**
     * Builds a compact JWS by hand: base64url without padding of an RS256 header and the given
     * claims, joined by a dot and signed with SHA256withRSA. This lets tests choose claims such as
     * exp directly.
     */
    static String signed(String claims) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        Signature rs256 = Signature.getInstance("SHA256withRSA");
        rs256.initSign(KEYS.getPrivate());
        rs256.update(body.getBytes(StandardCharsets.UTF_8));
        return body + "." + b64.encodeToString(rs256.sign());
    }

    /**
     * Encrypts the private key with password-based AES-256 keyed through HMAC-SHA256, using a
     * random salt and 1000 iterations.
     */
    @Test
    void readsAnEncryptedPrivateKeyWithItsPassphrase() throws Exception {
        String algorithm = "PBEWithHmacSHA256AndAES_256";
        byte[] salt = new byte[16], iv = new byte[16];
        new SecureRandom().nextBytes(salt);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec("open".toCharArray())),
                    new PBEParameterSpec(salt, 1000, new IvParameterSpec(iv)));
        // The cipher's parameters are re-read as PBES2 so EncryptedPrivateKeyInfo records the
        // algorithm identifier a reader needs to decrypt it.
        AlgorithmParameters pbes2 = AlgorithmParameters.getInstance("PBES2");
        pbes2.init(cipher.getParameters().getEncoded());
        EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(pbes2, cipher.doFinal(KEYS.getPrivate().getEncoded()));
        // Same config, but the private key now points at the encrypted PEM and carries its
        // passphrase "open".
        Object encrypted = Clj.fn("(fn [c priv] (assoc c :privkey priv :passphrase \"open\"))")
            .invoke(conf, Clj.pem(keys.resolve("enc.pem"), "ENCRYPTED PRIVATE KEY", info.getEncoded()));
        // The token still verifies with the original public key, so the decrypted key is the same
        // one that was encrypted.
        Object claims = UNSIGN.invoke(TOKEN.invoke(DS, encrypted, "ann", "pw"), pubkey());
        assertEquals(Clojure.read("{:name \"ann\"}"), Clj.fn("(fn [c] (:user c))").invoke(claims));
    }
}
