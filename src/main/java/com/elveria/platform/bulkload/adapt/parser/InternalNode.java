/*
 * Common type of every parsed node; EMPTY is a shared node with no content that NodeVisitor.visit
 * skips.
 */
package com.elveria.platform.bulkload.adapt.parser;

public interface InternalNode {
    InternalNode EMPTY = new Empty();


    class Empty implements InternalNode {

        private Empty() {
        }
    }
}
