/*
 * Maps Boolean to 1/0 and back; any int but 1 is false.
 */
package com.elvodor.foresight.global.utils.extensions

fun booleanFromInt(int: Int) : Boolean{
    return int == 1
}

fun Boolean.intFromBoolean() : Int{
    return if (this) 1 else 0
}
