/*
 * Holds an unsigned 32-bit value in a Long and can be built only through parse, which range-checks
 * the text. Equality, hashing and printing all use the stored number.
 */
package app.numeric

class UnsignedInt private constructor(private val value: Long) {

    companion object UnsignedIntFactory {
        val zero = UnsignedInt(0)

        /**
         * Accepts 0 through 4294967295. "4294967296" and "-1" fail the range checks, and
         * non-numeric text fails in toLong, all with NumberFormatException.
         */
        fun parse(value: String): UnsignedInt {
            val parsed = value.toLong()
            if (parsed < 0) {
                throw NumberFormatException("Negative values are not allowed. The value $value is negative.")
            } else if (parsed > 4294967295L) {
                throw NumberFormatException("The value $value exceeds the maximum allowed value = ${0xFFFFFFFFL}")
            }

            return UnsignedInt(parsed)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is UnsignedInt && other.value == value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "$value"
    }
}
