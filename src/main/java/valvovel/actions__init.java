/*
 * Initializes the valvovel.actions namespace when the class loads. __init0 resolves the in-ns Var,
 * the two namespace symbols, and the start-action-processor Var with its metadata. The static
 * block then pushes namespace and loader bindings, runs load, and pops those bindings in finally.
 * load switches to the namespace, runs its setup forms, attaches the metadata, binds the Var's
 * root to its function, and runs one last form.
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
 * Loading this class sets up the valvovel.actions namespace. The static block runs once, when the
 * class is first initialized by its class loader.
 */
public class actions__init {
public static Var inNsVar;
public static AFn nsSymbol;
public static AFn coreSymbol;
public static Var startActionProcessorVar;
public static AFn startActionProcessorMeta;
public static void __init0(){
// RT.var interns each Var, so start-action-processor exists but stays unbound until load calls
// bindRoot.
inNsVar = (Var)RT.var("clojure.core", "in-ns");
nsSymbol = Symbol.intern(null, "valvovel.actions");
coreSymbol = Symbol.intern(null, "clojure.core");
startActionProcessorVar = ((Var)(RT.var("valvovel.actions", "start-action-processor")));
// The arglists hold one vector, [threadpool-size action-requests-ch], so the function takes two
// arguments; the :line, :column and :file entries locate the definition in valvovel/actions.clj.
startActionProcessorMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((Symbol) Symbol.intern(null, "threadpool-size")), ((Symbol) Symbol.intern(null, "action-requests-ch")))})), (clojure.lang.Keyword)RT.keyword(null, "line"), 16, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/actions.clj"))));
}
public static void load() {
((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
new actions$loading__6434__auto____23630().invoke();
// valvovel.actions never equals clojure.core, so the transaction always runs.
if (!nsSymbol.equals(coreSymbol)) {
try {
LockingTransaction.runInTransaction(new actions$fn__23632());
}
catch (Exception e) {
// runInTransaction declares Exception, so sneakyThrow rethrows it unchecked out of the static
// initializer.
throw Util.sneakyThrow(e);
}
}
(actions__init.startActionProcessorVar).setMeta((IPersistentMap)actions__init.startActionProcessorMeta);
(actions__init.startActionProcessorVar).bindRoot(new actions$start_action_processor());
new actions$fn__23796().invoke();
}
static {
__init0();
clojure.lang.Compiler.pushNSandLoader(RT.classForName("valvovel.actions__init").getClassLoader());
try
{load();
}
finally
{Var.popThreadBindings();
}
}
}
