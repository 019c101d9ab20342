/*
 * Defines the error kinds for database writes; each carries a message string that is logged on
 * failure.
 */
package com.elvodor.foresight.datamanagers.database

class DatabaseConstants {
    enum class DataBaseTypeError(val description: String) {
        InsertToDBError("Insert Into DB, Could not insert into the database"),
        CopyOrUpdateToDBError("Insert Into DB, Could not insert into the database"),
    }
}
