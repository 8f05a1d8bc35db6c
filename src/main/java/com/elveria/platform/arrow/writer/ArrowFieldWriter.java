package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.FieldVector;

/**
 * Appends the values of one column, row after row, to its Arrow vector. count is the index the next
 * value goes to; each subclass writes one vector type, the one its reader in arrow/reader reads.
 */
public abstract class ArrowFieldWriter {
    private final FieldVector valueVector;
    private final boolean nullable;
    protected int count;

    public ArrowFieldWriter(FieldVector valueVector) {
        this.valueVector = valueVector;
        this.nullable = valueVector.getField().isNullable();
    }

    public void setNull() {
        valueVector.setNull(count);
    }

    /**
     * Placeholder for a column the row did not set; the is-set bitmaps tell it from a value.
     */
    abstract void setDefaultValue();

    abstract void setValue(DataGetters row, int ordinal);

    /**
     * A column left unset takes the default value if it is not nullable and null otherwise. Example:
     * a DELETE row that sets only its key writes defaults for the other not-null columns.
     */
    public void write(DataGetters row, int ordinal, boolean isSet) {
        if (!isSet && !nullable) {
            setDefaultValue();
        } else if (!isSet || row.isNullAt(ordinal)) {
            setNull();
        } else {
            setValue(row, ordinal);
        }
        count++;
    }

    /**
     * Writes an element of an array, map or struct, which is always set.
     */
    void write(DataGetters row, int ordinal) {
        write(row, ordinal, true);
    }

    public void finish() {
        valueVector.setValueCount(count);
    }
}
