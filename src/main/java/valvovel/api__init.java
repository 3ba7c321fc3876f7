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
 * Loading this class sets up valvovel.api and binds get-jobs-states to its function.
 */
public class api__init {
public static Var inNsVar;
public static AFn nsSymbol;
public static AFn coreSymbol;
public static Var getJobsStatesVar;
public static AFn getJobsStatesMeta;
public static void __init0(){
inNsVar = (Var)RT.var("clojure.core", "in-ns");
nsSymbol = Symbol.intern(null, "valvovel.api");
coreSymbol = Symbol.intern(null, "clojure.core");
getJobsStatesVar = ((Var)(RT.var("valvovel.api", "get-jobs-states")));
// The empty vector in arglists records a call with no arguments. Line 9 and column 1 point at the
// definition in valvovel/api.clj.
getJobsStatesMeta = ((AFn)(((IPersistentMap) RT.map((clojure.lang.Keyword)RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), (clojure.lang.Keyword)RT.keyword(null, "line"), 9, (clojure.lang.Keyword)RT.keyword(null, "column"), 1, (clojure.lang.Keyword)RT.keyword(null, "file"), "valvovel/api.clj"))));
}
/**
 * in-ns comes first so that the later forms run with valvovel.api as the current namespace.
 */
public static void load() {
((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
new api$loading__6434__auto____19025().invoke();
if (!nsSymbol.equals(coreSymbol)) {
try {
LockingTransaction.runInTransaction(new api$fn__19027());
}
catch (Exception e) {
throw Util.sneakyThrow(e);
}
}
(api__init.getJobsStatesVar).setMeta((IPersistentMap)api__init.getJobsStatesMeta);
(api__init.getJobsStatesVar).bindRoot(new api$get_jobs_states());
}
static {
__init0();
// The namespace and loader are bound for this thread only. The finally block pops them even when
// load throws, which restores the caller's namespace.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("valvovel.api__init").getClassLoader());
try
{load();
}
finally
{Var.popThreadBindings();
}
}
}
