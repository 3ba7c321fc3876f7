/*
 * Starts the whole server from a config file and talks to it over HTTP: it creates a user, logs
 * in, posts jobs and reads their states. Job definitions are written into a temporary repo before
 * start; one greets, the other blocks on a promise in the user namespace. With one worker held by
 * that promise, a further POST stays pending while GET /jobs must still answer. Releasing the
 * promise lets the POST complete, and a client without the login cookie gets 401.
 */
package valvovel;

import clojure.java.api.Clojure;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class ServerTest {
    @TempDir Path dir;

    @Test
    void servesLoginJobsAndTheirStates() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed so the server can bind
        // it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Files.createDirectories(dir.resolve("repo/hello"));
        Files.writeString(dir.resolve("repo/hello/hello.001.edn"),
            "{:name \"hello\" :revision 1 :steps [{:id \"greet\" :workload (fn [p] {:greeting (str \"hello \" (:who p)) :at (java.util.Date. 0)})}]}");
        Files.createDirectories(dir.resolve("repo/wait"));
        // The workload derefs user/gate at run time, so the var must exist before a wait job runs.
        Files.writeString(dir.resolve("repo/wait/wait.001.edn"), "{:name \"wait\" :steps [{:id \"w\" :workload (fn [p] (deref user/gate) nil)}]}");
        // One worker in the catalogue means a single blocked job holds every later one back.
        Path config = Files.writeString(dir.resolve("config.edn"), "{:port " + port + " :jobs-repo-path \"" + dir.resolve("repo") + "\""
            + " :jdbc-url \"jdbc:h2:mem:server;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:valvovel/schema.sql'\""
            + " :auth-conf {:privkey \"" + Clj.pem(dir.resolve("priv.pem"), "PRIVATE KEY", keys.getPrivate().getEncoded()) + "\""
            + "             :pubkey \"" + Clj.pem(dir.resolve("pub.pem"), "PUBLIC KEY", keys.getPublic().getEncoded()) + "\"}"
            + " :cookie-secret \"test\" :systems-catalogue"
            + " {:core {:system-def valvovel.system.local/local-core-system :worker-def valvovel.system.local/local-worker-system :worker-count 1 :autostart true}"
            + "  :archival {:system-def valvovel.system.local/archival-system :autostart true}}}");
        // The add-user form writes ann into the same in-memory database the server opens next.
        server.main(new String[] {"add-user", "ann", "pw", config.toString()});
        server.main(new String[] {config.toString()});
        try {
            // The CookieManager keeps the session cookie from /login for the later requests.
            HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
            assertEquals(200, client.send(post(port, "/login", "name=ann&password=pw"), HttpResponse.BodyHandlers.ofString()).statusCode());
            // Fields other than jobdef are passed into the job, so who=world makes the greeting
            // "hello world".
            HttpResponse<String> started = client.send(post(port, "/jobs", "jobdef=hello&who=world"), HttpResponse.BodyHandlers.ofString());
            assertEquals(201, started.statusCode());
            // Pulls the jobid out of the JSON body with a regex instead of parsing it.
            String jobid = started.body().replaceAll(".*\"jobid\":\"([^\"]+)\".*", "$1");
            HttpRequest jobs = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/jobs")).build();
            Clj.waitFor(() -> {
                try {
                    String body = client.send(jobs, HttpResponse.BodyHandlers.ofString()).body();
                    // The job is keyed by its id; the Date of 0 is written as a UTC instant.
                    return body.contains("\"" + jobid + "\":{") && body.contains("\"greeting\":\"hello world\"") && body.contains("\"state\":\"finished\"")
                        && body.contains("\"at\":\"1970-01-01T00:00:00Z\"");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // The gate promise is created before any wait job exists, so deref finds the var.
            Clj.eval("(intern 'user 'gate (promise))");
            // Accepted with 201; its workload then holds the only worker in deref.
            assertEquals(201, client.send(post(port, "/jobs", "jobdef=wait"), HttpResponse.BodyHandlers.ofString()).statusCode());
            // Sent asynchronously because it cannot finish while the worker is held.
            CompletableFuture<HttpResponse<String>> waiting = client.sendAsync(post(port, "/jobs", "jobdef=wait"), HttpResponse.BodyHandlers.ofString());
            // One pending put on new-jobs-chan shows the second request is blocked, handing its
            // job over.
            Clj.waitFor(() -> Boolean.TRUE.equals(Clj.eval("(= 1 (count (.-puts (get-in @valvovel.system/systems-state [:core :system :new-jobs-chan]))))")));
            HttpRequest timed = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/jobs")).timeout(Duration.ofSeconds(5)).build();
            // Reading /jobs still answers within 5 s while a put is blocked.
            assertEquals(200, client.send(timed, HttpResponse.BodyHandlers.ofString()).statusCode());
            // Releasing the gate frees the worker, which takes the pending job, so the second POST
            // completes with 201.
            Clj.eval("(deliver user/gate true)");
            assertEquals(201, waiting.get(15, TimeUnit.SECONDS).statusCode());
            // A fresh client has no session cookie, so the guarded /jobs refuses it.
            assertEquals(401, HttpClient.newHttpClient().send(jobs, HttpResponse.BodyHandlers.ofString()).statusCode());
        } finally {
            // Runs even when an assertion fails, so the server's systems are always stopped.
            Clojure.var("valvovel.system", "stop-all-systems!").invoke();
        }
    }

    /**
     * Builds a POST with a URL-encoded form body, the format the login and job routes read.
     */
    static HttpRequest post(int port, String path, String form) {
        return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
            .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
    }
}
