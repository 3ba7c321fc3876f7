/*
 * Starts a CacheEviction component over two agents keyed by job, polls until the stale job has
 * left both, then stops the component.
 */
package valvovel;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CacheEvictionTest {
    static { Clj.require("valvovel.cache"); }

    @Test
    void evictsEndedJobsAndKeepsFreshOnes() throws Exception {
        // :old is stamped ten seconds back, beyond the 5000 age, while :fresh is stamped now; the
        // 20 interval makes the check repeat quickly.
        Object eviction = Clj.eval("(com.stuartsierra.component/start (valvovel.cache/map->CacheEviction"
            + " {:eviction-interval 20 :eviction-age 5000 :job-state (agent {:old 1 :fresh 2})"
            + "  :eviction-list (agent {:old (java.util.Date. (- (System/currentTimeMillis) 10000)) :fresh (java.util.Date.)})}))");
        IFn keys = Clj.fn("(fn [c] [@(:job-state c) (set (keys @(:eviction-list c)))])");
        // Eviction must remove :old from both agents and leave :fresh with its value 2.
        Clj.waitFor(() -> Clojure.read("[{:fresh 2} #{:fresh}]").equals(keys.invoke(eviction)));
        Clojure.var("com.stuartsierra.component", "stop").invoke(eviction);
    }
}
