/*
 * Exercises the valvovel.system lifecycle through Clojure interop: starting, restarting and
 * stopping systems, starting and stopping their workers, scoped bundles, refused calls, failed
 * starts and channel cleanup. Every test shares the systems-state atom, so stopAll empties it
 * after each one.
 */
package valvovel;

import clojure.java.api.Clojure;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SystemTest {
    static { Clj.require("valvovel.system", "valvovel.api"); }
    static final Object SVC = Clojure.read(":svc");
    /**
     * The top-level :x is 1, but :svc's own entry sets it to 2, and test 42 sees 2 in the part's
     * id.
     */
    static final Object CONFIG = Clojure.read("{:x 1 :systems-config {:svc {:x 2}}}");
    /** Parts record their start and stop in :on; the system holds its prepared config and a job-state agent. */
    static final Object CATALOGUE = Clj.eval("(let [part (fn [id] (with-meta {:id id}"
        + " {'com.stuartsierra.component/start #(assoc % :on true) 'com.stuartsierra.component/stop #(assoc % :on false)}))]"
        + " {:svc {:system-def (fn [c] (com.stuartsierra.component/system-map :part (part [(:scope c) (:x c)])"
        + "                              :job-state (agent {\"j1\" {:state :finished}})))"
        + "        :worker-def (fn [s] (com.stuartsierra.component/system-map :w (part [(:worker-id s) (:scope s) (get-in s [:part :on])])))"
        + "        :worker-count 2}"
        + "  :boom {:system-def (fn [c] (throw (ex-info \"no\" {})))}})");

    static IFn v(String name) {
        return Clojure.var("valvovel.system", name);
    }

    /**
     * The path is a Clojure vector literal read into a key path into the dereferenced state, so
     * "[]" returns the whole map.
     */
    static Object state(String path) {
        return Clj.fn("(fn [p] (get-in @valvovel.system/systems-state p))").invoke(Clojure.read(path));
    }

    /**
     * Stopping first and then resetting the atom also clears entries left by a failed start or an
     * assertion that fails mid-test.
     */
    @AfterEach
    void stopAll() {
        v("stop-all-systems!").invoke();
        Clj.eval("(reset! valvovel.system/systems-state {})");
    }

    @Test
    void runsSystemsAndTheirWorkers() {
        assertEquals(true, v("start-system!").invoke(SVC, CATALOGUE, CONFIG));
        assertEquals(Clojure.read("{:id [nil 2] :on true}"), state("[:svc :system :part]"));
        v("start-workers!").invoke(SVC, CATALOGUE);
        // The worker def receives the started system, so its id is worker index 1, a nil scope,
        // and the part's :on value true.
        assertEquals(Clojure.read("{:id [1 nil true] :on true}"), state("[:svc :workers 1 :w]"));
        Object worker = v("stop-worker!").invoke(SVC, 0L);
        assertEquals(false, Clj.fn("(fn [w] (get-in w [:w :on]))").invoke(worker));
        // Stopping worker 0 leaves nil in its slot, so worker 1 keeps its index.
        assertEquals(Clojure.read("[[:svc {:state :running :workers [nil 1]}]]"), v("live-systems").invoke());
        // After a restart, :workers is an empty vector until workers are started again.
        assertEquals(true, v("restart-system!").invoke(SVC, CATALOGUE, CONFIG));
        assertEquals(Clojure.read("[]"), state("[:svc :workers]"));
        // A worker count of 1 with scope "t1" stores the system under :t1/svc, and its single
        // worker gets index 0.
        v("start-system-bundle!").invoke(SVC, CATALOGUE, CONFIG, 1L, "t1");
        assertEquals(Clojure.read("{:id [0 \"t1\" true] :on true}"), state("[:t1/svc :workers 0 :w]"));
        assertEquals(Clojure.read("{:svc {\"j1\" {:state :finished}} :t1/svc {\"j1\" {:state :finished}}}"),
                     Clojure.var("valvovel.api", "get-jobs-states").invoke());
        Object stopped = v("stop-system!").invoke(SVC, "t1");
        assertEquals(false, Clj.fn("(fn [s] (get-in s [:part :on]))").invoke(stopped));
        v("stop-all-systems!").invoke();
        assertEquals(Clojure.read("{}"), state("[]"));
    }

    @Test
    void refusesWhatTheStateDoesNotAllow() {
        assertEquals(true, v("start-system!").invoke(SVC, CATALOGUE, CONFIG));
        assertEquals(false, v("start-system!").invoke(SVC, CATALOGUE, CONFIG));
        // Scope "t2" was never started, so both calls throw instead of returning false.
        assertThrows(IllegalStateException.class, () -> v("start-workers!").invoke(SVC, CATALOGUE, 1L, "t2"));
        assertThrows(IllegalStateException.class, () -> v("stop-system!").invoke(SVC, "t2"));
        // The start still returns true even though the :boom system def throws; the state then
        // records :error and keeps the ExceptionInfo.
        assertEquals(true, v("start-system!").invoke(Clojure.read(":boom"), CATALOGUE, CONFIG));
        assertEquals(Clojure.read(":error"), state("[:boom :state]"));
        assertInstanceOf(ExceptionInfo.class, state("[:boom :error]"));
    }

    @Test
    void cleanupClosesTheChannels() {
        // Only the channel-valued key :a is returned and its channel closed; the number under :b
        // is skipped.
        assertEquals(Clojure.read("[[:a] true]"), Clj.eval("(let [ch (clojure.core.async/chan)]"
            + " [(valvovel.system/cleanup-system! {:a ch :b 1}) (clojure.core.async.impl.protocols/closed? ch)])"));
    }
}
