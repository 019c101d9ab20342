package app.cap.device

import app.ble.parsing.splitWords
import io.reactivex.functions.Function

internal object BytesToStringList : Function<ByteArray, List<String>> {
    /**
     * Splitting into words is delegated to splitWords from the parsing package.
     */
    override fun apply(it: ByteArray): List<String> = it.splitWords()
}
