package internal

/**
 * Handler that adds nothing to [BaseHandler].
 */
internal open class DefaultHandler : BaseHandler()
