package valvovel;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;


/**
 * Loading this class sets up valvovel.cache. It binds no Vars, so after namespace setup the only
 * work is one top-level form.
 */
public class cache__init {
public static Var inNsVar;
public static AFn nsSymbol;
public static AFn coreSymbol;
public static void __init0(){
inNsVar = (Var)RT.var("clojure.core", "in-ns");
nsSymbol = Symbol.intern(null, "valvovel.cache");
coreSymbol = Symbol.intern(null, "clojure.core");
}
public static void load() {
((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
new cache$loading__6434__auto____23825().invoke();
// The two symbols always differ, so this transaction always runs.
if (!nsSymbol.equals(coreSymbol)) {
try {
LockingTransaction.runInTransaction(new cache$fn__23827());
}
catch (Exception e) {
throw Util.sneakyThrow(e);
}
}
new cache$fn__23832().invoke();
}
static {
__init0();
clojure.lang.Compiler.pushNSandLoader(RT.classForName("valvovel.cache__init").getClassLoader());
try
{load();
}
finally
{Var.popThreadBindings();
}
}
}
