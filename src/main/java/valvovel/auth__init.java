/*
 * Defines the valvovel.auth namespace as a side effect of class initialization. __init0 must run
 * first: it interns every Var and builds each metadata map, and load then reads those static
 * fields. load switches the current namespace with in-ns and runs its setup forms. For each
 * function, load sets the Var's metadata and then binds its root to a new function object. The
 * static block wraps load in pushed namespace and loader bindings, which are popped even if load
 * throws.
 */
package valvovel;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Loading this class sets up valvovel.auth and binds eleven functions. Each function has a Var
 * field and a metadata field, and the two are always used as a pair.
 */
public class auth__init {
/**
 * Holds clojure.core/in-ns; load calls its raw root directly, bypassing any thread-local binding.
 */
public static Var inNsVar;
public static AFn nsSymbol;
public static AFn coreSymbol;
/**
 * Holds create-user's Var; its metadata has no :private entry, so other namespaces can refer to
 * it.
 */
public static Var createUserVar;
public static AFn createUserMeta;
/**
 * find-user-by, get-user and pkey are the only three whose metadata carries :private true.
 */
public static Var findUserByVar;
public static AFn findUserByMeta;
public static Var getUserVar;
public static AFn getUserMeta;
/**
 * Holds the Var for password-matches?; its function class name munges the question mark to
 * _QMARK_.
 */
public static Var passwordMatchesVar;
public static AFn passwordMatchesMeta;
public static Var authUserVar;
public static AFn authUserMeta;
public static Var pkeyVar;
public static AFn pkeyMeta;
public static Var createAuthTokenVar;
public static AFn createAuthTokenMeta;
public static Var wrapAuthCookieVar;
public static AFn wrapAuthCookieMeta;
public static Var unsignTokenVar;
public static AFn unsignTokenMeta;
public static Var wrapAuthTokenVar;
public static AFn wrapAuthTokenMeta;
public static Var wrapAuthenticationVar;
public static AFn wrapAuthenticationMeta;
/**
 * Fills every static field; RT.var interns each Var in valvovel.auth, so the Vars exist but hold
 * no root value until load binds them.
 */
public static void __init0(){
inNsVar = (Var)RT.var("clojure.core", "in-ns");
nsSymbol = Symbol.intern(null, "valvovel.auth");
coreSymbol = Symbol.intern(null, "clojure.core");
createUserVar = ((Var)(RT.var("valvovel.auth", "create-user")));
// Each metadata map has :arglists as a list holding one vector of parameter symbols, plus :line,
// :column and :file entries that locate the definition in valvovel/auth.clj; for create-user that
// vector is [ds user], a single two-argument arity.
createUserMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "ds")), ((Symbol) Symbol.intern(null, "user")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 18, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
findUserByVar = ((Var)(RT.var("valvovel.auth", "find-user-by")));
// Private metadata lists :private first; the three-parameter vector [ds field value] gives this
// lookup one arity.
findUserByMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "private"), Boolean.TRUE, (clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "ds")), ((Symbol) Symbol.intern(null, "field")), ((Symbol) Symbol.intern(null, "value")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 26, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
getUserVar = ((Var)(RT.var("valvovel.auth", "get-user")));
getUserMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "private"), Boolean.TRUE, (clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "ds")), ((Symbol) Symbol.intern(null, "name")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 34, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
passwordMatchesVar = ((Var)(RT.var("valvovel.auth", "password-matches?")));
// password-matches? and auth-user below share the same parameter vector, [ds name password].
passwordMatchesMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "ds")), ((Symbol) Symbol.intern(null, "name")), ((Symbol) Symbol.intern(null, "password")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 37, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
authUserVar = ((Var)(RT.var("valvovel.auth", "auth-user")));
authUserMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "ds")), ((Symbol) Symbol.intern(null, "name")), ((Symbol) Symbol.intern(null, "password")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 48, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
pkeyVar = ((Var)(RT.var("valvovel.auth", "pkey")));
// pkey takes only auth-conf, while create-auth-token takes ds, auth-conf, name and password, the
// widest arity here at four parameters.
pkeyMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "private"), Boolean.TRUE, (clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "auth-conf")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 57, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
createAuthTokenVar = ((Var)(RT.var("valvovel.auth", "create-auth-token")));
createAuthTokenMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "ds")), ((Symbol) Symbol.intern(null, "auth-conf")), ((Symbol) Symbol.intern(null, "name")), ((Symbol) Symbol.intern(null, "password")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 62, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
wrapAuthCookieVar = ((Var)(RT.var("valvovel.auth", "wrap-auth-cookie")));
// wrap-auth-cookie and wrap-auth-token each take a handler plus one more value, cookie-secret or
// pubkey; unsign-token pairs token with pubkey.
wrapAuthCookieMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "handler")), ((Symbol) Symbol.intern(null, "cookie-secret")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 71, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
unsignTokenVar = ((Var)(RT.var("valvovel.auth", "unsign-token")));
unsignTokenMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "token")), ((Symbol) Symbol.intern(null, "pubkey")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 78, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
wrapAuthTokenVar = ((Var)(RT.var("valvovel.auth", "wrap-auth-token")));
wrapAuthTokenMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "handler")), ((Symbol) Symbol.intern(null, "pubkey")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 82, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
wrapAuthenticationVar = ((Var)(RT.var("valvovel.auth", "wrap-authentication")));
// wrap-authentication takes the handler alone, making it one of two single-parameter functions
// alongside pkey.
wrapAuthenticationMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "handler")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 88, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/auth.clj"))));
}
/**
 * Runs only after __init0 has filled the fields; any still-null field would fail here with a
 * NullPointerException.
 */
