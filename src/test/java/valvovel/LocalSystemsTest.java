/*
 * Runs the local core and archival systems from a catalogue against a temporary job repo and an
 * in-memory H2 database. START wires the channels, starts the systems and returns two closures:
 * one submits a job, one reads a job's state by id. Jobs are tracked until they finish or fail; a
 * finished job must also be archived in the jobs table. Every test stops all systems afterwards so
 * the next one starts fresh.
 */
package valvovel;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import static org.junit.jupiter.api.Assertions.*;

class LocalSystemsTest {
    static { Clj.require("valvovel.system.local", "valvovel.system", "valvovel.api"); }
    /**
     * The same in-memory database name is kept alive across connections, so rows written by the
     * archival system can be read back through DriverManager.
     */
    static final String URL = "jdbc:h2:mem:local;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:valvovel/schema.sql'";
    /** Starts the program's catalogue on a repo; answers a function that puts a job and one that reads the jobs states. */
    static final IFn START = Clj.fn("(fn [repo url] (let [new-jobs (clojure.core.async/chan)"
        + " config {:jobs-repo-path repo :job-folder-path \"jobs\" :jdbc-url url :new-jobs-chan new-jobs"
        + "         :jobs-chan (clojure.core.async/chan) :finished-jobs-chan (clojure.core.async/chan)}]"
        + " (valvovel.system/run-systems-onstartup!"
        + "  {:core {:system-def valvovel.system.local/local-core-system :worker-def valvovel.system.local/local-worker-system"
        + "          :worker-count 2 :autostart true}"
        + "   :archival {:system-def valvovel.system.local/archival-system :autostart true}} config)"
        + " [#(clojure.core.async/>!! new-jobs %) #(get-in (valvovel.api/get-jobs-states) [:core %])]))");
    static final IFn SAVE = Clj.fn("(fn [repo steps] (valvovel.repo/save! {:def {:name \"two\" :steps steps} :repo-path repo}))");
    @TempDir Path repo;

    /**
     * Stops every started system even when a test fails, so each test's START gets fresh systems.
     */
    @AfterEach
    void stopAll() {
        Clojure.var("valvovel.system", "stop-all-systems!").invoke();
    }

    @Test
    void runsJobsThroughTheCatalogue() throws Exception {
        // Step a sets a to n+1 and step b sets b to twice a: with n 1, a is 2 and b is 4.
        SAVE.invoke(repo.toString(), Clojure.read("[{:id \"a\" :workload (fn [p] {:a (inc (:n p))})} {:id \"b\" :workload (fn [p] {:b (* 2 (:a p))})}]"));
        Object[] fns = ((java.util.List<?>) START.invoke(repo.toString(), URL)).toArray();
        // Reads the job-defs atom held by the running core system, which tracks the repo.
        IFn defs = Clj.fn("(fn [] (get-in @valvovel.system/systems-state [:core :system :job-defs]))");
        // The job is submitted with the head revision of the saved "two" definition.
        Object jobdef = Clj.fn("(fn [defs] (get-in @defs [\"two\" :head :job-def]))").invoke(defs.invoke());
        ((IFn) fns[0]).invoke(Clj.fn("(fn [d] {:jobid \"j1\" :jobdef d :properties {:n 1}})").invoke(jobdef));
        IFn job = Clj.fn("(fn [f] (select-keys (f \"j1\") [:state :step :properties]))");
        // Step 2 with both results merged into the properties means both steps ran in order and
        // the job ended.
        Clj.waitFor(() -> Clojure.read("{:state :finished :step 2 :properties {:n 1 :a 2 :b 4}}").equals(job.invoke(fns[1])));
        // The archival system writes the finished job's state into the jobs table as the string
        // "finished".
        Clj.waitFor(() -> "finished".equals(archivedState("j1")));
        // A second save makes revision 2, and the running system must pick it up as the new head.
        SAVE.invoke(repo.toString(), Clojure.read("[]"));
        IFn head = Clj.fn("(fn [defs] (get-in @defs [\"two\" :head :job-def :revision]))");
        Clj.waitFor(() -> Long.valueOf(2).equals(head.invoke(defs.invoke())));
    }

    @Test
    void throwingWorkloadEndsTheJobInError() throws Exception {
        Object[] fns = ((java.util.List<?>) START.invoke(repo.toString(), URL)).toArray();
        ((IFn) fns[0]).invoke(Clojure.read("{:jobid \"j2\" :jobdef {:name \"bad\" :steps [{:id \"x\" :workload (fn [p] (throw (Exception. \"boom\")))}]}}"));
        IFn job = Clj.fn("(fn [f] (select-keys (f \"j2\") [:state :error]))");
        // The exception's message ends up as the job's :error, with state :error.
        Clj.waitFor(() -> Clojure.read("{:state :error :error \"boom\"}").equals(job.invoke(fns[1])));
    }

    /**
     * Answers the archived state string for a job, or null when no row exists yet.
     */
    static String archivedState(String jobid) {
        try (Connection c = DriverManager.getConnection(URL, "", "");
             PreparedStatement ps = c.prepareStatement("SELECT state FROM jobs WHERE jobid = ?")) {
            ps.setString(1, jobid);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
