/*
 * Turns SQL text fragments into the bulk-load layer's internal model: column definitions become
 * InternalField nodes with DataType descriptors, primary keys and partition clauses become their
 * own nodes, and partition values and transforms become Expression trees. Each public entry method
 * builds a generated lexer and parser over the text through getInternalSqlParser, runs one grammar
 * rule, and hands the tree to a fresh CZSQLParserVisitor, so the visitor's field-id counter starts
 * over on every call. Syntax errors become ParserException through LogErrorListener and end the
 * parse. Grammar forms the visitor does not handle raise ParserException built by
 * UnsupportedParserException. Names of columns, partition keys and struct members are lowercased
 * with Locale.ROOT.
 */
package com.elveria.platform.bulkload.adapt.parser;

import com.elveria.platform.bulkload.adapt.parser.expression.BinaryExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.ColumnExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.Expression;
import com.elveria.platform.bulkload.adapt.parser.expression.FunctionExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.ListExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.LiteralExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.NullExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.OptionalExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.SortItemExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.SortOrderExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.UnaryExpression;
import com.elveria.platform.parser.CZLexer;
import com.elveria.platform.parser.CZParser;
import com.elveria.platform.parser.CZParserBaseVisitor;

import cz.calvadex.ArrayTypeInfo;
import cz.calvadex.CharTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.DecimalTypeInfo;
import cz.calvadex.IntervalDayTimeInfo;
import cz.calvadex.IntervalUnit;
import cz.calvadex.IntervalYearMonthInfo;
import cz.calvadex.MapTypeInfo;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.TimestampInfo;
import cz.calvadex.TimestampUnit;
import cz.calvadex.VarCharTypeInfo;
import cz.calvadex.VectorNumberType;
import cz.calvadex.VectorTypeInfo;
import org.apache.commons.lang.StringUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.Interval;
import org.antlr.v4.runtime.tree.ParseTree;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state apart from the static logger; each call builds its own lexer, parser, listener
 * and visitor, so repeated calls on one instance carry nothing from one parse to the next.
 */
public final class CZSQLParser {
    private static final Logger LOG = LoggerFactory.getLogger(CZSQLParser.class);

    /**
     * Parses a complete CREATE TABLE statement and returns the column nodes first, then the
     * partition node, then the transform-partition expression when present. Each column node is a
     * field, a primary-key node or InternalNode.EMPTY. The first syntax error throws
     * ParserException from the listener instead of returning a partial list.
     */
    public List<InternalNode> parserCreateSql(String sql) {
        CZParser parser = getInternalSqlParser(sql);
        CZParser.CreateTableStatementContext context = parser.createTableStatement();
        CZSQLParserVisitor visitor = new CZSQLParserVisitor();
        return visitor.visitCreateTableStatement(context);
    }

