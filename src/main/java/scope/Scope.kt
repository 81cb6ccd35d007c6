package scope

/** A live instance of a ScopeDefinition, handed to the factories' callbacks when it closes. */
class Scope(val definition: ScopeDefinition)
