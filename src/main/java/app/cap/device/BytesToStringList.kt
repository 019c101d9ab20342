package app.cap.device

import app.ble.parsing.convertToString
import io.reactivex.functions.Function

internal object BytesToStringList : Function<ByteArray, List<String>> {
    /**
     * Splitting into words is delegated to convertToString from the parsing package.
     */
    override fun apply(it: ByteArray): List<String> = it.convertToString()
}
