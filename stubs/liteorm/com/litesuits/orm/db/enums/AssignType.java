package com.litesuits.orm.db.enums;

/**
 * Stand-in for LiteOrm (not served): how a primary key gets its value.
 */
public enum AssignType {
    /** The object carries the key itself (any supported type); it must not be null. */
    BY_MYSELF,
    /**
     * SQLite assigns the key (an int/long/Integer/Long field): a key of 0 or null is left to
     * SQLite on save and the new row id is written back into the field.
     */
    AUTO_INCREMENT
}