public static void load() {
((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
// Invoked with no arguments as the first form after in-ns, so it runs with valvovel.auth as the
// current namespace.
new auth$loading__6434__auto____19044().invoke();
// valvovel.auth never equals clojure.core, so the transaction always runs.
if (!nsSymbol.equals(coreSymbol)) {
try {
// runInTransaction runs the function object as a Callable inside an STM transaction, retrying it
// on conflict, and returns its result, which load discards.
LockingTransaction.runInTransaction(new auth$fn__23149());
}
catch (Exception e) {
// sneakyThrow rethrows the same exception unchecked, so it propagates out of load and fails the
// static initializer.
throw Util.sneakyThrow(e);
}
}
(auth__init.createUserVar).setMeta((IPersistentMap)auth__init.createUserMeta);
(auth__init.createUserVar).bindRoot(new auth$create_user());
(auth__init.findUserByVar).setMeta((IPersistentMap)auth__init.findUserByMeta);
(auth__init.findUserByVar).bindRoot(new auth$find_user_by());
(auth__init.getUserVar).setMeta((IPersistentMap)auth__init.getUserMeta);
(auth__init.getUserVar).bindRoot(new auth$get_user());
(auth__init.passwordMatchesVar).setMeta((IPersistentMap)auth__init.passwordMatchesMeta);
(auth__init.passwordMatchesVar).bindRoot(new auth$password_matches_QMARK_());
(auth__init.authUserVar).setMeta((IPersistentMap)auth__init.authUserMeta);
(auth__init.authUserVar).bindRoot(new auth$auth_user());
(auth__init.pkeyVar).setMeta((IPersistentMap)auth__init.pkeyMeta);
(auth__init.pkeyVar).bindRoot(new auth$pkey());
(auth__init.createAuthTokenVar).setMeta((IPersistentMap)auth__init.createAuthTokenMeta);
(auth__init.createAuthTokenVar).bindRoot(new auth$create_auth_token());
(auth__init.wrapAuthCookieVar).setMeta((IPersistentMap)auth__init.wrapAuthCookieMeta);
(auth__init.wrapAuthCookieVar).bindRoot(new auth$wrap_auth_cookie());
(auth__init.unsignTokenVar).setMeta((IPersistentMap)auth__init.unsignTokenMeta);
(auth__init.unsignTokenVar).bindRoot(new auth$unsign_token());
(auth__init.wrapAuthTokenVar).setMeta((IPersistentMap)auth__init.wrapAuthTokenMeta);
(auth__init.wrapAuthTokenVar).bindRoot(new auth$wrap_auth_token());
(auth__init.wrapAuthenticationVar).setMeta((IPersistentMap)auth__init.wrapAuthenticationMeta);
(auth__init.wrapAuthenticationVar).bindRoot(new auth$wrap_authentication());
}
static {
// Runs before load so that every Var and metadata field is set when load reads it.
__init0();
// Pushes thread bindings for the current namespace and for the loader taken from this class's
// class loader; the finally pop undoes them whether load returns or throws.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("valvovel.auth__init").getClassLoader());
// If load throws, the JVM wraps the error in ExceptionInInitializerError for the first code that
// touched this class.
try
{load();
}
finally
{Var.popThreadBindings();
}
}
}
