/*
 * Starts the program and serves its web API. It loads the needed namespaces, reads the EDN config
 * and opens an H2 connection pool, then either adds a user and exits or starts the systems.
 * Startup resolves catalogue symbols, adds three core.async channels, starts the systems,
 * registers a shutdown hook, and runs a JDK HttpServer. Each exchange becomes a Ring-style map
 * that passes through the auth middleware into server$routes, and the response map is written
 * back. POST /jobs hands an action to the core system's action-chan and blocks until a job id
 * comes back.
 */
package valvovel;

import clojure.lang.AFunction;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.jdbcx.JdbcConnectionPool;

import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The start: {@code server [config-path]} starts the systems of the config's catalogue and serves
 * the web API on its :port; {@code server add-user NAME PASSWORD [config-path]} adds a user.
 */
public class server {
    static final Var REQUIRE = RT.var("clojure.core", "require");
    static final Var READ_STRING = RT.var("clojure.edn", "read-string");
    static final Var SLURP = RT.var("clojure.core", "slurp");
    static final Var REQUIRING_RESOLVE = RT.var("clojure.core", "requiring-resolve");
    static final Var CHAN = RT.var("clojure.core.async", "chan");
    static final Var PUT = RT.var("clojure.core.async", ">!!");
    static final Var TAKE = RT.var("clojure.core.async", "<!!");
    static final Var SYSTEMS_STATE = RT.var("valvovel.system", "systems-state");
    static final Var RUN_SYSTEMS_ONSTARTUP = RT.var("valvovel.system", "run-systems-onstartup!");
    static final Var STOP_ALL_SYSTEMS = RT.var("valvovel.system", "stop-all-systems!");
    static final Var GET_JOBS_STATES = RT.var("valvovel.api", "get-jobs-states");
    static final Var CREATE_USER = RT.var("valvovel.auth", "create-user");
    static final Var CREATE_AUTH_TOKEN = RT.var("valvovel.auth", "create-auth-token");
    static final Var WRAP_AUTH_COOKIE = RT.var("valvovel.auth", "wrap-auth-cookie");
    static final Var WRAP_AUTH_TOKEN = RT.var("valvovel.auth", "wrap-auth-token");
    static final Var WRAP_AUTHENTICATION = RT.var("valvovel.auth", "wrap-authentication");
    static final Var GENERATE = RT.var("cheshire.generate-seq", "generate");

    static Keyword k(String name) {
        // Interned keywords are identical for the same name, which lets the routes compare request
        // methods with ==.
        return Keyword.intern(null, name);
    }

    static IFn fn(Var v) {
        return (IFn) v.getRawRoot();
    }

