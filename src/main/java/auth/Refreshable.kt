/*
 * Base type for anything that offers a parameterless refresh action.
 */
package auth

abstract class Refreshable {

    abstract fun refresh()
}
