package actions

/**
 * A callback without arguments.
 */
interface ActionCallback {
    /**
     * Declared as operator invoke, so an instance can be called like a function, as in callback().
     */
    operator fun invoke()
}
