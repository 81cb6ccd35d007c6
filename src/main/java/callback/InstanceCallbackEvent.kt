package callback

import scope.Scope

/** Tells a factory's callback which scope instance is closing. */
class InstanceCallbackEvent(val instance: Scope)

fun interface InstanceCallback {
    fun accept(event: InstanceCallbackEvent)
}
