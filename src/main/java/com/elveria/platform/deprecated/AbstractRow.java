/*
 * Wraps one row write: the target table, its change type, and a partial row of column values.
 * Pooling lets one instance be rebound to another table and operation through resetRowMeta, or
 * unbound through clean.
 */
package com.elveria.platform.deprecated;

import com.elveria.platform.client.RowCreate;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.TableApi;
import com.elveria.platform.client.api.WriteOperation;

import com.google.common.base.Preconditions;

public abstract class AbstractRow implements WriteOperation, Row {

    private ChangeType changeType;

    private KuduTable table;

    private PartialRow row;

    private volatile boolean poolStatus = false;

    public AbstractRow(KuduTable table, ChangeType changeType) {
        // A null table leaves every field null, so the row stays unbound until resetRowMeta binds
        // it.
        if (table != null) {
            // Insert-only tables accept only INSERT and INSERT_IGNORE; any other type fails with
            // IllegalArgumentException.
            Preconditions.checkArgument((!table.insertOnly()
                            || changeType == ChangeType.INSERT || changeType == ChangeType.INSERT_IGNORE),
                    "Common or Cluster Table only support Insert Operation.");
            this.table = table;
            this.changeType = changeType;
            this.row = table.getSchema().newPartialRow();
        }
    }

    @Override
    public <T extends TableApi> T getTable() {
        // Unchecked cast: the caller picks T, and a wrong choice fails with ClassCastException
        // where the result is assigned.
        return (T) this.table;
    }

    public int getRemainedSize() {
        return 0;
    }

    public int getRowAllocSize() {
        // Adds the fixed-width buffer length to the remaining bytes of each variable-length
        // buffer, counting nulls as 0; for example, 16 fixed bytes with buffers of 5 and 3
        // remaining give 24.
        int fixedLength = row.getRowAlloc().length;
        int varLength = row.getVarLengthData().stream().map((byteBuffer) -> byteBuffer != null ? byteBuffer.remaining() : 0).reduce(Integer::sum).orElse(0);
        return fixedLength + varLength;
    }

    public int getMemorySize() {
        return getRowAllocSize();
    }

    @Override
    public AbstractRow getRow() {
        return this;
    }

    public PartialRow getPartialRow() {
        return this.row;
    }

    public ChangeType type() {
        return changeType;
    }

    public void setValue(String columnName, Object value) {
        this.row.addObject(columnName, value);
    }

    public void setValue(int columnIndex, Object value) {
        // The index is looked up in the table's column name list, so it follows that list's order.
        String columnName = this.table.getColumnNames().get(columnIndex);
        this.setValue(columnName, value);
    }

    @Override
    public AbstractRow getWriteOperation() {
        return this;
    }

    @Override
    public void setPoolStatus() {
        this.poolStatus = true;
    }

    @Override
    public boolean getPoolStatus() {
        return this.poolStatus;
    }

    @Override
    public Row resetRowMeta(TableApi table, RowCreate.Operator operator) {
        KuduTable kuduTable = (KuduTable) table;
        Preconditions.checkArgument((!kuduTable.insertOnly()
                        || changeType == ChangeType.INSERT || changeType == ChangeType.INSERT_IGNORE),
                "Common or Cluster Table only support Insert Operation.");
        // The type comes from the operator's name in upper case, so an operator named upsert gives
        // UPSERT; a name with no matching constant throws IllegalArgumentException.
        this.changeType = ChangeType.valueOf(operator.name().toUpperCase());
        // The same table instance reuses the existing partial row after a reset; any other table
        // gets a new row from its schema.
        if (this.table != null && this.table == kuduTable) {
            this.row.reset();
        } else {
            this.table = kuduTable;
            this.row = kuduTable.getSchema().newPartialRow();
        }

        return this;
    }

    @Override
    public void clean() {
        this.changeType = null;
        this.table = null;
        this.row = null;
    }

    @Override
    public String toString() {
        return "AbstractRow{" +
                "changeType=" + changeType +
                ", table=" + table +
                ", row=" + row +
                '}';
    }
}
