/*
 * Holds an integer value with a decimal exponent, a unit and an index; equality and hashing cover
 * all four fields.
 */
package sensor.data;

import java.math.BigDecimal;

public class ScaledValue {

    public int index;

    public int value;

    /**
     * Scale exponent part of the value.
     */
    public int exponent;

    /**
     * Unit of the value.
     */
    public int unit;

    /**
     * The BigDecimal scale is the negated exponent, so the result is value times ten to the
     * exponent: 365 with exponent -1 becomes scale 1, which is 36.5.
     */
    public BigDecimal toBigDecimal() {
        return BigDecimal.valueOf(value, -exponent);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ScaledValue))
            return false;
        ScaledValue other = (ScaledValue) o;
        return (index == other.index && value == other.value
                && exponent == other.exponent && unit == other.unit);
    }

    @Override
    public int hashCode() {
        // Folds the same four fields compared by equals, so equal objects hash alike. Overflow
        // wraps silently; with all fields zero the result is 59^4 = 12117361.
        return ((((((index + 59)
                * 59 + value) * 59) + exponent) * 59) + unit);
    }

    @Override
    public String toString() {
        return "{ index=" + index + ", value=" + value
                + ", exponent=" + exponent + ", unit=" + unit + " }";
    }
}
