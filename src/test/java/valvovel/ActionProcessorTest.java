/*
 * Checks that an ActionProcessor runs queued action requests concurrently and sends each result or
 * thrown exception back on the request's own response channel. It also checks that the processor
 * stops taking requests once it is stopped. All of this runs inside one Clojure form, and the test
 * only compares the vector that form returns.
 */
package valvovel;

import clojure.java.api.Clojure;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ActionProcessorTest {
    static { Clj.require("valvovel.actions"); }

    @Test
    void answersRequestsTogetherThenStops() {
        // The latch only opens when both calls to twice are waiting at the same time, so 2 and 4
        // come back only if the two-thread pool runs them together; otherwise each returns :alone.
        // A request that throws gets its exception back on its response channel. After stop,
        // offer! finds no taker on the unbuffered channel and returns nil.
        Object answers = Clj.eval("(let [ch (clojure.core.async/chan)"
            + "      ap (com.stuartsierra.component/start (valvovel.actions/map->ActionProcessor {:threadpool-size 2 :action-requests-ch ch}))"
            + "      both (java.util.concurrent.CountDownLatch. 2)"
            + "      twice (fn [x] (.countDown both) (if (.await both 5 java.util.concurrent.TimeUnit/SECONDS) (* 2 x) :alone))"
            + "      ask (fn [f data] (let [r (clojure.core.async/chan)] (clojure.core.async/>!! ch {:action-fn f :data data :response-ch r}) r))"
            + "      r1 (ask twice [1]) r2 (ask twice [2])"
            + "      answers [(clojure.core.async/<!! r1) (clojure.core.async/<!! r2)"
            + "               (ex-message (clojure.core.async/<!! (ask #(throw (ex-info \"bad\" {})) [])))]]"
            + "  (com.stuartsierra.component/stop ap)"
            + "  (conj answers (clojure.core.async/offer! ch {:action-fn + :data [] :response-ch (clojure.core.async/chan)})))");
        // Expected [2 4 "bad" nil]: doubled 1 and 2, the thrown message, and the refused offer
        // after stop.
        assertEquals(Clojure.read("[2 4 \"bad\" nil]"), answers);
    }
}
