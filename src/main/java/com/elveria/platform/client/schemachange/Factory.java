/*
 * Turns a column-level schema change into three forms for one table: a Ddl.TableChange message, a
 * lower-cased ALTER TABLE statement, and an edit of an IngestionV2.StreamSchema builder's field
 * list. Factory.Builder picks the implementation from the runtime subtype of SchemaChange, and
 * each implementation handles one change kind. The schema edits locate columns by case-insensitive
 * name and throw IOException when a column is missing. UpdateColumnPositionFactory keeps state
 * between calls, so buildTableChange must run on the same instance before buildTableSql.
 */
package com.elveria.platform.client.schemachange;

import cz.calvadex.DataType;
import cz.calvadex.FieldSchema;
import cz.calvadex.access.Ddl;
import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public interface Factory<T extends SchemaChange> {
    /**
     * Returns a protobuf change message that names only columns; schemaName and tableName are not
     * copied into it by any implementation here.
     */
    Ddl.TableChange buildTableChange(String schemaName, String tableName, T schemaChange);

    /**
     * Implementations collapse each whitespace run to one space and lower-case the whole
     * statement, including schema, table and column names.
     */
    String buildTableSql(String schemaName, String tableName, T schemaChange);

    /**
     * Mutates and returns the same builder passed in, so the caller can keep using either
     * reference.
     */
    IngestionV2.StreamSchema.Builder applySchemaChange(String schemaName, String tableName, T schemaChange, IngestionV2.StreamSchema.Builder tablePlanBuilder) throws IOException;

    class Builder {
        /**
         * Each call creates a fresh factory, so state that one factory keeps between calls never
         * carries over to another change; the wildcard return means callers must cast before
         * passing a concrete change.
         */
        public static Factory<? extends SchemaChange> build(SchemaChange schemaChange) {
            if (schemaChange instanceof SchemaChange.AddColumn) {
                return new AddColumnFactory();
            } else if (schemaChange instanceof SchemaChange.DropColumn) {
                return new DropColumnFactory();
            } else if (schemaChange instanceof SchemaChange.RenameColumn) {
                return new RenameColumnFactory();
            } else if (schemaChange instanceof SchemaChange.UpdateColumnType) {
                return new UpdateColumnTypeFactory();
            } else if (schemaChange instanceof SchemaChange.UpdateColumnPosition) {
                return new UpdateColumnPositionFactory();
            } else if (schemaChange instanceof SchemaChange.UpdateColumnNullability) {
                return new UpdateColumnNullabilityFactory();
            } else {
                throw new UnsupportedOperationException("not support schema change: " + schemaChange);
            }
        }
    }

    /**
     * The table change and the SQL both use IF NOT EXISTS, while the schema edit always appends a
     * new field at the end.
     */
    final class AddColumnFactory extends AbstractFactory<SchemaChange.AddColumn> {

        @Override
        public Ddl.TableChange buildTableChange(String schemaName, String tableName, SchemaChange.AddColumn addColumn) {
            return Ddl.TableChange
                    .newBuilder()
                    .setColumnAdd(Ddl.ColumnAdd.newBuilder()
                            .setColumn(FieldSchema.newBuilder()
                                    .setName(addColumn.fieldName())
                                    .setType(addColumn.dataType())
                                    .build()
                            )
                            .setIfNotExists(true)
                            .build()
                    ).build();
        }

        @Override
        public String buildTableSql(String schemaName, String tableName, SchemaChange.AddColumn addColumn) {
            String name = addColumn.fieldName();
            DataType dataType = addColumn.dataType();

            // For schema "S", table "T" and field "Name", this yields "ALTER TABLE S.T ADD COLUMN
            // IF NOT EXISTS Name " before the type text is appended and the result is lower-cased.
            String ddlSql = String.format("ALTER TABLE %s.%s ADD COLUMN IF NOT EXISTS %s ", schemaName, tableName, name);
            ddlSql += buildColumnTypeCondition(dataType);

            //合并多余空格，小写转换
            return ddlSql.replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        }

        @Override
        public IngestionV2.StreamSchema.Builder applySchemaChange(String schemaName, String tableName, SchemaChange.AddColumn addColumn, IngestionV2.StreamSchema.Builder tablePlanBuilder) throws IOException {
            // The new field always goes last in the list, whatever order the table's columns have
            // elsewhere.
            return tablePlanBuilder.addDataFields(IngestionV2.DataField
                    .newBuilder()
                    .setName(addColumn.fieldName())
                    .setType(addColumn.dataType())
                    .build()
            );
        }
    }

    /**
     * Drops use IF EXISTS in the table change and SQL, but the schema edit fails with IOException
     * if the column is absent.
     */
    final class DropColumnFactory extends AbstractFactory<SchemaChange.DropColumn> {

        @Override
        public Ddl.TableChange buildTableChange(String schemaName, String tableName, SchemaChange.DropColumn dropColumn) {
            return Ddl.TableChange
                    .newBuilder()
                    .setColumnDrop(Ddl.ColumnDrop.newBuilder()
                            .setName(dropColumn.fieldName())
                            .setIfExists(true)
                            .build()
                    ).build();
        }

        @Override
        public String buildTableSql(String schemaName, String tableName, SchemaChange.DropColumn dropColumn) {
            String name = dropColumn.fieldName();

            String ddlSql = String.format("ALTER TABLE %s.%s DROP COLUMN IF EXISTS %s ", schemaName, tableName, name);

            //合并多余空格，小写转换
            return ddlSql.replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        }

        @Override
        public IngestionV2.StreamSchema.Builder applySchemaChange(String schemaName, String tableName, SchemaChange.DropColumn dropColumn, IngestionV2.StreamSchema.Builder tablePlanBuilder) throws IOException {
            // Only the first field whose name matches case-insensitively is removed, and -1 stays
            // as the marker that nothing matched.
            int foundIndex = -1;
            List<IngestionV2.DataField> dataFields = tablePlanBuilder.getDataFieldsList();
            for (int i = 0; i < dataFields.size(); i++) {
                if (dropColumn.fieldName().equalsIgnoreCase(dataFields.get(i).getName())) {
                    foundIndex = i;
                    break;
                }
            }

            if (foundIndex == -1) {
                // The message formats the whole change object via its toString, not only the field
                // name.
                throw new IOException(String.format("dropColumn [%s] not exist in table schema [%s.%s].", dropColumn, schemaName, tableName));
            }

            // Removing by index shifts every later field down by one position.
            return tablePlanBuilder.removeDataFields(foundIndex);
        }
    }

    /**
     * Only the name changes; the field keeps its index and every other attribute because it is
     * copied with toBuilder.
     */
    final class RenameColumnFactory extends AbstractFactory<SchemaChange.RenameColumn> {

        @Override
        public Ddl.TableChange buildTableChange(String schemaName, String tableName, SchemaChange.RenameColumn renameColumn) {
            // The ColumnChange carries the old name in name and the target in newName, with no
            // type set.
            return Ddl.TableChange
                    .newBuilder()
                    .setColumnChange(Ddl.ColumnChange.newBuilder()
                            .setName(renameColumn.fieldName())
                            .setNewName(renameColumn.newName())
                            .build()
                    ).build();
        }

        @Override
        public String buildTableSql(String schemaName, String tableName, SchemaChange.RenameColumn renameColumn) {
            String oldName = renameColumn.fieldName();
            String newName = renameColumn.newName();

            String ddlSql = String.format("ALTER TABLE %s.%s RENAME COLUMN %s TO %s ", schemaName, tableName, oldName, newName);

            //合并多余空格，小写转换
            return ddlSql.replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        }

        @Override
        public IngestionV2.StreamSchema.Builder applySchemaChange(String schemaName, String tableName, SchemaChange.RenameColumn renameColumn, IngestionV2.StreamSchema.Builder tablePlanBuilder) throws IOException {
            int foundIndex = -1;
            // The builder stays null until a match is found, and the -1 check below throws before
            // it could be used.
            IngestionV2.DataField.Builder dataFieldBuilder = null;
            List<IngestionV2.DataField> dataFields = tablePlanBuilder.getDataFieldsList();
            for (int i = 0; i < dataFields.size(); i++) {
                if (renameColumn.fieldName().equalsIgnoreCase(dataFields.get(i).getName())) {
                    foundIndex = i;
                    dataFieldBuilder = dataFields.get(i).toBuilder();
                    break;
                }
            }

            if (foundIndex == -1) {
                throw new IOException(String.format("renameColumn [%s] not exist in table schema [%s.%s].", renameColumn, schemaName, tableName));
            }

            dataFieldBuilder.setName(renameColumn.newName());
            // setDataFields replaces the entry in place, so for [a, b, c] renaming b to x gives
            // [a, x, c].
            return tablePlanBuilder.setDataFields(foundIndex, dataFieldBuilder.build());
        }
    }


    /**
     * A type change reuses ColumnChange with setNewType instead of setNewName, and keeps the
     * column's position and name.
     */
    final class UpdateColumnTypeFactory extends AbstractFactory<SchemaChange.UpdateColumnType> {

        @Override
        public Ddl.TableChange buildTableChange(String schemaName, String tableName, SchemaChange.UpdateColumnType updateColumnType) {
            return Ddl.TableChange
                    .newBuilder()
                    .setColumnChange(Ddl.ColumnChange.newBuilder()
                            .setName(updateColumnType.fieldName())
                            .setNewType(updateColumnType.newDataType())
                            .build()
                    ).build();
        }

        @Override
        public String buildTableSql(String schemaName, String tableName, SchemaChange.UpdateColumnType updateColumnType) {
            String name = updateColumnType.fieldName();
            DataType updateType = updateColumnType.newDataType();

            // The type text comes from the shared buildColumnTypeCondition, so ADD COLUMN and
            // CHANGE COLUMN TYPE spell types the same way.
            String updateTypeSql = buildColumnTypeCondition(updateType);
            String ddlSql = String.format("ALTER TABLE %s.%s CHANGE COLUMN %s TYPE %s ", schemaName, tableName, name, updateTypeSql);

            //合并多余空格，小写转换
            return ddlSql.replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        }

        @Override
        public IngestionV2.StreamSchema.Builder applySchemaChange(String schemaName, String tableName, SchemaChange.UpdateColumnType updateColumnType, IngestionV2.StreamSchema.Builder tablePlanBuilder) throws IOException {
            int foundIndex = -1;
            IngestionV2.DataField.Builder dataFieldBuilder = null;
            List<IngestionV2.DataField> dataFields = tablePlanBuilder.getDataFieldsList();
            for (int i = 0; i < dataFields.size(); i++) {
                if (updateColumnType.fieldName().equalsIgnoreCase(dataFields.get(i).getName())) {
                    foundIndex = i;
                    dataFieldBuilder = dataFields.get(i).toBuilder();
                    break;
                }
            }

            if (foundIndex == -1) {
                throw new IOException(String.format("updateColumnType [%s] not exist in table schema [%s.%s].", updateColumnType, schemaName, tableName));
            }

            // Only the type is replaced; the name and other attributes of the matched field stay
            // as they were.
            dataFieldBuilder.setType(updateColumnType.newDataType());
            return tablePlanBuilder.setDataFields(foundIndex, dataFieldBuilder.build());
        }
    }

    /**
     * Moves one column FIRST, BEFORE or AFTER a reference column in all three outputs.
     */
    final class UpdateColumnPositionFactory extends AbstractFactory<SchemaChange.UpdateColumnPosition> {

        /**
         * Set only by buildTableChange and read by buildTableSql, so buildTableSql on an instance
         * that has not yet built a table change has no move type to print.
         */
        private Ddl.ColumnMoveType columnMoveType;

        @Override
        public Ddl.TableChange buildTableChange(String schemaName, String tableName, SchemaChange.UpdateColumnPosition updateColumnPosition) {
            // Maps the change's move kind one-to-one onto the Ddl enum; any other kind is rejected
            // here, before a message or SQL is produced.
            switch (updateColumnPosition.move().type()) {
                case FIRST: {
                    columnMoveType = Ddl.ColumnMoveType.FIRST;
                    break;
                }
                case BEFORE: {
                    columnMoveType = Ddl.ColumnMoveType.BEFORE;
                    break;
                }
                case AFTER: {
                    columnMoveType = Ddl.ColumnMoveType.AFTER;
                    break;
                }
                default:
                    throw new UnsupportedOperationException("not support updateColumnPosition move type: " + updateColumnPosition.move().type());
            }

            return Ddl.TableChange
                    .newBuilder()
                    .setMove(Ddl.ColumnMove.newBuilder()
                            .setType(columnMoveType)
                            .setColumnName(updateColumnPosition.move().fieldName())
                            .setReferenceColumnName(updateColumnPosition.move().referenceFieldName())
                            .build()
                    ).build();
        }

        @Override
        public String buildTableSql(String schemaName, String tableName, SchemaChange.UpdateColumnPosition updateColumnPosition) {
            SchemaChange.Move move = updateColumnPosition.move();
            // The move keyword comes from the enum name, and a null reference leaves a trailing
            // gap, so "c FIRST  " collapses to "c first ".
            String ddlSql = String.format("ALTER TABLE %s.%s CHANGE COLUMN %s %s %s ", schemaName, tableName,
                    move.fieldName(),
                    columnMoveType.name(),
                    move.referenceFieldName() == null ? "" : move.referenceFieldName());
            //合并多余空格，小写转换
            return ddlSql.replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        }


        @Override
        public IngestionV2.StreamSchema.Builder applySchemaChange(String schemaName, String tableName, SchemaChange.UpdateColumnPosition updateColumnPosition, IngestionV2.StreamSchema.Builder tablePlanBuilder) throws IOException {
            SchemaChange.Move move = updateColumnPosition.move();

            // Both indexes start at -1 and are filled independently in one pass; the loop stops
            // once both the moved and the reference column are found.
            int fromIndex = -1;
            int toIndex = -1;
            IngestionV2.DataField fromDataField = null;
            List<IngestionV2.DataField> dataFields = tablePlanBuilder.getDataFieldsList();
            for (int i = 0; i < dataFields.size(); i++) {
                IngestionV2.DataField dataField = dataFields.get(i);
                if (fromIndex == -1
                        && move.fieldName().equalsIgnoreCase(dataField.getName())) {
                    fromIndex = i;
                    fromDataField = dataField;
                }
                if (toIndex == -1
                        && move.referenceFieldName().equalsIgnoreCase(dataField.getName())) {
                    toIndex = i;
                }
                if (fromIndex != -1 && toIndex != -1) {
                    break;
                }
            }

            // Both the moved column and the reference column must exist, whatever the move type,
            // otherwise IOException is thrown.
            if (fromIndex == -1 || toIndex == -1) {
                throw new IOException(String.format("updateColumnPosition [%s] not exist in table schema [%s.%s].", updateColumnPosition, schemaName, tableName));
            }

            //先移除fromIndex
            tablePlanBuilder.removeDataFields(fromIndex);
            //移除后重新定位参考列的下标
            dataFields = tablePlanBuilder.getDataFieldsList();
            // Example: [a, b, c, d], moving a AFTER c: after removal the list is [b, c, d], and c
            // is now at 1, not 2.
            for (int i = 0; i < dataFields.size(); i++) {
                IngestionV2.DataField dataField = dataFields.get(i);
                if (move.referenceFieldName().equalsIgnoreCase(dataField.getName())) {
                    toIndex = i;
                    break;
                }
            }

            //再插入到目标位置
            switch (move.type()) {
                // FIRST ignores the reference position and inserts at index 0.
                case FIRST: {
                    toIndex = 0;
                    break;
                }
                // BEFORE reuses the reference column's new index, so moving d BEFORE b in [a, b,
                // c, d] gives [a, d, b, c].
                case BEFORE: {
                    //插入到参考列当前的位置
                    break;
                }
                // AFTER targets the slot after the reference; moving a AFTER d in [a, b, c, d]
                // leaves [b, c, d], d at 2 equals the last index, so a is appended, giving [b, c,
                // d, a].
                case AFTER: {
                    //参考列为最后一列时直接追加到末尾
                    if (toIndex + 1 == dataFields.size()) {
                        return tablePlanBuilder.addDataFields(fromDataField);
                    } else {
                        toIndex++;
                    }
                    break;
                }
                default:
                    throw new UnsupportedOperationException("not support updateColumnPosition move type: " + move.type());
            }

            // Inserting at an index shifts the field there and every later field right by one; for
            // a AFTER c this inserts at 2, giving [b, c, a, d].
            return tablePlanBuilder.addDataFields(toIndex, fromDataField);
        }
    }

    /**
     * Factory.Builder still returns this factory for nullability changes, but each of its three
     * methods throws UnsupportedOperationException.
     */
    final class UpdateColumnNullabilityFactory extends AbstractFactory<SchemaChange.UpdateColumnNullability> {


        @Override
        public Ddl.TableChange buildTableChange(String schemaName, String tableName, SchemaChange.UpdateColumnNullability updateColumnNullability) {
            // The message names the schema, table and change so the failing request can be
            // identified.
            throw new UnsupportedOperationException(String.format("not support %s.%s %s", schemaName, tableName, updateColumnNullability));
        }

        @Override
        public String buildTableSql(String schemaName, String tableName, SchemaChange.UpdateColumnNullability updateColumnNullability) {
            throw new UnsupportedOperationException(String.format("not support %s.%s %s", schemaName, tableName, updateColumnNullability));
        }

        @Override
        public IngestionV2.StreamSchema.Builder applySchemaChange(String schemaName, String tableName, SchemaChange.UpdateColumnNullability updateColumnNullability, IngestionV2.StreamSchema.Builder tablePlanBuilder) throws IOException {
            throw new UnsupportedOperationException(String.format("not support %s.%s %s", schemaName, tableName, updateColumnNullability));
        }
    }
}
