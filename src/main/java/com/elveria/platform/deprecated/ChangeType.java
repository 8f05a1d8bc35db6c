/*
 * Lists the row change types and gives each a one-byte code, taken from the number of its matching
 * Operation constant.
 */
package com.elveria.platform.deprecated;

public enum ChangeType {
    /**
     * Codes come from Operation numbers, not declaration order: INSERT is 1, SPLIT_ROWS 4, UPSERT
     * 5 and DELETE_IGNORE 12. Every number from 0 to 12 fits in a byte, so the casts keep the
     * value.
     */
    INSERT((byte) Operation.INSERT.getNumber()),
    UPDATE((byte) Operation.UPDATE.getNumber()),
    DELETE((byte) Operation.DELETE.getNumber()),
    SPLIT_ROWS((byte) Operation.SPLIT_ROW.getNumber()),
    UPSERT((byte) Operation.UPSERT.getNumber()),
    RANGE_LOWER_BOUND((byte) Operation.RANGE_LOWER_BOUND.getNumber()),
    RANGE_UPPER_BOUND((byte) Operation.RANGE_UPPER_BOUND.getNumber()),
    EXCLUSIVE_RANGE_LOWER_BOUND((byte) Operation.EXCLUSIVE_RANGE_LOWER_BOUND.getNumber()),
    INCLUSIVE_RANGE_UPPER_BOUND((byte) Operation.INCLUSIVE_RANGE_UPPER_BOUND.getNumber()),
    INSERT_IGNORE((byte) Operation.INSERT_IGNORE.getNumber()),
    UPDATE_IGNORE((byte) Operation.UPDATE_IGNORE.getNumber()),
    DELETE_IGNORE((byte) Operation.DELETE_IGNORE.getNumber());

    private final byte encodedByte;

    ChangeType(byte encodedByte) {
        this.encodedByte = encodedByte;
    }

    public byte toEncodedByte() {
        return this.encodedByte;
    }

    /**
     * Maps each operation to a fixed number; UNKNOWN (0) has no ChangeType counterpart.
     */
    enum Operation {
        /**
         * Unknown operation.
         */
        UNKNOWN(0),
        /**
         * Insert operation.
         */
        INSERT(1),
        /**
         * Update operation.
         */
        UPDATE(2),
        /**
         * Delete operation.
         */
        DELETE(3),
        /**
         * Upsert operation.
         */
        UPSERT(5),
        /**
         * Insert ignore operation.
         */
        INSERT_IGNORE(10),
        /**
         * Update ignore operation.
         */
        UPDATE_IGNORE(11),
        /**
         * Delete ignore operation.
         */
        DELETE_IGNORE(12),
        /**
         * Split rows operation.
         */
        SPLIT_ROW(4),
        /**
         * Range lower bound.
         */
        RANGE_LOWER_BOUND(6),
        /**
         * Range upper bound.
         */
        RANGE_UPPER_BOUND(7),
        /**
         * Exclusive range lower bound.
         */
        EXCLUSIVE_RANGE_LOWER_BOUND(8),
        /**
         * Inclusive range upper bound.
         */
        INCLUSIVE_RANGE_UPPER_BOUND(9);

        /**
         * The constants are declared out of numeric order, so read this field rather than
         * ordinal() for the code.
         */
        private final int number;

        Operation(int i) {
            this.number = i;
        }

        public int getNumber() {
            return number;
        }
    }
}
