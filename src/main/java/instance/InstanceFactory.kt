package instance

import callback.InstanceCallback

/** Makes the instances of one definition of a scope; callback hears when a scope closes. */
class InstanceFactory<T>(val create: () -> T, val callback: InstanceCallback? = null)
