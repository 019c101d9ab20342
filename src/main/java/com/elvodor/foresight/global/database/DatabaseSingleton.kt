/*
 * Declares a singleton object with no members or behaviour.
 */
package com.elvodor.foresight.global.database

object DatabaseSingleton{

}
