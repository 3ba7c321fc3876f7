/*
 * Reports the job state of each running system held in valvovel.system's systems-state, an IDeref
 * whose value is a map.
 */
package valvovel;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Map;

/**
 * Namespace loading step: refers clojure.core and requires valvovel.system so that systems-state
 * resolves, under a Compiler.LOADER binding popped in finally.
 */
final class api$loading__6434__auto____19025 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");
    static final Var const__2 = RT.var("clojure.core", "require");
    static final Object const__3 = Symbol.intern(null, "valvovel.system");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            return ((IFn) const__2.getRawRoot()).invoke(const__3);
        } finally {
            Var.popThreadBindings();
        }
    }
}

final class api$fn__19027 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "valvovel.api");

    public Object invoke() {
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

final class api$get_jobs_states extends AFunction {
    static final Var const__0 = RT.var("valvovel.system", "systems-state");
    static final Keyword const__1 = Keyword.intern(null, "state");
    static final Keyword const__2 = Keyword.intern(null, "running");
    static final Keyword const__3 = Keyword.intern(null, "system");
    static final Keyword const__4 = Keyword.intern(null, "job-state");

    /**
     * Builds a map from system key to the dereferenced value found at [:system :job-state] in that
     * entry; {:a {:state :running :system {:job-state (atom 5)}}} gives {:a 5}.
     */
    public Object invoke() {
        Object states = PersistentArrayMap.EMPTY;
        for (Object o : ((Map) ((IDeref) const__0.getRawRoot()).deref()).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object job_state = RT.get(RT.get(entry.getValue(), const__3), const__4);
            // An entry is left out when its :state is not :running or its job state is missing or
            // not derefable. :running is compared by identity, which works because keywords are
            // interned.
            if (RT.get(entry.getValue(), const__1) == const__2 && job_state instanceof IDeref)
                states = RT.assoc(states, entry.getKey(), ((IDeref) job_state).deref());
        }
        return states;
    }
}
