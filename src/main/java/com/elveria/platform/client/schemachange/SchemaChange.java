/*
 * Describes column changes as small immutable value objects whose fields are set only in their
 * constructors. The interface declares no methods of its own, so code holding a SchemaChange must
 * test its concrete class before reading any fields. A list of these is what EvolutionManager
 * extracts and applies and what Callback receives once the server has applied them. Move holds the
 * target of a position change, and each kind's toString gives a one-line form in which data types
 * are reduced to their category.
 */
package com.elveria.platform.client.schemachange;

import com.elveria.platform.client.Table;

import cz.calvadex.DataType;

import java.util.List;
import java.util.concurrent.Future;

/**
 * One change of a table's columns. Factory turns each kind into its DDL message and SQL.
 */
public interface SchemaChange {

    /**
     * Only AddColumn and UpdateColumnType have static factories; DropColumn, RenameColumn,
     * UpdateColumnPosition and UpdateColumnNullability are created with new.
     */
    static SchemaChange addColumn(String fieldName, DataType dataType) {
        return new AddColumn(fieldName, dataType);
    }

    static SchemaChange updateColumnType(String fieldName, DataType newDataType) {
        return new UpdateColumnType(fieldName, newDataType);
    }

    /**
     * Called once the server applied the changes; the future tells whether the caller took them
     * over.
     */
    interface Callback {
        Future<Boolean> call(String schemaName, String tableName, Table table, List<SchemaChange> schemaChanges);
    }

    final class AddColumn implements SchemaChange {
        private final String fieldName;
        private final DataType dataType;

        public AddColumn(String fieldName, DataType dataType) {
            this.fieldName = fieldName;
            this.dataType = dataType;
        }

        public String fieldName() {
            return fieldName;
        }

        public DataType dataType() {
            return dataType;
        }

        @Override
        public String toString() {
            // Only the category of the data type is printed, so two AddColumn values whose types
            // differ only in parameters within the same category print alike; dataType must be
            // non-null here.
            return "AddColumn{fieldName=" + fieldName + ", dataType=" + dataType.getCategory() + "}";
        }
    }

    final class DropColumn implements SchemaChange {
        private final String fieldName;

        public DropColumn(String fieldName) {
            this.fieldName = fieldName;
        }

        public String fieldName() {
            return fieldName;
        }

        @Override
        public String toString() {
            return "DropColumn{fieldName=" + fieldName + "}";
        }
    }

    /**
     * fieldName is the column's current name and newName the name it has after the change.
     */
    final class RenameColumn implements SchemaChange {
        private final String fieldName;
        private final String newName;

        public RenameColumn(String fieldName, String newName) {
            this.fieldName = fieldName;
            this.newName = newName;
        }

        public String fieldName() {
            return fieldName;
        }

        public String newName() {
            return newName;
        }

        @Override
        public String toString() {
            return "RenameColumn{fieldName=" + fieldName + ", newName=" + newName + "}";
        }
    }

    final class UpdateColumnType implements SchemaChange {
        private final String fieldName;
        private final DataType newDataType;

        public UpdateColumnType(String fieldName, DataType newDataType) {
            this.fieldName = fieldName;
            this.newDataType = newDataType;
        }

        public String fieldName() {
            return fieldName;
        }

        public DataType newDataType() {
            return newDataType;
        }

        @Override
        public String toString() {
            // As in AddColumn, only the category is printed, and getCategory is called on
            // newDataType, so it must be non-null for toString to work.
            return "UpdateColumnType{fieldName=" + fieldName + ", newDataType=" + newDataType.getCategory() + "}";
        }
    }

    /**
     * Has no field name of its own; the column being moved is move.fieldName(), and the target
     * comes from move.type() with its reference column.
     */
    final class UpdateColumnPosition implements SchemaChange {
        private final Move move;

        public UpdateColumnPosition(Move move) {
            this.move = move;
        }

        public Move move() {
            return move;
        }

        @Override
        public String toString() {
            return "UpdateColumnPosition{" + move + "}";
        }
    }

    final class UpdateColumnNullability implements SchemaChange {
        private final String fieldName;
        private final boolean newNullability;

        public UpdateColumnNullability(String fieldName, boolean newNullability) {
            this.fieldName = fieldName;
            this.newNullability = newNullability;
        }

        @Override
        public String toString() {
            return "UpdateColumnNullability{fieldName=" + fieldName + ", newNullability=" + newNullability + "}";
        }
    }

    /**
     * Where a column moves to: FIRST, LAST, or BEFORE/AFTER the reference column.
     */
    final class Move {
        public enum MoveType {
            FIRST, LAST, BEFORE, AFTER
        }

        /**
         * The constructor does not check that referenceFieldName fits the type, so a FIRST or LAST
         * move may carry null or any name.
         */
        private final MoveType type;
        private final String fieldName;
        private final String referenceFieldName;

        public Move(MoveType type, String fieldName, String referenceFieldName) {
            this.type = type;
            this.fieldName = fieldName;
            this.referenceFieldName = referenceFieldName;
        }

        public MoveType type() {
            return type;
        }

        public String fieldName() {
            return fieldName;
        }

        public String referenceFieldName() {
            return referenceFieldName;
        }

        @Override
        public String toString() {
            return "Move{type=" + type + ", fieldName=" + fieldName + ", referenceFieldName=" + referenceFieldName + "}";
        }
    }
}
