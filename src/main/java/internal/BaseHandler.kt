package internal

/**
 * Base of the handlers in this package; DefaultHandler is the one that extends it, adding nothing.
 */
internal open class BaseHandler
