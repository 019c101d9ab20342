/*
 * Maps an oxygen reading to a color or drawable resource ID using one fixed cutoff, where 90 or
 * more counts as normal.
 */
package app.colors.codes

import android.content.Context
import com.elvodor.omronconnect.R

class OxygenColorManager(context: Context) {
    private fun getOxygenRangeColor(oxygen: Int): Int{
        return if(isOxygenNormal(oxygen)){
            R.color.oxygen_normal_range_color
        } else{
            R.color.oxygen_outside_normal_range_color
        }
    }

    private fun getOxygenDrawable(oxygen: Int): Int{
        return if(isOxygenNormal(oxygen)){
            R.drawable.shape_oxygen_normal
        } else{
            R.drawable.shape_oxygen_not_normal
        }
    }

    /**
     * Long.toInt keeps only the low 32 bits, so a value beyond the Int range wraps before the
     * cutoff is applied.
     */
    fun getOxygenDrawableFromLong(oxygen: Long): Int{
        return getOxygenDrawable(oxygen.toInt())
    }

    fun getOxygenColor(oxygen: Int): Int{
        return getOxygenRangeColor(oxygen)
    }
    /**
     * This gives the same result as getOxygenColor for every input.
     */
    fun getOxygenColorForValue(oxygen: Int):Int {
        return if(isOxygenNormal(oxygen)){
            R.color.oxygen_normal_range_color
        }
        else{
            R.color.oxygen_outside_normal_range_color
        }
    }

    /**
     * The cutoff is inclusive: 90 is normal and 89 is not.
     */
    private fun isOxygenNormal(oxygen: Int):Boolean{
        return oxygen>=90
    }
}
