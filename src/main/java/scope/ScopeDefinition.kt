package scope

import callback.InstanceCallbackEvent
import instance.InstanceFactory
import qualifier.Qualifier

/**
 * Equality and hash code use only the qualifier, not the factories set.
 */
data class ScopeDefinition(val qualifier: Qualifier) {
    // Factories declared for this scope
    val factories: HashSet<InstanceFactory<*>> = HashSet()


    /**
     * Passes the given scope instance to the callback of every factory of this scope.
     */
    fun closeInstance(instance: Scope){
        // Factories without a callback are skipped.
        factories.forEach { it.callback?.accept(InstanceCallbackEvent(instance = instance))}
    }
}
