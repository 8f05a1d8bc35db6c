/*
 * Turns a flat list of parsed nodes into a NodeTable and walks expression trees depth-first. The
 * builder sorts nodes by kind and merges table-level primary key names into each column's
 * constraints. It then appends partition-only columns and uses the walker to find column names
 * inside the partition expressions. NodeTable converts the resulting InternalField lists into
 * FieldSchema lists, and verbose renders only the expression nodes as one normalised lower-case
 * string.
 */
package com.elveria.platform.bulkload.adapt.parser;

import com.elveria.platform.bulkload.adapt.parser.expression.ColumnExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.Expression;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.multi.UnevaluableTable;
import com.elveria.platform.util.Util;

import cz.calvadex.DataType;
import cz.calvadex.FieldSchema;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class NodeVisitor {

    /**
     * Table view built once from InternalField lists; each of the four lists keeps finalFields
     * order, and the getters return the internal lists themselves, not copies.
     */
    public static class NodeTable implements UnevaluableTable {

        private final List<FieldSchema> finalFields = new ArrayList<>();

        private final List<FieldSchema> finalPrimaryKeys = new ArrayList<>();

        private final List<FieldSchema> finalGeneratedColumns = new ArrayList<>();

        private final List<FieldSchema> finalPartitionColumns = new ArrayList<>();

        public NodeTable(List<InternalField> finalFields, List<InternalField> finalPrimaryKeys,
                         List<InternalField> finalGeneratedColumns, List<InternalField> finalPartitionColumns) {
            // Membership in the other three lists is tested with contains on InternalField, which
            // does not override equals, so an entry counts only if it is the same object found in
            // finalFields; the builder keeps this true by passing the same instances.
            for (InternalField field : finalFields) {
                // Only name and type go into the schema; the constraint flags survive only through
                // which lists a field lands in.
                FieldSchema fieldSchema = FieldSchema.newBuilder().setName(field.name()).setType(field.type()).build();
                this.finalFields.add(fieldSchema);
                if (finalPrimaryKeys.contains(field)) {
                    this.finalPrimaryKeys.add(fieldSchema);
                }
                if (finalGeneratedColumns.contains(field)) {
                    this.finalGeneratedColumns.add(fieldSchema);
                }
                if (finalPartitionColumns.contains(field)) {
                    this.finalPartitionColumns.add(fieldSchema);
                }
            }
        }

        public List<FieldSchema> getFinalFields() {
            return finalFields;
        }

        public List<FieldSchema> getFinalPrimaryKeys() {
            return finalPrimaryKeys;
        }

        public List<FieldSchema> getFinalGeneratedColumns() {
            return finalGeneratedColumns;
        }

        public List<FieldSchema> getFinalPartitionColumns() {
            return finalPartitionColumns;
        }

        @Override
        public String toString() {
            return "NodeTable{" +
                    "finalFields=" + finalFields +
                    ", finalPrimaryKeys=" + finalPrimaryKeys +
                    ", finalGeneratedColumns=" + finalGeneratedColumns +
                    ", finalPartitionColumns=" + finalPartitionColumns +
                    '}';
        }
    }

    /**
     * Pre-order walk: caller runs on each Expression before its children; non-expression nodes
     * such as fields, key lists, EMPTY and nulls are skipped. The cast to T is unchecked, so the
     * callback receives every expression whatever T is, which is why the partition lookup tests
     * instanceof. Anything thrown by caller is wrapped in a RuntimeException.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Expression> void visit(List<InternalNode> expressions, Util.InternalCaller<T, Object> caller) {
        for (InternalNode internalNode : expressions) {
            if (internalNode instanceof Expression) {
                Expression expression = (Expression) internalNode;
                try {
                    caller.call((T) expression);
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
                List<Expression> childExpressions = expression.children();
                // Leaves return an empty list and a null list is treated as a leaf; a
                // NullExpression reaching this point throws UnsupportedOperationException from
                // children().
                if (childExpressions == null || childExpressions.isEmpty()) {
                    continue;
                }
                // Re-typed to InternalNode so the same method can recurse; recursion depth equals
                // the nesting depth of the expression.
                List<InternalNode> childNodes = childExpressions.stream().map(expression1 -> (InternalNode) expression1).collect(Collectors.toList());
                visit(childNodes, caller);
            }
        }
    }

    /**
     * The unchecked cast lets the call site pick the Table type, but the object is always a
     * NodeTable, so asking for a type NodeTable does not implement fails with ClassCastException
     * at the call site.
     */
    @SuppressWarnings({"unchecked", "OptionalUsedAsFieldOrParameterType"})
    public static <T extends Table> T visit(List<InternalNode> internalNodes) {

        List<InternalField> fields = new ArrayList<>();
        List<PrimaryKeyFields> primaryKeyFields = new ArrayList<>();
        List<PartitionedByFields> partitionedByFields = new ArrayList<>();
        List<InternalNode> partitionExpressions = new ArrayList<>();

        // 1.1) gather all the fields & primary keys together
        for (InternalNode internalNode : internalNodes) {
            // Every top-level Expression is treated as part of the partition clause; an unknown
            // node kind aborts the whole build with a RuntimeException.
            if (internalNode instanceof InternalField) {
                fields.add(((InternalField) internalNode));
            } else if (internalNode instanceof PrimaryKeyFields) {
                primaryKeyFields.add(((PrimaryKeyFields) internalNode));
            } else if (internalNode instanceof PartitionedByFields) {
                partitionedByFields.add(((PartitionedByFields) internalNode));
            } else if (internalNode instanceof Expression) {
                partitionExpressions.add(internalNode);
            } else if (internalNode instanceof InternalNode.Empty) {
                // skip
            } else {
                throw new RuntimeException("Unknown internal node: " + internalNode);
            }
        }

        // 1.2) take out all the primary key strings
        Set<String> primaryKeys = primaryKeyFields.stream().flatMap(pkFields -> Arrays.stream(pkFields.names())).collect(Collectors.toSet());

        // 2.1) assemble all the fields => add primary key info
        List<InternalField> finalFields = new ArrayList<>();
        List<InternalField> finalPrimaryKeys = new ArrayList<>();
        List<InternalField> finalGeneratedColumns = new ArrayList<>();
        // A column becomes a key if it was declared as one inline or its name appears in any
        // primary key list; e.g. columns a, b with a key list [b] give finalPrimaryKeys [b].
        // Matching is exact and case-sensitive, and key names that match no column are dropped
        // without notice.
        for (InternalField field : fields) {
            InternalColConstraints constraints = field.constraints();
            // A new Impl is needed because Impl has no setters and the incoming object may be the
            // shared INSTANCE.
            constraints = InternalColConstraints.Impl.of(
                    constraints.nullable(),
                    constraints.primaryKey() | primaryKeys.contains(field.name()),
                    constraints.generatedColumn());

            // The type is rebuilt so its nullable setting comes from the constraint rather than
            // from the parsed type.
            DataType dataType = field.type().toBuilder().setNullable(constraints.nullable()).build();
            InternalField finalField = InternalField.of(field.name(), dataType, constraints);
            finalFields.add(finalField);
            if (constraints.primaryKey()) {
                finalPrimaryKeys.add(finalField);
            }
            if (constraints.generatedColumn()) {
                finalGeneratedColumns.add(finalField);
            }
        }

        // 2.2) assemble all the fields => add partitioned field info
        partitionedByFields.forEach(newPartitionedByFields -> Arrays.asList(newPartitionedByFields.partitionedFields()).forEach(internalField -> {
            // Partition-only columns are appended after all regular columns, in clause order, and
            // never enter the key or generated lists, even if their own constraints set those
            // flags.
            InternalColConstraints constraints = internalField.constraints();
            DataType dataType = internalField.type().toBuilder().setNullable(constraints.nullable()).build();
            InternalField finalField = InternalField.of(internalField.name(), dataType, constraints);
            finalFields.add(finalField);
        }));

        // 2.3) assemble all the fields => match PARTITION [BY] expression
        Map<String, InternalField> nameToFieldMap = finalFields.stream().collect(Collectors.toMap(InternalField::name, Function.identity()));

        // Duplicate names in finalFields make the toMap call above throw IllegalStateException, so
        // every column name must be unique. The walk keeps each matched column once, in first-seen
        // order; e.g. expressions f(a), a, b where b is not a column give [a].
        List<InternalField> finalPartitionColumns = new ArrayList<>();
        visit(partitionExpressions, expression -> {
            if (expression instanceof ColumnExpression) {
                ColumnExpression columnExpr = (ColumnExpression) expression;
                // Names that match no column are skipped, so a misspelt partition column is
                // ignored rather than reported.
                InternalField partitionField = nameToFieldMap.getOrDefault(columnExpr.columnName(), null);
                if (partitionField != null && !finalPartitionColumns.contains(partitionField)) {
                    finalPartitionColumns.add(partitionField);
                }
            }
            return null;
        });

        // 3) build the table now
        return (T) new NodeTable(finalFields, finalPrimaryKeys, finalGeneratedColumns, finalPartitionColumns);
    }

    /**
     * Joins only the top-level expressions with ", ", collapses runs of whitespace and strips
     * spaces around parentheses. It lower-cases with the root locale so the result does not depend
     * on the default locale; e.g. "Days( ts )" becomes "days(ts)". A space after a closing
     * parenthesis is removed too, so "f(x) desc" becomes "f(x)desc".
     */
    public static String verbose(List<InternalNode> internalNodes) {
        List<String> strings = new ArrayList<>();
        for (InternalNode internalNode : internalNodes) {
            if (internalNode instanceof Expression) {
                strings.add(internalNode.toString());
            }
        }
        return StringUtils.join(strings, ", ")
                .replaceAll("\\s{2,}", " ")
                .replaceAll("\\s*\\(\\s*", "(")
                .replaceAll("\\s*\\)\\s*", ")")
                .toLowerCase(Locale.ROOT);
    }
}
