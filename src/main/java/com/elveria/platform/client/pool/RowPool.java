package com.elveria.platform.client.pool;

import com.elveria.platform.client.api.Row;

import java.util.function.Supplier;

/**
 * Rows kept for reuse. The loader makes them on demand, up to the pool size, and each is marked
 * as pooled; a released row is handed out again.
 */
public abstract class RowPool {

    public enum Type {
        ARRAY
    }

    protected Supplier<Row> loader;

    public void initLoader(Supplier<Row> loader) {
        this.loader = loader;
    }

    /**
     * Null when every row of the pool is in use.
     */
    public abstract Row acquireRow();

    public abstract void releaseRow(Row row);

    public static class Builder {
        public static RowPool build(Type type, int size) {
            switch (type) {
                case ARRAY:
                    return new ArrayRowPool(size);
                default:
                    throw new UnsupportedOperationException(String.format("not support row pool type %s", type));
            }
        }
    }

    /**
     * The free rows as a stack in an array.
     */
    private static class ArrayRowPool extends RowPool {
        private final Row[] rows;
        private int free = 0;
        private int created = 0;

        private ArrayRowPool(int size) {
            this.rows = new Row[size];
        }

        @Override
        public synchronized Row acquireRow() {
            if (free > 0) {
                Row row = rows[--free];
                rows[free] = null;
                return row;
            }
            if (created < rows.length) {
                created++;
                Row row = loader.get();
                row.getWriteOperation().setPoolStatus();
                return row;
            }
            return null;
        }

        @Override
        public synchronized void releaseRow(Row row) {
            if (free < rows.length) {
                rows[free++] = row;
            }
        }
    }
}