    /**
     * Normalises a partition spec so unquoted values become quoted literals before parsing. Only
     * the text inside the first "partition(...)" match is kept; if there is no match, the whole
     * input is treated as the comma-separated key=value list. For example "PARTITION (pt=abc,
     * dt='x')" becomes "partition (pt='abc', dt='x')" and parses to one OptionalExpression holding
     * two "=" list expressions.
     */
    public List<InternalNode> parserPartitionSpecValuesSql(String partitionSql) {
        // 先提取partition部分
        Pattern pattern = Pattern.compile("\\bpartition\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(partitionSql);
        if (matcher.find()) {
            partitionSql =  matcher.group(1).trim();
        }
        // 如下格式的sql需要处理
        // pt=${yyyy}${mm}${dd},dt=${yyyy}-${mm}-${dd}
        String[] pairs = partitionSql.split(",");
        List<String> keyValues = new ArrayList<>();
        for (String pair : pairs) {
            // 处理每一个 key=value 对
            String processed = pair.trim().replaceAll("([^=]+=)(?!['\"])(.*)", "$1'$2'");
            keyValues.add(processed.trim());
        }
        // The rebuilt clause always uses the lowercase keyword and ", " between pairs, whatever
        // casing and spacing the input used.
        partitionSql = "partition (" + String.join(", ", keyValues) + ")";
        CZParser parser = getInternalSqlParser(partitionSql);
        CZParser.PartitionSpecValuesContext context = parser.partitionSpecValues();
        CZSQLParserVisitor visitor = new CZSQLParserVisitor();
        // The visitor yields a single OptionalExpression, which is returned as the only element of
        // an immutable one-element list.
        InternalNode internalNode = visitor.visitPartitionSpecValues(context);
        return Collections.singletonList(internalNode);
    }

    /**
     * Lets bare column definitions such as "id int" reuse the CREATE TABLE grammar by wrapping
     * them in a throwaway table named mock_1. The result is the same column-node list that
     * parserCreateSql returns, in the order of the input list.
     */
    public List<InternalNode> parserColumnNameTypeConstraintList(List<String> nameTypeList) {
        String mockShowCreateTableSql = "create table mock_1(" + StringUtils.join(nameTypeList, ", ") + ")";
        return parserCreateSql(mockShowCreateTableSql);
    }

    /**
     * One listener instance, which carries the full SQL text, is attached to both the lexer and
     * the parser after ANTLR's default console listeners are removed. As a result nothing is
     * printed to the console, and the first reported lexical or syntax error ends the parse by
     * exception.
     */
    private CZParser getInternalSqlParser(String sql) {
        CZLexer lexer = new CZLexer(CharStreams.fromString(sql));
        BaseErrorListener errorListener = new LogErrorListener().withCommand(sql);
        lexer.removeErrorListeners();
        lexer.addErrorListener(errorListener);
        CommonTokenStream tokenStream = new CommonTokenStream(lexer);
        CZParser parser = new CZParser(tokenStream);
        parser.removeErrorListeners();
        parser.addErrorListener(errorListener);
        return parser;
    }

    /**
     * Converts ANTLR error reports into ParserException. syntaxError declares no checked
     * exceptions, so ParserException must be unchecked; throwing it here unwinds out of whichever
     * lexer or parser call detected the error.
     */
    private static class LogErrorListener extends BaseErrorListener {
        /**
         * SQL text set through withCommand and copied into every exception, so messages can show
         * the full statement. It must be set before parsing starts; otherwise null is passed to
         * the exception.
         */
        private String command;

        public LogErrorListener withCommand(String command) {
            this.command = command;
            return this;
        }

        @Override
        public void syntaxError(
                Recognizer<?, ?> recognizer,
                Object offendingSymbol,
                int line,
                int charPositionInLine,
                String msg,
                RecognitionException e) {
            // The line number is passed through unchanged. For parser errors the column comes from
            // the offending CommonToken. For errors where the offending symbol is not a
            // CommonToken, such as lexer errors, whose symbol is null, ANTLR's charPositionInLine
            // is kept.
            int start = line;
            int startPosition = charPositionInLine;
            if (offendingSymbol instanceof CommonToken) {
                CommonToken token = (CommonToken) offendingSymbol;
                startPosition = token.getCharPositionInLine();
            }
            ParserException parserException = new ParserException(command, start, startPosition, msg, e);
            // The message is logged before the throw, so it reaches the log even if a caller
            // catches and discards the exception.
            LOG.error(parserException.getMessage());
            throw parserException;
        }
    }

    /**
     * Walks the parse tree and returns a different kind of result per rule: String for
     * identifiers, DataType for types, InternalColConstraints for constraints, Expression for
     * expressions, and InternalNode for columns and partitions. Its only state is the fieldId
     * counter, which is why every public entry method creates a new instance.
     */
    private static class CZSQLParserVisitor extends CZParserBaseVisitor<Object> {

        /**
         * Unchecked cast to whatever type the caller assigns the result to. Because of erasure, a
         * rule that returns a different type than the call site expects fails with
         * ClassCastException at that call site, not inside this method.
         */
        private <T> T acceptVisit(ParseTree ctx) {
            return (T) ctx.accept(this);
        }

        /**
         * Returns the exception rather than throwing it, so callers write "throw
         * UnsupportedParserException(...)". The message gets the whole input text, read from the
         * start token's character stream over indices 0 to size-1, plus the line and column of the
         * rule's first token. A new UnsupportedOperationException is attached as the cause.
         */
        private ParserException UnsupportedParserException(ParserRuleContext ctx, String message) {
            CharStream stream = ctx.getStart().getInputStream();
            String command = stream.getText(Interval.of(0, stream.size() - 1));
            int startLine = ctx.getStart().getLine();
            int startPosition = ctx.getStart().getCharPositionInLine();
            return new ParserException(
                    command,
                    startLine,
                    startPosition,
                    message,
                    new UnsupportedOperationException());
        }

        /**
         * A null context gives an empty list. Columns are visited one entry at a time, so the
         * result has one node per column entry, including InternalNode.EMPTY for entries that are
         * neither a column nor a primary-key constraint. The partition node and the transform
         * expression are appended after all columns.
         */
        @Override
        public List<InternalNode> visitCreateTableStatement(CZParser.CreateTableStatementContext ctx) {
            if (ctx == null) {
                return new ArrayList<>();
            }
            List<InternalNode> result = new ArrayList<>();
            if (ctx.columns != null && !ctx.columns.isEmpty()) {
                List<InternalNode> fieldList = ctx.columns.stream()
                        .map(columnNameTypeConstraintContext
                                -> {
                            InternalNode field = acceptVisit(columnNameTypeConstraintContext);
                            return field;
                        })
                        .collect(Collectors.toList());
                result.addAll(fieldList);
            }
            if (ctx.tablePartition != null) {
                InternalNode partitionField = acceptVisit(ctx.tablePartition);
                result.add(partitionField);
            }
            if (ctx.tableTransformPartition != null) {
                InternalNode partitionTransformField = acceptVisit(ctx.tableTransformPartition);
                result.add(partitionTransformField);
            }
            return result;
        }

        /**
         * Builds one ListExpression of key=value pairs in source order and wraps it in
         * OptionalExpression. When the rule has no pair list (pt is null), the wrapper holds
         * NullExpression.NULL instead.
         */
        @Override
        public Expression visitPartitionSpecValues(CZParser.PartitionSpecValuesContext ctx) {
            return OptionalExpression.of(Optional.ofNullable(ctx.pt)
                    .<Expression>map(partitionWithValContexts -> ListExpression.of(partitionWithValContexts.stream().<Expression>map(this::acceptVisit).collect(Collectors.toList())))
                    .orElse(NullExpression.NULL)
            );
        }

        /**
         * Each pair becomes a two-element ListExpression tagged with "=": the lowercased key as a
         * ColumnExpression, then the value expression. For "PT='x'" that gives the column pt and
         * the literal for 'x'.
         */
        @Override
        public Expression visitPartitionWithVal(CZParser.PartitionWithValContext ctx) {
            String partitionName = acceptVisit(ctx.name);
            Expression partitionValue = acceptVisit(ctx.value);
            Expression equal = ListExpression.of(
                    new ArrayList<Expression>() {{
                        add(ColumnExpression.of(partitionName.toLowerCase(Locale.ROOT)));
                        add(partitionValue);
                    }}, "="
            );
            return equal;
        }

        /**
         * The out-of-line constraint is checked first, so an entry carrying one returns that node
         * even if colName is also set. Otherwise a named column becomes an InternalField with its
         * lowercased name, its DataType and the folded constraints. An entry with neither yields
         * InternalNode.EMPTY.
         */
        @Override
        public InternalNode visitColumnNameTypeConstraint(CZParser.ColumnNameTypeConstraintContext columnNameTypeConstraintContext) {
            if (columnNameTypeConstraintContext.outOfLineConstraint() != null) {
                // outOfLine
                CZParser.OutOfLineConstraintContext outOfLineConstraintContext = columnNameTypeConstraintContext.outOfLineConstraint();
                InternalNode outOfLineInternalNode = Optional.ofNullable(outOfLineConstraintContext)
                        .<InternalNode>map(this::acceptVisit)
                        .orElse(InternalNode.EMPTY);
                return outOfLineInternalNode;
            } else if (columnNameTypeConstraintContext.colName != null) {
                // columnNameType
                CZParser.IdentifierContext identifierContext = columnNameTypeConstraintContext.colName;
                CZParser.ColTypeContext colTypeContext = columnNameTypeConstraintContext.colType();
                List<CZParser.ColConstraintsContext> colConstraintsContexts = columnNameTypeConstraintContext.colConstraints();
                String columnName = acceptVisit(identifierContext);
                DataType dataType = acceptVisit(colTypeContext);
                // Several constraint clauses on one column are folded into one. Nullable stays
                // true only if INSTANCE and every clause allow null; primary key and generated
                // become true if any clause sets them. For a clause giving nullable false followed
                // by one giving primary key true, the result is nullable false and primary key
                // true. An empty list returns INSTANCE unchanged.
                InternalColConstraints colConstraints = Optional.ofNullable(colConstraintsContexts)
                        .map(new Function<List<CZParser.ColConstraintsContext>, InternalColConstraints>() {
                            // Accumulator for the fold. It is a field of an anonymous class
                            // because a lambda cannot reassign a captured local. A new Function
                            // object is created for each column, so values never carry over from
                            // one column to the next.
                            InternalColConstraints outside = InternalColConstraints.INSTANCE;

                            @Override
                            public InternalColConstraints apply(List<CZParser.ColConstraintsContext> colConstraintsContexts) {
                                colConstraintsContexts.forEach(colConstraintsContext -> {
                                    InternalColConstraints inside = acceptVisit(colConstraintsContext);
                                    outside = InternalColConstraints.Impl.of(
                                            outside.nullable() && inside.nullable(),
                                            outside.primaryKey() || inside.primaryKey(),
                                            outside.generatedColumn() || inside.generatedColumn()
                                    );
                                });
                                return outside;
                            }
                        })
                        .orElse(InternalColConstraints.INSTANCE);

                // Locale.ROOT makes the lowercasing independent of the JVM's default locale, so
                // "ID" becomes "id" even under a Turkish locale.
                InternalNode internalNode = InternalField.of(columnName.toLowerCase(Locale.ROOT), dataType, colConstraints);
                return internalNode;
            }
            return InternalNode.EMPTY;
        }

        @Override
        public String visitIdentifier(CZParser.IdentifierContext ctx) {
            // Only the Identifier token under strictIdentifier is read. Backticks are removed only
            // when they sit at both ends, so `Order` becomes Order. Case is kept here; callers do
            // their own lowercasing.
            String identifier = ctx.strictIdentifier().Identifier().getText();
            if (identifier.startsWith("`") && identifier.endsWith("`")) {
                return identifier.substring(1, identifier.length() - 1);
            }
            return identifier;
        }

        /**
         * Each clause starts from nullable true, primary key false and generated false, and each
         * value is overridden only when its sub-rule is present. A clause with just a primary-key
         * part therefore yields (true, true, false). A null clause returns INSTANCE.
         */
        @Override
        public InternalColConstraints visitColConstraints(CZParser.ColConstraintsContext ctx) {
            if (ctx != null) {
                boolean nullable = Optional.ofNullable(ctx.n)
                        .<Boolean>map(this::acceptVisit)
                        .orElse(true);
                boolean primaryKey = Optional.ofNullable(ctx.p)
                        .<Boolean>map(this::acceptVisit)
                        .orElse(false);
                boolean generatedColumn = Optional.ofNullable(ctx.g)
                        .<Boolean>map(this::acceptVisit)
                        .orElse(false);
                InternalColConstraints internalColConstraints = InternalColConstraints.Impl.of(
                        nullable, primaryKey, generatedColumn
                );
                return internalColConstraints;
            }
            return InternalColConstraints.INSTANCE;
        }

        /**
         * Only primary-key constraints are modelled. Any other out-of-line constraint, or a null
         * context, yields InternalNode.EMPTY, which still appears as an entry in parserCreateSql's
         * result list.
         */
        @Override
        public InternalNode visitOutOfLineConstraint(CZParser.OutOfLineConstraintContext ctx) {
            if (ctx != null && ctx.pk != null) {
                String[] colNames = acceptVisit(ctx.pk);
                InternalNode internalNode = PrimaryKeyFields.of(colNames);
                return internalNode;
            }
            return InternalNode.EMPTY;
        }

        /**
         * Delegates to visitColumnNameList, so the key column names come back lowercased and in
         * source order.
         */
        @Override
        public String[] visitOutOfLinePrimaryKey(CZParser.OutOfLinePrimaryKeyContext ctx) {
            return acceptVisit(ctx.cols);
        }

        /**
         * Names keep their source order and are lowercased after backtick stripping. Duplicates
         * are not removed, so "(A, a)" gives ["a", "a"].
         */
        @Override
        public String[] visitColumnNameList(CZParser.ColumnNameListContext ctx) {
            return ctx.identifier().stream()
                    .map(identifierContext
                            -> {
                        String columnName = acceptVisit(identifierContext);
                        return columnName.toLowerCase(Locale.ROOT);
                    })
                    .toArray(String[]::new);
        }

        /**
         * Returns false only when token n has that one type; every other token type counts as
         * nullable and yields true.
         */
        @Override
        public Boolean visitNullableSpec(CZParser.NullableSpecContext ctx) {
            // token 213 marks the column as NOT NULL
            return ctx.n.getType() != 213;
        }

        /**
         * The sub-rule's presence alone marks a primary key; nothing inside it is read.
         */
        @Override
        public Boolean visitColPrimaryKey(CZParser.ColPrimaryKeyContext ctx) {
            return true;
        }

        /**
         * As with the primary-key rule, the presence of the rule alone marks the column as
         * generated; nothing inside it is read.
         */
        @Override
        public Boolean visitGeneratedColumn(CZParser.GeneratedColumnContext ctx) {
            return true;
        }

        /**
         * Each partition column becomes an InternalField, and the fields are collected into
         * PartitionedByFields in declaration order. Storing into the InternalField array requires
         * every visit to return an InternalField, which visitPartitionColumnNameType does.
         */
        @Override
        public InternalNode visitTablePartition(CZParser.TablePartitionContext ctx) {
            if (ctx == null) {
                return InternalNode.EMPTY;
            }
            InternalField[] internalNodes = ctx.partitionColumnNameTypeList().partitionColumnNameType().stream()
                    .map(this::acceptVisit)
                    .toArray(InternalField[]::new);
            return PartitionedByFields.of(internalNodes);
        }

        /**
         * Partition columns accept only a nullability spec. Nullable defaults to true when the
         * spec is absent, and primary key and generated are always false.
         */
        @Override
        public InternalNode visitPartitionColumnNameType(CZParser.PartitionColumnNameTypeContext ctx) {
            CZParser.IdentifierContext identifierContext = ctx.identifier();
            CZParser.ColTypeContext colTypeContext = ctx.colType();
            CZParser.NullableSpecContext nullableSpecContext = ctx.nullableSpec();
            String columnName = acceptVisit(identifierContext);
            DataType dataType = acceptVisit(colTypeContext);
            boolean nullable = Optional.ofNullable(nullableSpecContext)
                    .<Boolean>map(this::acceptVisit)
                    .orElse(true);
            return InternalField.of(columnName.toLowerCase(Locale.ROOT), dataType, InternalColConstraints.Impl.of(nullable, false, false));
        }

        /**
         * Transform expressions are visited in source order and gathered into one ListExpression.
         * Null entries are dropped by the filter before they are visited.
         */
        @Override
        public Expression visitTableTransformPartition(CZParser.TableTransformPartitionContext ctx) {
            List<Expression> expressions = ctx.partitionTransformList().partitionTransformExpression().stream()
                    .filter(Objects::nonNull)
                    .<Expression>map(this::acceptVisit)
                    .collect(Collectors.toList());
            return ListExpression.of(expressions);
        }

        /**
         * Handles three shapes. A primary expression is returned as it is. An expression whose
         * first token has one of the three tested types becomes a UnaryExpression of op and the
         * right operand. Anything else becomes a BinaryExpression, with left visited before right.
         * The unary test looks at the start token of the whole expression, not at op.
         */
        @Override
        public Expression visitValueExpression(CZParser.ValueExpressionContext ctx) {
            if (ctx.pe != null) {
                return acceptVisit(ctx.pe);
            } else if (ctx.start.getType() == 424 || ctx.start.getType() == 423 || ctx.start.getType() == 429) {
                // unary operator tokens
                Expression right = acceptVisit(ctx.right);
                // op's text is used verbatim as the operator, so its spelling and case come
                // straight from the source.
                String operator = ctx.op.getText();
                Expression unary = UnaryExpression.of(
                        operator,
                        right
                );
                return unary;
            } else {
                Expression left = acceptVisit(ctx.left);
                Expression right = acceptVisit(ctx.right);
                String operator = ctx.op.getText();
                Expression binary = BinaryExpression.of(
                        operator,
                        left,
                        right
                );
                return binary;
            }
        }

        /**
         * The special keywords are checked in a fixed order: extract, substr, trim, timeAdd,
         * timeDiff. The matched token's text becomes the FunctionExpression name. Each format
         * string has one %s per argument, in the order the arguments are added, so an argument
         * list and its template must change together. Any other form throws an
         * unsupported-function error.
         */
        @Override
        public Expression visitBuiltinFunctionStructure(CZParser.BuiltinFunctionStructureContext ctx) {
            if (ctx.extract != null) {
                // The unit goes through visitDatetimeUnit and its result is wrapped again as a
                // String literal. args is the source value, and it fills the second slot of the
                // template.
                Expression identifier = LiteralExpression.of(acceptVisit(ctx.u), String.class);
                Expression args = acceptVisit(ctx.arg);

                // (field from target)
                Expression extract = FunctionExpression.of(ctx.extract.getText(), "(%s from %s)",
                        new ArrayList<Expression>() {{
                            add(identifier);
                            add(args);
                        }}
                );
                return extract;
            } else if (ctx.substr != null) {
                // 'string',(from ...) | (value,pos,len)
                Expression args = acceptVisit(ctx.arg);

                // The third argument is an OptionalExpression of the FOR keyword text (empty when
                // absent) and the length expression (NullExpression.NULL when absent). So the "(%s
                // from %s %s)" template always gets three values, even when no length is given.
                Expression start = acceptVisit(ctx.start);

                Expression end = OptionalExpression.of(
                        LiteralExpression.of(Optional.ofNullable(ctx.KW_FOR()).map(ParseTree::getText).orElse(""), String.class),
                        Optional.ofNullable(ctx.end).<Expression>map(this::acceptVisit).orElse(NullExpression.NULL)
                );
                Expression substr = FunctionExpression.of(ctx.substr.getText(), "(%s from %s %s)",
                        new ArrayList<Expression>() {{
                            add(args);
                            add(start);
                            add(end);
                        }}
                );
                return substr;
            } else if (ctx.trim != null) {
                // (trimOption? trimStr? from srcStr) | (srcStr)
                String trimOption = Optional.ofNullable(ctx.trimOption).map(Token::getText).orElse("");
                // trimOption defaults to an empty String literal and trimStr to NULL inside
                // OptionalExpression, so a one-argument trim still fills all three slots of the
                // template.
                Expression trimStr = OptionalExpression.of(
                        Optional.ofNullable(ctx.trimStr)
                                .<Expression>map(this::acceptVisit)
                                .orElse(NullExpression.NULL)
                );
                Expression srcStr = acceptVisit(ctx.srcStr);


                Expression trim = FunctionExpression.of(ctx.trim.getText(), "(%s %s from %s)",
                        new ArrayList<Expression>() {{
                            add(LiteralExpression.of(trimOption, String.class));
                            add(trimStr);
                            add(srcStr);
                        }}
                );
                return trim;
            } else if (ctx.timeAdd != null) {
                // (unit, units, timestamp)
                Expression unit = acceptVisit(ctx.unit);
                // The arguments are visited in source order (unit, amount, timestamp), which
                // matches the placeholder order of "(%s, %s, %s)".
                Expression unitsAmount = acceptVisit(ctx.unitsAmount);
                Expression timestamp = acceptVisit(ctx.timestamp);
                Expression timeAdd = FunctionExpression.of(ctx.timeAdd.getText(), "(%s, %s, %s)",
                        new ArrayList<Expression>() {{
                            add(unit);
                            add(unitsAmount);
                            add(timestamp);
                        }}
                );
                return timeAdd;
            } else if (ctx.timeDiff != null) {
                //(unit, startTimestamp, endTimestamp)
                Expression unit = acceptVisit(ctx.unit);
                // Same layout as timeAdd: the unit first, then the start and end timestamps.
                Expression startTimestamp = acceptVisit(ctx.startTimestamp);
                Expression endTimestamp = acceptVisit(ctx.endTimestamp);
                Expression timeDiff = FunctionExpression.of(ctx.timeDiff.getText(), "(%s, %s, %s)",
                        new ArrayList<Expression>() {{
                            add(unit);
                            add(startTimestamp);
                            add(endTimestamp);
                        }}
                );
                return timeDiff;
            } else {
                throw UnsupportedParserException(ctx, "Unsupported builtin function");
            }
        }

        /**
         * The unit is the text of the rule's first token, kept as a String literal without any
         * case change.
         */
        @Override
        public Expression visitDatetimeUnit(CZParser.DatetimeUnitContext ctx) {
            return LiteralExpression.of(ctx.start.getText(), String.class);
        }

        /**
         * Handles member access, index access and parenthesised expressions. Member and index
         * access wrap the operand in a FunctionExpression with an empty name, using the template
         * to place the operand beside the member or index. Parentheses are dropped and the inner
         * expression is returned. An operand with neither member nor index, or a context with
         * neither operand nor exp, falls through to the throw.
         */
        @Override
        public Expression visitFieldExpression(CZParser.FieldExpressionContext ctx) {
            if (ctx.operand != null) {
                // operand: 操作数表达式
                // .member: 成员访问操作
                // ls: 左方括号
                // index: 数组索引表达式
                Expression expression = acceptVisit(ctx.operand);
                if (ctx.member != null) {
                    String identifier = acceptVisit(ctx.member.identifier());
                    // Member names are lowercased like column names, so "s.Field" yields the
                    // operand s with member "field".
                    Expression member = LiteralExpression.of(identifier.toLowerCase(Locale.ROOT), String.class);
                    return FunctionExpression.of("", "%s.%s",
                            new ArrayList<Expression>() {{
                                add(expression);
                                add(member);
                            }}
                    );
                } else if (ctx.ls != null) {
                    Expression index = acceptVisit(ctx.index);
                    // The index can be any visited expression, so in "arr[i + 1]" the index stays
                    // a BinaryExpression inside the "%s[%s]" template.
                    return FunctionExpression.of("", "%s[%s]",
                            new ArrayList<Expression>() {{
                                add(expression);
                                add(index);
                            }}
                    );
                }
            } else if (ctx.exp != null) {
                // (exp)
                return acceptVisit(ctx.exp);
            }
            throw UnsupportedParserException(ctx, "Unsupported field expression");
        }

        /**
         * Alternatives are tried in order. A current-like keyword is kept as its raw text in a
         * String literal; otherwise a constant, a column reference, then a function call is
         * visited. Anything else is unsupported.
         */
        @Override
        public Expression visitAtomExpression(CZParser.AtomExpressionContext ctx) {
            if (ctx.currentLike() != null) {
                return LiteralExpression.of(ctx.currentLike().getText(), String.class);
            } else if (ctx.con != null) {
                return acceptVisit(ctx.con);
            } else if (ctx.col != null) {
                return acceptVisit(ctx.col);
            } else if (ctx.fun != null) {
                return acceptVisit(ctx.fun);
            }
            throw UnsupportedParserException(ctx, "Unsupported atom expression");
        }

        /**
         * The literal's source text is kept unparsed and tagged with the Java class for its kind.
         * The first non-null token field wins, checked in the order shown. No range or format
         * check happens here.
         */
        @Override
        public Expression visitConstant(CZParser.ConstantContext ctx) {
            if (ctx.n != null) {
                return LiteralExpression.of(ctx.n.getText(), Number.class);
            } else if (ctx.s != null) {
                return LiteralExpression.of(ctx.s.getText(), String.class);
            } else if (ctx.bi != null) {
                return LiteralExpression.of(ctx.bi.getText(), Long.class);
            } else if (ctx.in != null) {
                return LiteralExpression.of(ctx.in.getText(), Integer.class);
            } else if (ctx.si != null) {
                return LiteralExpression.of(ctx.si.getText(), Short.class);
            } else if (ctx.ti != null) {
                return LiteralExpression.of(ctx.ti.getText(), Byte.class);
            } else if (ctx.df != null) {
                return LiteralExpression.of(ctx.df.getText(), BigDecimal.class);
            } else if (ctx.d != null) {
                return LiteralExpression.of(ctx.d.getText(), Double.class);
            } else if (ctx.f != null) {
                return LiteralExpression.of(ctx.f.getText(), Float.class);
            } else if (ctx.dt != null) {
                return LiteralExpression.of(ctx.dt.getText(), Date.class);
            } else if (ctx.ts != null) {
                return LiteralExpression.of(ctx.ts.getText(), Timestamp.class);
            } else if (ctx.b != null) {
                return LiteralExpression.of(ctx.b.getText(), Boolean.class);
            } else if (ctx.np != null) {
                // A named parameter is rebuilt as the colon's text plus the identifier, for
                // example ":id". Unlike column names, the identifier is not lowercased.
                return LiteralExpression.of(ctx.COLON().getText() + acceptVisit(ctx.identifier()), String.class);
            }
            throw UnsupportedParserException(ctx, "Unsupported constant");
        }

        /**
         * Builds a FunctionExpression whose four template slots are, in order: the star token
         * text, the set quantifier text, the argument list and the ORDER BY clause. Empty strings
         * or NullExpression.NULL stand in for parts that are absent. For "count(*)" that gives
         * "*", an empty quantifier, NULL arguments and NULL ordering. The function name is not
         * lowercased.
         */
        @Override
        public Expression visitFunction(CZParser.FunctionContext ctx) {
            if (ctx.name != null) {
                String functionName = acceptVisit(ctx.name);
                Expression star = LiteralExpression.of(Optional.ofNullable(ctx.star)
                                .map(Token::getText)
                                .orElse(""),
                        String.class
                );
                Expression sq = LiteralExpression.of(Optional.ofNullable(ctx.sq)
                                .<String>map(this::acceptVisit)
                                .orElse(""),
                        String.class
                );
                // When ctx.arg is null the slot holds NullExpression.NULL; otherwise it holds one
                // ListExpression of the visited arguments in source order.
                OptionalExpression optionArgs = OptionalExpression.of(
                        Optional.ofNullable(ctx.arg)
                                .<Expression>map(functionArgumentContexts
                                        -> ListExpression.of(functionArgumentContexts.stream().<Expression>map(this::acceptVisit).collect(Collectors.toList()))
                                )
                                .orElse(NullExpression.NULL)
                );
                OptionalExpression optionObc = OptionalExpression.of(
                        Optional.ofNullable(ctx.obc)
                                .<Expression>map(this::acceptVisit)
                                .orElse(NullExpression.NULL)
                );
                Expression function = FunctionExpression.of(functionName, "(%s %s %s %s)",
                        new ArrayList<Expression>() {{
                            add(star);
                            add(sq);
                            add(optionArgs);
                            add(optionObc);
                        }}
                );
                return function;
            }
            throw UnsupportedParserException(ctx, "Unsupported function");
        }

        /**
         * Prefers the id path. Otherwise the name is the rule's first token text as written, with
         * no backtick stripping or lowercasing.
         */
        @Override
        public String visitFunctionName(CZParser.FunctionNameContext ctx) {
            return Optional.ofNullable(ctx.id)
                    .<String>map(this::acceptVisit)
                    .orElseGet(() -> ctx.start.getText());
        }

        /**
         * Without id, the name is the text of both colon tokens followed by whatever visiting fn
         * returns, joined by string concatenation.
         */
        @Override
        public String visitFunctionIdentifier(CZParser.FunctionIdentifierContext ctx) {
            return Optional.ofNullable(ctx.id)
                    .<String>map(this::acceptVisit)
                    .orElseGet(() -> ctx.COLON(0).getText() + ctx.COLON(1).getText() + acceptVisit(ctx.fn));
        }

        /**
         * Joins the head identifier with each following part's text in order, adding no separator
         * of its own. With head a and parts that yield ".b" and ".c", the result is "a.b.c". Case
         * is kept throughout.
         */
        @Override
        public String visitMultipartIdentifier(CZParser.MultipartIdentifierContext ctx) {
            String parts = Optional.ofNullable(ctx.parts)
                    .map(followingIdentifierContexts
                            -> followingIdentifierContexts.stream()
                            .<String>map(this::acceptVisit)
                            .collect(Collectors.joining(""))
                    )
                    .orElse("");
            return acceptVisit(ctx.head) + parts;
        }

        /**
         * When an identifier is present, the rule's first token text is put before the
         * backtick-stripped identifier. Otherwise the dotIdentifier's raw text is used, backticks
         * included.
         */
        @Override
        public String visitFollowingIdentifier(CZParser.FollowingIdentifierContext ctx) {
            return Optional.ofNullable(ctx.identifier())
                    .map(identifierContext -> ctx.start.getText() + acceptVisit(identifierContext))
                    .orElseGet(() -> acceptVisit(ctx.dotIdentifier()));
        }

        /**
         * getText on a rule context joins the text of its tokens in the tree, so whitespace from
         * hidden channels is not included.
         */
        @Override
        public String visitDotIdentifier(CZParser.DotIdentifierContext ctx) {
            return ctx.getText();
        }

        @Override
        public String visitSetQuantifier(CZParser.SetQuantifierContext ctx) {
            return ctx.getText();
        }

        /**
         * Uses s when present and otherwise f; no other argument form is handled.
         */
        @Override
        public Expression visitFunctionArgument(CZParser.FunctionArgumentContext ctx) {
            return Optional.ofNullable(ctx.s)
                    .<Expression>map(this::acceptVisit)
                    .orElseGet(() -> acceptVisit(ctx.f));
        }

        /**
         * Only expression items are supported. A wildcard item throws, and the error position is
         * taken from wildcardCol.
         */
        @Override
        public Expression visitSelectExpression(CZParser.SelectExpressionContext ctx) {
            if (ctx.exp != null) {
                return acceptVisit(ctx.exp);
            }
            throw UnsupportedParserException(ctx.wildcardCol, "Unsupported select expression");
        }

        /**
         * Produces a single String literal of the form db:fn from the two visited names and the
         * colon token; neither part is lowercased.
         */
        @Override
        public Expression visitFunNameRef(CZParser.FunNameRefContext ctx) {
            return LiteralExpression.of(acceptVisit(ctx.db) + ctx.COLON().getText() + acceptVisit(ctx.fn), String.class);
        }

        /**
         * The keyword text comes from concatenating the two terminal nodes, whose string form is
         * their token text, so source case such as "ORDER BY" is kept. Sort items follow in source
         * order.
         */
        @Override
        public Expression visitOrderByClause(CZParser.OrderByClauseContext ctx) {
            List<Expression> orders = ctx.exp.stream().<Expression>map(this::acceptVisit).collect(Collectors.toList());
            Expression result = SortOrderExpression.of(ctx.KW_ORDER() + " " + ctx.KW_BY(), orders);
            return result;
        }

        /**
         * Direction is the asc or desc token text, or null when neither is present. Null ordering
         * is "nulls " plus the first or last token text, or null. So "x DESC NULLS LAST" gives
         * direction "DESC" and null ordering "nulls LAST".
         */
        @Override
        public Expression visitSortItem(CZParser.SortItemContext ctx) {
            Expression expression = acceptVisit(ctx.exp);
            String direction = Optional.ofNullable(ctx.asc)
                    .map(Token::getText)
                    .orElseGet(() -> Optional.ofNullable(ctx.desc)
                            .map(Token::getText)
                            .orElse(null)
                    );
            String nullOrdering = Optional.ofNullable(ctx.first)
                    .map(token -> "nulls " + token.getText())
                    .orElseGet(() -> Optional.ofNullable(ctx.last)
                            .map(token -> "nulls " + token.getText())
                            .orElse(null)
                    );
            Expression result = SortItemExpression.of(expression, direction, nullOrdering);
            return result;
        }

        /**
         * Column references are lowercased in the same way as defined column names, so "Amount" in
         * an expression and "amount" in a definition both become "amount".
         */
        @Override
        public Expression visitTableOrColumnRef(CZParser.TableOrColumnRefContext ctx) {
            // Column Refs
            String columnName = acceptVisit(ctx.identifier());
            return ColumnExpression.of(columnName.toLowerCase(Locale.ROOT));
        }

        /**
         * The operator is the first token's text verbatim, applied to the visited operand.
         */
        @Override
        public Expression visitLogicalNot(CZParser.LogicalNotContext ctx) {
            Expression expression = acceptVisit(ctx.exp);
            Expression not = UnaryExpression.of(ctx.start.getText(), expression);
            return not;
        }

        /**
         * The operand is visited before pred is checked, so an unsupported construct inside the
         * operand throws its own error first. Any predicate part then throws, positioned at pred.
         */
        @Override
        public Expression visitPredicated(CZParser.PredicatedContext ctx) {
            Expression expression = acceptVisit(ctx.operand);
            // 表达式中的 ... in ..., ... between ... , ... is not null 判读
            if (ctx.pred != null) {
                throw UnsupportedParserException(ctx.pred, "Unsupported predicated");
            }
            return expression;
        }

        /**
         * The operator text is kept as written, and lhs is visited before rhs; how chains nest
         * follows the parse tree's shape.
         */
        @Override
        public Expression visitLogicalBinary(CZParser.LogicalBinaryContext ctx) {
            String operator = ctx.op.getText();
            Expression left = acceptVisit(ctx.lhs);
            Expression right = acceptVisit(ctx.rhs);
            Expression binary = BinaryExpression.of(operator, left, right);
            return binary;
        }

        /**
         * The base type comes from visitBuiltInPrimitiveType; then CHAR, VARCHAR and DECIMAL get
         * size info from the optional n1 and n2. CHAR defaults to length 1, VARCHAR to 1048576
         * (1024 * 1024), and DECIMAL to precision 10 and scale 0, so "decimal(18)" yields
         * precision 18, scale 0. Other categories ignore both numbers, and CHAR and VARCHAR ignore
         * n2. toBuilder keeps the field id already assigned, so no extra id is used.
         */
        @Override
        public DataType visitPrimitiveType(CZParser.PrimitiveTypeContext ctx) {
            DataType dataType = acceptVisit(ctx.builtInPrimitiveType());
            Integer n1 = null;
            Integer n2 = null;
            if (ctx.n1 != null) {
                n1 = acceptVisit(ctx.n1);
            }
            if (ctx.n2 != null) {
                n2 = acceptVisit(ctx.n2);
            }
            // 再次细类型处理
            switch (dataType.getCategory()) {
                case CHAR: {
                    dataType = dataType.toBuilder()
                            .setCharTypeInfo(
                                    CharTypeInfo
                                            .newBuilder()
                                            .setLength(Optional.ofNullable(n1).orElse(1))
                            )
                            .build();
                    break;
                }
                case VARCHAR: {
                    dataType = dataType.toBuilder()
                            .setVarCharTypeInfo(
                                    VarCharTypeInfo
                                            .newBuilder()
                                            .setLength(Optional.ofNullable(n1).orElse(1024 * 1024))
                            )
                            .build();
                    break;
                }
                case DECIMAL: {
                    dataType = dataType.toBuilder()
                            .setDecimalTypeInfo(
                                    DecimalTypeInfo
                                            .newBuilder()
                                            .setPrecision(Optional.ofNullable(n1).orElse(10))
                                            .setScale(Optional.ofNullable(n2).orElse(0))
                                            .build()
                            )
                            .build();
                    break;
                }
                default:
                    break;
            }
            return dataType;
        }

        /**
         * Per-visitor counter for DataType field ids; incrementAndGet hands out 1, 2, 3 and so on
         * in the order that type visits finish. Container types take their id after visiting their
         * children, so nested types get smaller ids: in "a int, b array<string>", int gets 1,
         * string 2 and the array 3. The count starts over for every parse.
         */
        final AtomicInteger fieldId = new AtomicInteger(0);

        /**
         * The category is chosen from the token type of the rule's first token, and several token
         * types share a branch and map to the same category. Each successful branch takes exactly
         * one field id and marks the type nullable. An unknown token type throws an
         * unsupported-type error without taking an id.
         */
        @Override
        public DataType visitBuiltInPrimitiveType(CZParser.BuiltInPrimitiveTypeContext ctx) {
            switch (ctx.start.getType()) {
                // 字符串 & 二进制
                case 400: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.BINARY)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 395: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.STRING)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 396:
                case 398: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.CHAR)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 399: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.VARCHAR)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                // 数字
                case 384:
                case 385: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.INT8)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 386:
                case 387: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.INT16)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 388:
                case 389: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.INT32)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 390:
                case 391: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.INT64)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 392: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.FLOAT32)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 394: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.FLOAT64)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 401: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.DECIMAL)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                // 日期时间
                case 76: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.DATE)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                // Both timestamp categories carry a microsecond unit. Sizes for CHAR, VARCHAR and
                // DECIMAL are not set here; visitPrimitiveType fills them in afterwards.
                case 333: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.TIMESTAMP_NTZ)
                            .setFieldId(fieldId.incrementAndGet())
                            .setTimestampInfo(TimestampInfo.newBuilder().setTsUnit(TimestampUnit.MICROSECONDS))
                            .setNullable(true)
                            .build();
                }
                case 332:
                case 334: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.TIMESTAMP_LTZ)
                            .setFieldId(fieldId.incrementAndGet())
                            .setTimestampInfo(TimestampInfo.newBuilder().setTsUnit(TimestampUnit.MICROSECONDS))
                            .setNullable(true)
                            .build();
                }
                // 布尔类型
                case 383: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.BOOLEAN)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                // JSON 类型
                case 175: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.JSON)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                case 26: {
                    return DataType.newBuilder()
                            .setCategory(DataTypeCategory.BITMAP)
                            .setFieldId(fieldId.incrementAndGet())
                            .setNullable(true)
                            .build();
                }
                default:
                    throw UnsupportedParserException(ctx, "Unsupported type");
            }
        }

        /**
         * Integer.parseInt reads the literal text, so a value outside the int range, such as
         * 3000000000, throws NumberFormatException instead of being truncated.
         */
        @Override
        public Integer visitIntegerLiteral(CZParser.IntegerLiteralContext ctx) {
            String number = ctx.getText();
            return Integer.parseInt(number);
        }

        /**
         * When elemType is absent, FLOAT32 is assumed; that default is built without a field id
         * and takes none. An explicit element type takes its id before the vector's own. The
         * element category maps one-to-one onto VectorNumberType, for example INT16 to I16. Any
         * other category, such as DECIMAL, throws before the vector's id is taken.
         */
        @Override
        public DataType visitVectorType(CZParser.VectorTypeContext ctx) {
            DataType elemType = Optional.ofNullable(ctx.elemType)
                    .<DataType>map(this::acceptVisit)
                    .orElse(DataType.newBuilder()
                            .setCategory(DataTypeCategory.FLOAT32)
                            .setNullable(true).build());
            VectorNumberType vectorNumberType;
            switch (elemType.getCategory()) {
                case INT8:
                    vectorNumberType = VectorNumberType.I8;
                    break;
                case INT16:
                    vectorNumberType = VectorNumberType.I16;
                    break;
                case INT32:
                    vectorNumberType = VectorNumberType.I32;
                    break;
                case INT64:
                    vectorNumberType = VectorNumberType.I64;
                    break;
                case FLOAT32:
                    vectorNumberType = VectorNumberType.F32;
                    break;
                case FLOAT64:
                    vectorNumberType = VectorNumberType.F64;
                    break;
                default:
                    throw UnsupportedParserException(ctx, "Unsupported vector type");
            }
            // The dimension goes through visitIntegerLiteral, so the same int-range limit applies
            // to it.
            Integer dim = acceptVisit(ctx.dim);
            return DataType.newBuilder()
                    .setCategory(DataTypeCategory.VECTOR_TYPE)
                    .setFieldId(fieldId.incrementAndGet())
                    .setNullable(true)
                    .setVectorInfo(VectorTypeInfo
                            .newBuilder()
                            .setNumberType(vectorNumberType)
                            .setDimension(dim)
                            .build()
                    )
                    .build();
        }

        /**
         * The element type is visited first, so it gets its field id before the array gets its
         * own.
         */
        @Override
        public DataType visitListType(CZParser.ListTypeContext ctx) {
            DataType childDataType = acceptVisit(ctx.elemType);
            return DataType.newBuilder()
                    .setCategory(DataTypeCategory.ARRAY)
                    .setFieldId(fieldId.incrementAndGet())
                    .setNullable(true)
                    .setArrayTypeInfo(ArrayTypeInfo
                            .newBuilder()
                            .setElementType(childDataType)
                            .build()
                    )
                    .build();
        }

        /**
         * The key is visited before the value, and both before the map takes its own id. For
         * map<int, string> at the start of a parse, the ids are int 1, string 2 and map 3.
         */
        @Override
        public DataType visitMapType(CZParser.MapTypeContext ctx) {
            DataType keyType = acceptVisit(ctx.left);
            DataType valueType = acceptVisit(ctx.right);
            return DataType.newBuilder()
                    .setCategory(DataTypeCategory.MAP)
                    .setFieldId(fieldId.incrementAndGet())
                    .setNullable(true)
                    .setMapTypeInfo(MapTypeInfo
                            .newBuilder()
                            .setKeyType(keyType)
                            .setValueType(valueType)
                            .build()
                    )
                    .build();
        }

        /**
         * Struct members are lowercased and given INSTANCE constraints, then copied into
         * StructTypeInfo.Field entries in declaration order. Only name and type are carried over,
         * so the constraints do not reach the DataType. Member types get their ids before the
         * struct does.
         */
        @Override
        public DataType visitStructType(CZParser.StructTypeContext ctx) {
            List<InternalField> fields = ctx.columnNameColonTypeList().columnNameColonType().stream()
                    .map(columnNameColonTypeContext -> {
                        String fieldName = acceptVisit(columnNameColonTypeContext.n);
                        DataType fieldType = acceptVisit(columnNameColonTypeContext.type());
                        return InternalField.of(fieldName.toLowerCase(Locale.ROOT), fieldType, InternalColConstraints.INSTANCE);
                    })
                    .collect(Collectors.toList());
            return DataType.newBuilder()
                    .setCategory(DataTypeCategory.STRUCT)
                    .setFieldId(fieldId.incrementAndGet())
                    .setNullable(true)
                    .setStructTypeInfo(StructTypeInfo.newBuilder()
                            .addAllFields(
                                    fields.stream()
                                            .map(internalField -> StructTypeInfo.Field.newBuilder()
                                                    .setName(internalField.name())
                                                    .setType(internalField.type())
                                                    .build()
                                            )
                                            .collect(Collectors.toList())
                            )
                            .build()
                    )
                    .build();
        }

        /**
         * The from unit is YEAR only when the from token has the one tested type; any other token
         * gives MONTH. The to unit is always MONTH, whatever ctx.to holds.
         */
        @Override
        public DataType visitYearMonthIntervalType(CZParser.YearMonthIntervalTypeContext ctx) {
            IntervalUnit fromUnit = ctx.from.getType() == 381 ? IntervalUnit.YEAR : IntervalUnit.MONTH;
            IntervalUnit toUnit = IntervalUnit.MONTH;
            return DataType.newBuilder()
                    .setCategory(DataTypeCategory.INTERVAL_YEAR_MONTH)
                    .setFieldId(fieldId.incrementAndGet())
                    .setNullable(true)
                    .setIntervalYearMonthInfo(IntervalYearMonthInfo
                            .newBuilder()
                            .setFrom(fromUnit)
                            .setTo(toUnit)
                            .build()
                    )
                    .build();
        }

        /**
         * The from unit may be DAY, HOUR, MINUTE or SECOND, while the to unit accepts only HOUR,
         * MINUTE or SECOND. Any other token in either position throws. Both units are resolved
         * before the field id is taken, so a rejected interval uses no id.
         */
        @Override
        public DataType visitDayTimeIntervalType(CZParser.DayTimeIntervalTypeContext ctx) {
            IntervalUnit fromUnit;
            switch (ctx.from.getType()) {
                case 79:
                    fromUnit = IntervalUnit.DAY;
                    break;
                case 146:
                    fromUnit = IntervalUnit.HOUR;
                    break;
                case 201:
                    fromUnit = IntervalUnit.MINUTE;
                    break;
                case 284:
                    fromUnit = IntervalUnit.SECOND;
                    break;
                default:
                    throw UnsupportedParserException(ctx, "Unsupported from unit");
            }
            IntervalUnit toUnit;
            switch (ctx.to.getType()) {
                case 146:
                    toUnit = IntervalUnit.HOUR;
                    break;
                case 201:
                    toUnit = IntervalUnit.MINUTE;
                    break;
                case 284:
                    toUnit = IntervalUnit.SECOND;
                    break;
                default:
                    throw UnsupportedParserException(ctx, "Unsupported to unit");
            }
            return DataType.newBuilder()
                    .setCategory(DataTypeCategory.INTERVAL_DAY_TIME)
                    .setFieldId(fieldId.incrementAndGet())
                    .setNullable(true)
                    .setIntervalDayTimeInfo(IntervalDayTimeInfo
                            .newBuilder()
                            .setFrom(fromUnit)
                            .setTo(toUnit)
                            .build()
                    )
                    .build();
        }
    }
}
