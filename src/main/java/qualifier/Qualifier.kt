package qualifier

/** Names one of several definitions of the same type within a scope. */
interface Qualifier