    public static void main(String[] args) throws Exception {
        // The namespaces are loaded before any of the vars above are called, since their roots are
        // unbound until then.
        for (String ns : new String[] {"clojure.edn", "clojure.core.async", "valvovel.system", "valvovel.api", "valvovel.auth"})
            fn(REQUIRE).invoke(Symbol.intern(null, ns));
        boolean addUser = args.length > 0 && args[0].equals("add-user");
        // In the add-user form the config path follows NAME and PASSWORD, at index 3; for three
        // arguments it is absent and "config.edn" is used.
        int pathArg = addUser ? 3 : 0;
        Object config = fn(READ_STRING).invoke(fn(SLURP).invoke(args.length > pathArg ? args[pathArg] : "config.edn"));
        // The pool is opened with an empty user and password.
        JdbcConnectionPool ds = JdbcConnectionPool.create((String) RT.get(config, k("jdbc-url")), "", "");
        if (addUser) {
            fn(CREATE_USER).invoke(ds, RT.map(k("name"), args[1], k("password"), args[2]));
            ds.dispose();
            return;
        }
        Object catalogue = PersistentArrayMap.EMPTY;
        for (Object o : ((Map) RT.get(config, k("systems-catalogue"))).entrySet()) {
            Object entry = ((Map.Entry) o).getValue();
            // A :system-def or :worker-def given as a symbol is replaced by the value of the var
            // it names, with requiring-resolve loading that namespace first; other values are
            // kept.
            for (Keyword def : new Keyword[] {k("system-def"), k("worker-def")})
                if (RT.get(entry, def) instanceof Symbol)
                    entry = RT.assoc(entry, def, ((IDeref) fn(REQUIRING_RESOLVE).invoke(RT.get(entry, def))).deref());
            catalogue = RT.assoc(catalogue, ((Map.Entry) o).getKey(), entry);
        }
        for (String chan : new String[] {"new-jobs-chan", "jobs-chan", "finished-jobs-chan"})
            config = RT.assoc(config, k(chan), fn(CHAN).invoke());
        config = RT.assoc(config, k("systems-catalogue"), catalogue);
        fn(RUN_SYSTEMS_ONSTARTUP).invoke(catalogue, config);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> fn(STOP_ALL_SYSTEMS).invoke()));
        Object routes = new server$routes(ds, RT.get(config, k("auth-conf")));
        // wrap-auth-cookie is outermost, so it sees each request before wrap-auth-token and the
        // routes.
        IFn handler = (IFn) fn(WRAP_AUTH_COOKIE).invoke(
            fn(WRAP_AUTH_TOKEN).invoke(routes, RT.get(RT.get(config, k("auth-conf")), k("pubkey"))), RT.get(config, k("cookie-secret")));
        HttpServer http = HttpServer.create(new InetSocketAddress(((Number) RT.get(config, k("port"))).intValue()), 0);
        // A cached pool keeps one blocked POST /jobs from holding up other requests.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> {
            Object response;
            try {
                response = handler.invoke(request(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the handler chain becomes a 500 with no body, after its stack
                // trace is printed.
                response = RT.map(k("status"), 500L);
            }
            respond(exchange, response);
        });
        http.start();
    }

    /** The Ring request map of an exchange. */
    static Object request(HttpExchange exchange) throws Exception {
        Object headers = PersistentArrayMap.EMPTY;
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet())
            headers = RT.assoc(headers, h.getKey().toLowerCase(), String.join(", ", h.getValue()));
        Object params = PersistentArrayMap.EMPTY;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The body is parsed as form data whatever its content type, and it comes after the query,
        // so ?a=1 with body a=2 gives :a "2".
        for (String query : new String[] {exchange.getRequestURI().getRawQuery(), form})
            for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
                // "a=b=c" gives :a "b=c", and a pair without "=" maps to "".
                String[] kv = pair.split("=", 2);
                params = RT.assoc(params, Keyword.intern(null, URLDecoder.decode(kv[0], StandardCharsets.UTF_8)),
                                  kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return RT.map(k("request-method"), k(exchange.getRequestMethod().toLowerCase()), k("uri"), exchange.getRequestURI().getPath(),
                      k("headers"), headers, k("params"), params);
    }

    static void respond(HttpExchange exchange, Object response) {
        try (OutputStream out = exchange.getResponseBody()) {
            for (Object h : ((Map) RT.get(response, k("headers"), PersistentArrayMap.EMPTY)).entrySet())
                exchange.getResponseHeaders().add((String) ((Map.Entry) h).getKey(), (String) ((Map.Entry) h).getValue());
            Object body = RT.get(response, k("body"));
            byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows; the closing of out in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(((Number) RT.get(response, k("status"))).intValue(), bytes.length == 0 ? -1 : bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A JSON response, written by cheshire.generate-seq. */
    static Object json(long status, Object value) {
        StringWriter body = new StringWriter();
        try (JsonGenerator jg = new JsonFactory().createGenerator(body)) {
            // The pattern is the date format given to generate.
            fn(GENERATE).invoke(jg, value, "yyyy-MM-dd'T'HH:mm:ss'Z'", null, null);
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
        return RT.map(k("status"), status, k("headers"), RT.map("Content-Type", "application/json"), k("body"), body.toString());
    }
}

/** POST /login, GET /jobs and POST /jobs. */
final class server$routes extends AFunction {
    final Object ds;
    final Object auth_conf;
    /**
     * The handler is wrapped once per routes instance, so authentication is checked on every GET
     * /jobs.
     */
    final IFn list_jobs = (IFn) server.fn(server.WRAP_AUTHENTICATION).invoke(new AFunction() {
        public Object invoke(Object request) {
            return server.json(200, server.fn(server.GET_JOBS_STATES).invoke());
        }
    });
    final IFn start_job = (IFn) server.fn(server.WRAP_AUTHENTICATION).invoke(new AFunction() {
        public Object invoke(Object request) {
            // The job goes through the system stored under :core in the systems-state atom.
            Object core = RT.get(RT.get(((IDeref) server.SYSTEMS_STATE.getRawRoot()).deref(), server.k("core")), server.k("system"));
            Object params = RT.get(request, server.k("params"));
            Object response_ch = server.fn(server.CHAN).invoke();
            // Every parameter except :jobdef becomes the job's properties, so {:jobdef "build" :x
            // "1"} gives data ["build" {:x "1"}]; >!! blocks until the action is taken.
            server.fn(server.PUT).invoke(RT.get(core, server.k("action-chan")), RT.map(
                server.k("action-fn"), new server$start_job_action(core),
                server.k("data"), Tuple.create(RT.get(params, server.k("jobdef")), RT.dissoc(params, server.k("jobdef"))),
                server.k("response-ch"), response_ch));
            // This blocks until a reply arrives; an Exception reply is rethrown and becomes a 500,
            // nil becomes a 404, and any other value a 201 holding the jobid.
            Object jobid = server.fn(server.TAKE).invoke(response_ch);
            if (jobid instanceof Exception)
                throw Util.sneakyThrow((Exception) jobid);
            return jobid == null ? RT.map(server.k("status"), 404L) : server.json(201, RT.map(server.k("jobid"), jobid));
        }
    });

    server$routes(Object ds, Object auth_conf) {
        this.ds = ds;
        this.auth_conf = auth_conf;
    }

    public Object invoke(Object request) {
        Object method = RT.get(request, server.k("request-method"));
        Object uri = RT.get(request, server.k("uri"));
        Object params = RT.get(request, server.k("params"));
        // == works because both keywords are interned.
        if (method == server.k("post") && "/login".equals(uri)) {
            Object token = server.fn(server.CREATE_AUTH_TOKEN).invoke(ds, auth_conf, RT.get(params, server.k("name")), RT.get(params, server.k("password")));
            // A nil token means the credentials were rejected, giving a 401.
            return token == null ? RT.map(server.k("status"), 401L)
                                 : RT.map(server.k("status"), 200L, server.k("session"), RT.map(server.k("token"), token));
        }
        if (method == server.k("get") && "/jobs".equals(uri))
            return list_jobs.invoke(request);
        if (method == server.k("post") && "/jobs".equals(uri))
            return start_job.invoke(request);
        // Unmatched requests get a 404 without reaching any authentication wrapper.
        return RT.map(server.k("status"), 404L);
    }
}

/** The action that starts a job: the head revision of the definition, as a new job on new-jobs-chan; its jobid. */
final class server$start_job_action extends AFunction {
    final Object core;

    server$start_job_action(Object core) {
        this.core = core;
    }

    public Object invoke(Object def_name, Object properties) {
        // job-defs holds the map that watcher-callback keeps, name to revision, with :head for the
        // newest.
        Object defs = ((IDeref) RT.get(core, server.k("job-defs"))).deref();
        Object jobdef = RT.get(RT.get(RT.get(defs, def_name), server.k("head")), server.k("job-def"));
        // An unknown name, or one without a head, returns nil, which the route turns into a 404.
        if (jobdef == null)
            return null;
        UUID jobid = UUID.randomUUID();
        // The put blocks until the new job is taken from new-jobs-chan, and only then is the id
        // returned.
        server.fn(server.PUT).invoke(RT.get(core, server.k("new-jobs-chan")),
                                     RT.map(server.k("jobid"), jobid, server.k("jobdef"), jobdef, server.k("properties"), properties));
        return jobid;
    }
}
