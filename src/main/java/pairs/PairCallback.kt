package pairs

/**
 * A callback receiving two messages.
 */
interface PairCallback {
    /**
     * Both parameters are non-null Strings, so Kotlin callers cannot pass null.
     */
    fun onPair(firstMessage: String, secondMessage: String)
}
