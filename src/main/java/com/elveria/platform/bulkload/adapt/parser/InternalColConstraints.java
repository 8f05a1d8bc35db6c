/*
 * Holds three column flags (nullable, primary key, generated) behind a read-only interface.
 * Instances come from Impl.of, while INSTANCE carries the defaults: nullable, not a key, not
 * generated. NodeVisitor rebuilds these through Impl.of when it merges table-level primary key
 * names into each column.
 */
package com.elveria.platform.bulkload.adapt.parser;

public interface InternalColConstraints {
    /**
     * Shared default built by the private constructor, so it takes the field initialisers:
     * nullable true, the other two false.
     */
    InternalColConstraints INSTANCE = new Impl();

    boolean nullable();

    boolean primaryKey();

    boolean generatedColumn();

    class Impl implements InternalColConstraints {
        private boolean nullable = true;
        private boolean primaryKey = false;
        private boolean generatedColumn = false;

        private Impl() {
        }

        /**
         * Sets every flag from its arguments, so the field initialisers matter only for INSTANCE;
         * Impl has no setters, so a changed flag always means a new object.
         */
        public static Impl of(boolean nullable, boolean primaryKey, boolean generatedColumn) {
            Impl impl = new Impl();
            impl.nullable = nullable;
            impl.primaryKey = primaryKey;
            impl.generatedColumn = generatedColumn;
            return impl;
        }

        @Override
        public boolean nullable() {
            return nullable;
        }

        @Override
        public boolean primaryKey() {
            return primaryKey;
        }

        @Override
        public boolean generatedColumn() {
            return generatedColumn;
        }

        @Override
        public String toString() {
            return "Impl{" +
                    "nullable=" + nullable +
                    ", primaryKey=" + primaryKey +
                    ", generatedColumn=" + generatedColumn +
                    '}';
        }
    }
}
