/*
 * Runs a pool of daemon threads that take action requests from a core.async channel, apply each
 * request's function to its data and put the result on that request's response channel.
 * start-action-processor starts the threads and returns a stop channel that every thread also
 * watches, and closing it ends every loop. map->ActionProcessor attaches start and stop functions
 * as metadata on a component map. start stores the stop channel under :stop-ch; stop closes it and
 * removes the key, so stop has an effect only after start.
 */
package valvovel;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

/**
 * Namespace loading step: refers clojure.core and requires clojure.core.async, whose Vars the
 * functions below resolve, under a Compiler.LOADER binding popped in finally.
 */
final class actions$loading__6434__auto____23630 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");
    static final Var const__2 = RT.var("clojure.core", "require");
    static final Object const__3 = Symbol.intern(null, "clojure.core.async");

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

/**
 * Records valvovel.actions in *loaded-libs* with commute and conj.
 */
final class actions$fn__23632 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "valvovel.actions");

    public Object invoke() {
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

final class actions$start_action_processor extends AFunction {
    static final Var const__0 = RT.var("clojure.core.async", "chan");

    public Object invoke(Object threadpool_size, Object action_requests_ch) {
        // The loops end on any take from this channel, and after close! every thread's take from
        // it returns nil.
        Object stop_ch = ((IFn) const__0.getRawRoot()).invoke();
        // threadpool_size must be a Number. Zero or less starts no thread, and the stop channel is
        // still returned. Threads are named action-processor-0 up to action-processor-(n-1).
        for (long i = 0; i < ((Number) threadpool_size).longValue(); i++) {
            Thread t = new Thread(new actions$start_action_processor$fn__23640(stop_ch, action_requests_ch), "action-processor-" + i);
            // Daemon threads do not keep the JVM running if the loops are never stopped.
            t.setDaemon(true);
            t.start();
        }
        return stop_ch;
    }
}

/** One processor: answers action requests until stop-ch gives a value or either channel closes. */
final class actions$start_action_processor$fn__23640 extends AFunction {
    static final Var const__0 = RT.var("clojure.core.async", "alts!!");
    static final Var const__1 = RT.var("clojure.core.async", ">!!");
    static final Var const__2 = RT.var("clojure.core.async", "close!");
    static final Var const__3 = RT.var("clojure.core", "apply");
    static final Keyword const__4 = Keyword.intern(null, "priority");
    static final Keyword const__5 = Keyword.intern(null, "action-fn");
    static final Keyword const__6 = Keyword.intern(null, "data");
    static final Keyword const__7 = Keyword.intern(null, "response-ch");
    final Object stop_ch;
    final Object action_requests_ch;

    actions$start_action_processor$fn__23640(Object stop_ch, Object action_requests_ch) {
        this.stop_ch = stop_ch;
        this.action_requests_ch = action_requests_ch;
    }

    public Object invoke() {
        while (true) {
            // alts!! blocks on both channels and returns [value channel]. :priority true makes it
            // try stop_ch first when both are ready, so a stop is seen before further pending
            // requests.
            Object taken = ((IFn) const__0.getRawRoot()).invoke(Tuple.create(stop_ch, action_requests_ch), const__4, true);
            Object request = RT.nth(taken, 0);
            // The loop ends when the value came from stop_ch or when the request channel is closed
            // and the take is nil.
            if (RT.nth(taken, 1) != action_requests_ch || request == null)
                return null;
            Object result;
            try {
                // apply spreads :data as the argument list, so {:action-fn + :data [1 2]} yields
                // 3; a missing :data calls the function with no arguments.
                result = ((IFn) const__3.getRawRoot()).invoke(RT.get(request, const__5), RT.get(request, const__6));
            } catch (Throwable t) {
                // Any Throwable, Errors included, is sent back as the result, so the requester
                // receives it and the thread keeps looping.
                result = t;
            }
            Object response_ch = RT.get(request, const__7);
            // A nil result is not put, since core.async channels reject nil; the requester then
            // sees only the close and takes nil. >!! blocks this thread until the response is
            // taken or buffered, and the channel is then always closed.
            if (result != null)
                ((IFn) const__1.getRawRoot()).invoke(response_ch, result);
            ((IFn) const__2.getRawRoot()).invoke(response_ch);
        }
    }
}

/** Defines map->ActionProcessor. */
final class actions$fn__23796 extends AFunction {
    static final Var const__0 = RT.var("valvovel.actions", "map->ActionProcessor");

    public Object invoke() {
        const__0.bindRoot(new actions$fn__23796$map__GT_ActionProcessor());
        return const__0;
    }
}

final class actions$fn__23796$map__GT_ActionProcessor extends AFunction {
    /**
     * Lifecycle functions keyed by fully qualified symbols, the form used when a protocol is
     * extended through metadata.
     */
    static final Object const__0 = RT.map(Symbol.intern("com.stuartsierra.component", "start"), new actions$fn__23796$start(),
                                          Symbol.intern("com.stuartsierra.component", "stop"), new actions$fn__23796$stop());

    public Object invoke(Object m) {
        // Returns the given map with this metadata in place of any it had; m must implement IObj.
        return ((IObj) m).withMeta((IPersistentMap) const__0);
    }
}

final class actions$fn__23796$start extends AFunction {
    static final Var const__0 = RT.var("valvovel.actions", "start-action-processor");
    static final Keyword const__1 = Keyword.intern(null, "threadpool-size");
    static final Keyword const__2 = Keyword.intern(null, "action-requests-ch");
    static final Keyword const__3 = Keyword.intern(null, "stop-ch");

    public Object invoke(Object component) {
        // Reads :threadpool-size and :action-requests-ch from the component, and keeps the
        // returned stop channel under :stop-ch so that stop can close it.
        Object stop_ch = ((IFn) const__0.getRawRoot()).invoke(RT.get(component, const__1), RT.get(component, const__2));
        return RT.assoc(component, const__3, stop_ch);
    }
}

final class actions$fn__23796$stop extends AFunction {
    static final Var const__0 = RT.var("clojure.core.async", "close!");
    static final Keyword const__1 = Keyword.intern(null, "stop-ch");

    public Object invoke(Object component) {
        // Closing stop-ch makes each processor thread's next alts!! return nil from it, so every
        // loop exits; with no stop-ch stored, nothing is closed.
        if (RT.get(component, const__1) != null)
            ((IFn) const__0.getRawRoot()).invoke(RT.get(component, const__1));
        // Removing :stop-ch makes a second stop do nothing.
        return RT.dissoc(component, const__1);
    }
}
