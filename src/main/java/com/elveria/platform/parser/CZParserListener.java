/*
 * Declares the callbacks a walk over a CZParser parse tree invokes: for each context type an enter
 * method, called before any of that node's descendants are visited, and an exit method, called
 * after all of them, each given the node itself. Because it extends ANTLR's ParseTreeListener, an
 * implementer also supplies enterEveryRule, exitEveryRule, visitTerminal and visitErrorNode.
 * ParseTreeWalker calls enterEveryRule just before the rule-specific enter and exitEveryRule just
 * after the rule-specific exit. No method has a default body, so a direct implementer must define
 * all of them. The interface keeps no state; anything a walk gathers lives in the implementing
 * class.
 */
package com.elveria.platform.parser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Every method here is implicitly public and abstract, so an implementing class must declare each
 * one public. Adding a new pair stops every direct implementer from compiling until it defines
 * both methods. Each enter method has an exit partner that takes the same context type.
 */
public interface CZParserListener extends ParseTreeListener {
  /**
   * ParseTreeWalker passes the node it is visiting, so ctx is the ScriptContext itself and is not
   * null on that path. The same object later reaches exitScript, which lets an implementer key
   * per-node data by it between the two calls.
   */
  void enterScript(CZParser.ScriptContext ctx);

  /**
   * Runs only after every callback for the nodes beneath this ScriptContext has returned, so
   * values gathered on the way down are complete here. If any callback below throws, the exception
   * leaves ParseTreeWalker.walk and this exit is never called.
   */
  void exitScript(CZParser.ScriptContext ctx);

  /**
   * If one StatementContext sits inside another, the calls nest as enterStatement(outer),
   * enterStatement(inner), exitStatement(inner), exitStatement(outer). A depth counter raised here
   * and lowered in exitStatement therefore ends a complete walk at the value it started with.
   */
  void enterStatement(CZParser.StatementContext ctx);

  /**
   * Children are walked by index from first to last. When several statement nodes share a parent,
   * their exitStatement calls arrive in the order those statements appear in the input.
   */
  void exitStatement(CZParser.StatementContext ctx);

  /**
   * Here none of the nodes below this ExplainStatementContext has been visited yet. Work that
   * needs the explained content already processed belongs in exitExplainStatement.
   */
  void enterExplainStatement(CZParser.ExplainStatementContext ctx);

  void exitExplainStatement(CZParser.ExplainStatementContext ctx);

  /**
   * For a CompoundStatementContext with nested statement nodes, enterCompoundStatement precedes
   * all of their enter calls and exitCompoundStatement follows all of their exit calls. That
   * ordering keeps a stack pushed here and popped in the exit balanced.
   */
  void enterCompoundStatement(CZParser.CompoundStatementContext ctx);

  void exitCompoundStatement(CZParser.CompoundStatementContext ctx);

  /**
   * When a node has no rule children, its enter and exit are called back to back. At most
   * visitTerminal or visitErrorNode calls for its tokens come in between, so an empty body is
   * enough where nothing needs recording.
   */
  void enterEmptyStatement(CZParser.EmptyStatementContext ctx);

  void exitEmptyStatement(CZParser.EmptyStatementContext ctx);

  /**
   * The walker calls enterEveryRule with the same ctx just before this method. Generic bookkeeping
   * placed there has already run by the time this rule-specific callback starts.
   */
  void enterExecStatement(CZParser.ExecStatementContext ctx);

  /**
   * This mirrors the enter order: this method runs first for the node, and exitEveryRule runs
   * right after it with the same ctx.
   */
  void exitExecStatement(CZParser.ExecStatementContext ctx);

  void enterDmlStatement(CZParser.DmlStatementContext ctx);

  void exitDmlStatement(CZParser.DmlStatementContext ctx);

  /**
   * If a DmlStatementContext contains a DmlNoWithStatementContext, enterDmlStatement fires before
   * enterDmlNoWithStatement, and exitDmlNoWithStatement fires before exitDmlStatement. This
   * interface ties the two pairs together by call order only.
   */
  void enterDmlNoWithStatement(CZParser.DmlNoWithStatementContext ctx);

  void exitDmlNoWithStatement(CZParser.DmlNoWithStatementContext ctx);

  /**
   * The argument type is fixed at compile time, so this method can only be handed an
   * OtherStatementContext. Handling for any other context type has to go in that type's own pair.
   */
  void enterOtherStatement(CZParser.OtherStatementContext ctx);

  void exitOtherStatement(CZParser.OtherStatementContext ctx);

  /**
   * A tree with no AnalyzeStatementContext never calls this pair. State that is set only here
   * needs a usable value for walks that never reach it.
   */
  void enterAnalyzeStatement(CZParser.AnalyzeStatementContext ctx);

  void exitAnalyzeStatement(CZParser.AnalyzeStatementContext ctx);

  /**
   * As with every pair, the walker does not catch exceptions thrown here. A failure inside this
   * callback ends the whole walk, not just the processing of this transaction node.
   */
  void enterTransactionStatement(CZParser.TransactionStatementContext ctx);

  void exitTransactionStatement(CZParser.TransactionStatementContext ctx);

  void enterColumnWithValuesElement(CZParser.ColumnWithValuesElementContext ctx);

  void exitColumnWithValuesElement(CZParser.ColumnWithValuesElementContext ctx);

  void enterColumnWithValues(CZParser.ColumnWithValuesContext ctx);

  void exitColumnWithValues(CZParser.ColumnWithValuesContext ctx);

  /**
   * If a ColumnWithValuesListContext holds three ColumnWithValuesContext children, a walk calls
   * enterColumnWithValuesList once. It then makes an enter and an exit for each of the three in
   * input order, six calls in all, and finally calls exitColumnWithValuesList once.
   */
  void enterColumnWithValuesList(CZParser.ColumnWithValuesListContext ctx);

  void exitColumnWithValuesList(CZParser.ColumnWithValuesListContext ctx);

  /**
   * Error recovery can leave a node with error-node children. Those reach visitErrorNode between
   * this enter and the matching exit, not any rule-specific method.
   */
  void enterAlterStatementSuffixAnalyze(CZParser.AlterStatementSuffixAnalyzeContext ctx);

  void exitAlterStatementSuffixAnalyze(CZParser.AlterStatementSuffixAnalyzeContext ctx);

  /**
   * The ctx handed to the enter and exit of one node is the same object. An IdentityHashMap keyed
   * by it can carry data from enterBuildIndexStatement to exitBuildIndexStatement, even if two
   * nodes print the same text.
   */
  void enterBuildIndexStatement(CZParser.BuildIndexStatementContext ctx);

  void exitBuildIndexStatement(CZParser.BuildIndexStatementContext ctx);

  void enterDropAnalyzeStatement(CZParser.DropAnalyzeStatementContext ctx);

  void exitDropAnalyzeStatement(CZParser.DropAnalyzeStatementContext ctx);

  /**
   * Throwing here halts the walk at once. No later enter or exit is made for any node, including
   * exitDdlStatement for this ctx, so resources opened in an earlier callback are left for the
   * implementer to release.
   */
  void enterDdlStatement(CZParser.DdlStatementContext ctx);

  void exitDdlStatement(CZParser.DdlStatementContext ctx);

  /**
   * Callbacks run on the thread that calls ParseTreeWalker.walk, one at a time. A listener
   * instance shared by two concurrent walks would see their calls interleaved.
   */
  void enterSessionStatement(CZParser.SessionStatementContext ctx);

  void exitSessionStatement(CZParser.SessionStatementContext ctx);

  void enterSettingKey(CZParser.SettingKeyContext ctx);

  void exitSettingKey(CZParser.SettingKeyContext ctx);

  /**
   * If a GeneralSetStatementContext holds a SettingKeyContext before a SettingValueContext, the
   * key's exit comes before the value's enter. A value handler can then read a key stored in
   * exitSettingKey.
   */
  void enterSettingValue(CZParser.SettingValueContext ctx);

  void exitSettingValue(CZParser.SettingValueContext ctx);

  void enterGeneralSetStatement(CZParser.GeneralSetStatementContext ctx);

  void exitGeneralSetStatement(CZParser.GeneralSetStatementContext ctx);

  /**
   * Because exit runs after all children, exitUseStatement is the earliest point where every token
   * and child context under this node has been delivered to the listener.
   */
  void enterUseStatement(CZParser.UseStatementContext ctx);

  void exitUseStatement(CZParser.UseStatementContext ctx);

  /**
   * Since enter runs before children, a scope opened here for names declared in this node is
   * visible to every callback beneath it until exitCteStatement closes it.
   */
  void enterCteStatement(CZParser.CteStatementContext ctx);

  void exitCteStatement(CZParser.CteStatementContext ctx);

  /**
   * TableAliasWithColsContext callbacks nest inside those of whatever node contains them. Data
   * recorded here is seen by the enclosing node's exit, not its enter, which has already run.
   */
  void enterTableAliasWithCols(CZParser.TableAliasWithColsContext ctx);

  void exitTableAliasWithCols(CZParser.TableAliasWithColsContext ctx);

  /**
   * A SubQuerySourceContext may hold query contexts whose own pairs are called between this enter
   * and exit. A listener tracking the current query level can raise it here and lower it in
   * exitSubQuerySource.
   */
  void enterSubQuerySource(CZParser.SubQuerySourceContext ctx);

  void exitSubQuerySource(CZParser.SubQuerySourceContext ctx);

  /**
   * With no QualifyClauseContext in a query, neither method of this pair runs. An enclosing exit
   * that checks for it must start from a default rather than a value left by a previous node.
   */
  void enterQualifyClause(CZParser.QualifyClauseContext ctx);

  void exitQualifyClause(CZParser.QualifyClauseContext ctx);

  void enterPreSelectClauses(CZParser.PreSelectClausesContext ctx);

  void exitPreSelectClauses(CZParser.PreSelectClausesContext ctx);

  /**
   * Per-node state written by enterQueryOrganization should be cleared in exitQueryOrganization.
   * Otherwise a later sibling query node starts with values left from this one.
   */
  void enterQueryOrganization(CZParser.QueryOrganizationContext ctx);

  void exitQueryOrganization(CZParser.QueryOrganizationContext ctx);

  /**
   * In a SelectRestContext the walker visits children left to right. Callbacks for earlier clauses
   * therefore always finish before those of later clauses in the same node.
   */
  void enterSelectRest(CZParser.SelectRestContext ctx);

  void exitSelectRest(CZParser.SelectRestContext ctx);

  void enterMultiInsertFromRest(CZParser.MultiInsertFromRestContext ctx);

  void exitMultiInsertFromRest(CZParser.MultiInsertFromRestContext ctx);

  /**
   * Exit callbacks run in post-order, so by exitQuerySpecification every context inside this node
   * has had its own exit called. That makes the exit the point to combine their results.
   */
  void enterQuerySpecification(CZParser.QuerySpecificationContext ctx);

  void exitQuerySpecification(CZParser.QuerySpecificationContext ctx);

  void enterFromStatementBody(CZParser.FromStatementBodyContext ctx);

  void exitFromStatementBody(CZParser.FromStatementBodyContext ctx);

  /**
   * When several MultiInsertQueryBodyContext nodes follow one another under the same parent, each
   * completes its enter-to-exit span before the next begins. Their spans never overlap.
   */
  void enterMultiInsertQueryBody(CZParser.MultiInsertQueryBodyContext ctx);

  void exitMultiInsertQueryBody(CZParser.MultiInsertQueryBodyContext ctx);

  /**
   * A FromStatementContext's children include the bodies reached through the pairs above. Those
   * calls fall strictly between enterFromStatement and exitFromStatement for the same ctx.
   */
  void enterFromStatement(CZParser.FromStatementContext ctx);

  void exitFromStatement(CZParser.FromStatementContext ctx);

  /**
   * Rule-specific handling of an InsertStatementContext must be written here and in
   * exitInsertStatement. enterEveryRule receives the same node but only as its general context
   * type.
   */
  void enterInsertStatement(CZParser.InsertStatementContext ctx);

  void exitInsertStatement(CZParser.InsertStatementContext ctx);

  /**
   * A nested query shape produces repeated enterQueryExpression calls before the first
   * exitQueryExpression. With two levels, the sequence is enter, enter, exit, exit for this one
   * pair.
   */
  void enterQueryExpression(CZParser.QueryExpressionContext ctx);

  void exitQueryExpression(CZParser.QueryExpressionContext ctx);

  /**
   * If a QueryExpressionWithCTEContext contains a QueryExpressionContext,
   * enterQueryExpressionWithCTE fires first and exitQueryExpressionWithCTE fires last around that
   * inner pair.
   */
  void enterQueryExpressionWithCTE(CZParser.QueryExpressionWithCTEContext ctx);

  void exitQueryExpressionWithCTE(CZParser.QueryExpressionWithCTEContext ctx);

  void enterSelectQueryStatement(CZParser.SelectQueryStatementContext ctx);

  void exitSelectQueryStatement(CZParser.SelectQueryStatementContext ctx);

  /**
   * Each of these methods accepts only its own context type. An implementer handling both
   * QueryTermDefaultContext and SetOperationContext must write that handling in both pairs, or
   * share it through a helper.
   */
  void enterQueryTermDefault(CZParser.QueryTermDefaultContext ctx);

  void exitQueryTermDefault(CZParser.QueryTermDefaultContext ctx);

  void enterSetOperation(CZParser.SetOperationContext ctx);

  void exitSetOperation(CZParser.SetOperationContext ctx);

  /**
   * A QueryPrimaryContext reached through a parenthesised or nested shape still gets exactly one
   * enter and one exit call per node. The walker visits every node once.
   */
  void enterQueryPrimary(CZParser.QueryPrimaryContext ctx);

  void exitQueryPrimary(CZParser.QueryPrimaryContext ctx);

  void enterQueryStatement(CZParser.QueryStatementContext ctx);

  void exitQueryStatement(CZParser.QueryStatementContext ctx);

  /**
   * exitSubQueryExpression runs before the exit of whatever expression node encloses it. An
   * evaluator that builds results bottom-up gets the subquery's result before its parent needs it.
   */
  void enterSubQueryExpression(CZParser.SubQueryExpressionContext ctx);

  void exitSubQueryExpression(CZParser.SubQueryExpressionContext ctx);

  /**
   * A LimitClauseContext, when present, is usually a late child. Its callbacks still arrive in
   * input order relative to its siblings, whatever their kinds.
   */
  void enterLimitClause(CZParser.LimitClauseContext ctx);

  void exitLimitClause(CZParser.LimitClauseContext ctx);

  /**
   * If relation nodes nest, each RelationPrimaryContext is seen once going down and once coming
   * up. A walk over a tree with four such nodes makes eight calls to this pair.
   */
  void enterRelationPrimary(CZParser.RelationPrimaryContext ctx);

  void exitRelationPrimary(CZParser.RelationPrimaryContext ctx);

  /**
   * Joined sources built from several relation nodes produce their children's pairs left to right.
   * The leftmost source's exit therefore precedes the rightmost's enter.
   */
  void enterJoinedRelationSource(CZParser.JoinedRelationSourceContext ctx);

  void exitJoinedRelationSource(CZParser.JoinedRelationSourceContext ctx);

  void enterTableAliasName(CZParser.TableAliasNameContext ctx);

  void exitTableAliasName(CZParser.TableAliasNameContext ctx);

  /**
   * Token children of an AliasNameContext reach visitTerminal between this enter and
   * exitAliasName. The text of the alias can be collected there or read from ctx in the exit.
   */
  void enterAliasName(CZParser.AliasNameContext ctx);

  void exitAliasName(CZParser.AliasNameContext ctx);

  void enterVolumeIdentifier(CZParser.VolumeIdentifierContext ctx);

  void exitVolumeIdentifier(CZParser.VolumeIdentifierContext ctx);

  /**
   * The VolumeSourceContext is the same object in enterVolumeSource and exitVolumeSource. A lookup
   * started here can be finished there without any search through the tree.
   */
  void enterVolumeSource(CZParser.VolumeSourceContext ctx);

  void exitVolumeSource(CZParser.VolumeSourceContext ctx);

  void enterVolumeDirectorySource(CZParser.VolumeDirectorySourceContext ctx);

  void exitVolumeDirectorySource(CZParser.VolumeDirectorySourceContext ctx);

  /**
   * A TableFunctionSourceContext's arguments, if they are expression nodes, are walked between
   * this enter and the matching exit. Their results are all in place by exitTableFunctionSource.
   */
  void enterTableFunctionSource(CZParser.TableFunctionSourceContext ctx);

  void exitTableFunctionSource(CZParser.TableFunctionSourceContext ctx);

  void enterCurrentLike(CZParser.CurrentLikeContext ctx);

  void exitCurrentLike(CZParser.CurrentLikeContext ctx);

  /**
   * A MysqlVariableContext with no rule children triggers only this pair and visitTerminal for its
   * tokens. Nothing nested can run between enter and exit.
   */
  void enterMysqlVariable(CZParser.MysqlVariableContext ctx);

  void exitMysqlVariable(CZParser.MysqlVariableContext ctx);

  /**
   * AtomExpressionContext callbacks are the innermost of an expression walk when the node has no
   * rule children. Its exit is then the first exit reached within the enclosing expression.
   */
  void enterAtomExpression(CZParser.AtomExpressionContext ctx);

  void exitAtomExpression(CZParser.AtomExpressionContext ctx);

  /**
   * A scope for lambda parameters opened here covers every callback for the lambda's body and ends
   * in exitLambdaExpression. Callbacks for a later sibling expression fall outside it.
   */
  void enterLambdaExpression(CZParser.LambdaExpressionContext ctx);

  void exitLambdaExpression(CZParser.LambdaExpressionContext ctx);

  void enterFunNameRef(CZParser.FunNameRefContext ctx);

  void exitFunNameRef(CZParser.FunNameRefContext ctx);

  void enterTableOrColumnRef(CZParser.TableOrColumnRefContext ctx);

  void exitTableOrColumnRef(CZParser.TableOrColumnRefContext ctx);

  /**
   * An EXISTS-shaped node may contain query contexts. All of their pairs fire before
   * exitExistsExpression, so a flag set here tells those inner callbacks they are inside this
   * node.
   */
  void enterExistsExpression(CZParser.ExistsExpressionContext ctx);

  void exitExistsExpression(CZParser.ExistsExpressionContext ctx);

  void enterScalarSubQueryExpression(CZParser.ScalarSubQueryExpressionContext ctx);

  void exitScalarSubQueryExpression(CZParser.ScalarSubQueryExpressionContext ctx);

  /**
   * If member accesses chain, the calls nest like any other repeated pair. For a two-level chain
   * the order is enter(outer), enter(inner), exit(inner), exit(outer).
   */
  void enterMemberAccessOperator(CZParser.MemberAccessOperatorContext ctx);

  void exitMemberAccessOperator(CZParser.MemberAccessOperatorContext ctx);

  void enterFieldExpression(CZParser.FieldExpressionContext ctx);

  void exitFieldExpression(CZParser.FieldExpressionContext ctx);

  void enterLogicalNot(CZParser.LogicalNotContext ctx);

  void exitLogicalNot(CZParser.LogicalNotContext ctx);

  /**
   * A PredicatedContext's children are walked before exitPredicated. A handler here can read
   * results its children left in exitExpression or exitPredicate.
   */
  void enterPredicated(CZParser.PredicatedContext ctx);

  void exitPredicated(CZParser.PredicatedContext ctx);

  /**
   * When a LogicalBinaryContext holds two child expressions, their callbacks come left before
   * right. An exit-time evaluator that pushes operand results on a stack pops the right operand
   * first and the left second in exitLogicalBinary.
   */
  void enterLogicalBinary(CZParser.LogicalBinaryContext ctx);

  void exitLogicalBinary(CZParser.LogicalBinaryContext ctx);

  void enterPredicate(CZParser.PredicateContext ctx);

  void exitPredicate(CZParser.PredicateContext ctx);

  /**
   * Arithmetic-style nodes follow the same post-order. For a ValueExpressionContext with operands
   * a and b, a finishes, then b, and only then does exitValueExpression run.
   */
  void enterValueExpression(CZParser.ValueExpressionContext ctx);

  void exitValueExpression(CZParser.ValueExpressionContext ctx);

  void enterPrimaryExpression(CZParser.PrimaryExpressionContext ctx);

  void exitPrimaryExpression(CZParser.PrimaryExpressionContext ctx);

  /**
   * ExpressionContext is entered for each expression node in the tree. A listener counting
   * expressions by incrementing here counts every such node once, including ones nested inside
   * another.
   */
  void enterExpression(CZParser.ExpressionContext ctx);

  void exitExpression(CZParser.ExpressionContext ctx);

  void enterExplainOption(CZParser.ExplainOptionContext ctx);

  void exitExplainOption(CZParser.ExplainOptionContext ctx);

  /**
   * A walk passes through this pair only for nodes present in the tree. An implementer can detect
   * presence with a flag set here and read by an enclosing node's exit.
   */
  void enterIfExists(CZParser.IfExistsContext ctx);

  void exitIfExists(CZParser.IfExistsContext ctx);

  void enterRestrictOrCascade(CZParser.RestrictOrCascadeContext ctx);

  void exitRestrictOrCascade(CZParser.RestrictOrCascadeContext ctx);

  void enterIfNotExists(CZParser.IfNotExistsContext ctx);

  void exitIfNotExists(CZParser.IfNotExistsContext ctx);

  /**
   * As with the other optional clauses, absence of an OrReplaceContext means no call at all, not a
   * call with empty content. Default values must be chosen before the enclosing enter.
   */
  void enterOrReplace(CZParser.OrReplaceContext ctx);

  void exitOrReplace(CZParser.OrReplaceContext ctx);

  void enterSchemaName(CZParser.SchemaNameContext ctx);

  void exitSchemaName(CZParser.SchemaNameContext ctx);

  /**
   * Catalog contexts are walked like any others. Any validation that needs the full statement,
   * including its property lists, should run in exitCreateCatalogStatement, not here.
   */
  void enterCreateCatalogStatement(CZParser.CreateCatalogStatementContext ctx);

  void exitCreateCatalogStatement(CZParser.CreateCatalogStatementContext ctx);

  void enterAlterCatalogStatement(CZParser.AlterCatalogStatementContext ctx);

  void exitAlterCatalogStatement(CZParser.AlterCatalogStatementContext ctx);

  void enterDropCatalogStatement(CZParser.DropCatalogStatementContext ctx);

  void exitDropCatalogStatement(CZParser.DropCatalogStatementContext ctx);

  /**
   * A ConnectionKindContext inside a connection statement finishes before the statement's exit.
   * exitCreateConnectionStatement can read a kind recorded in exitConnectionKind.
   */
  void enterConnectionKind(CZParser.ConnectionKindContext ctx);

  void exitConnectionKind(CZParser.ConnectionKindContext ctx);

  void enterCreateConnectionStatement(CZParser.CreateConnectionStatementContext ctx);

  void exitCreateConnectionStatement(CZParser.CreateConnectionStatementContext ctx);

  void enterDropConnectionStatement(CZParser.DropConnectionStatementContext ctx);

  void exitDropConnectionStatement(CZParser.DropConnectionStatementContext ctx);

  void enterAlterConnectionAvailability(CZParser.AlterConnectionAvailabilityContext ctx);

  void exitAlterConnectionAvailability(CZParser.AlterConnectionAvailabilityContext ctx);

  /**
   * Several alter variants share the AlterConnectionStatementContext parent. Whichever child is
   * present has its pair called between enterAlterConnectionStatement and
   * exitAlterConnectionStatement.
   */
  void enterAlterConnectionProperties(CZParser.AlterConnectionPropertiesContext ctx);

  void exitAlterConnectionProperties(CZParser.AlterConnectionPropertiesContext ctx);

  void enterAlterConnectionStatement(CZParser.AlterConnectionStatementContext ctx);

  void exitAlterConnectionStatement(CZParser.AlterConnectionStatementContext ctx);

  void enterCreateShareStatement(CZParser.CreateShareStatementContext ctx);

  void exitCreateShareStatement(CZParser.CreateShareStatementContext ctx);

  void enterAlterShareStatement(CZParser.AlterShareStatementContext ctx);

  void exitAlterShareStatement(CZParser.AlterShareStatementContext ctx);

  /**
   * If an InstanceNameListContext holds n InstanceNameContext children, the walk makes 2 + 2n
   * calls across these two pairs. For n = 3 that is 8, with the list's enter first and its exit
   * last.
   */
  void enterInstanceNameList(CZParser.InstanceNameListContext ctx);

  void exitInstanceNameList(CZParser.InstanceNameListContext ctx);

  void enterInstanceName(CZParser.InstanceNameContext ctx);

  void exitInstanceName(CZParser.InstanceNameContext ctx);

  void enterDropShareStatement(CZParser.DropShareStatementContext ctx);

  void exitDropShareStatement(CZParser.DropShareStatementContext ctx);

  void enterCreateSchemaStatement(CZParser.CreateSchemaStatementContext ctx);

  void exitCreateSchemaStatement(CZParser.CreateSchemaStatementContext ctx);

  void enterAlterSchemaStatement(CZParser.AlterSchemaStatementContext ctx);

  void exitAlterSchemaStatement(CZParser.AlterSchemaStatementContext ctx);

  /**
   * Values built from a DbPropertiesListContext's children are complete in exitDbPropertiesList.
   * Reading them in enterDbPropertiesList would see nothing yet.
   */
  void enterDbPropertiesList(CZParser.DbPropertiesListContext ctx);

  void exitDbPropertiesList(CZParser.DbPropertiesListContext ctx);

  void enterDropSchemaStatement(CZParser.DropSchemaStatementContext ctx);

  void exitDropSchemaStatement(CZParser.DropSchemaStatementContext ctx);

  /**
   * TableRowFormatContext may contain either row-format sub-context. Only the pair for the one
   * actually present in the tree is called beneath it.
   */
  void enterTableRowFormat(CZParser.TableRowFormatContext ctx);

  void exitTableRowFormat(CZParser.TableRowFormatContext ctx);

  void enterRowFormatDelimited(CZParser.RowFormatDelimitedContext ctx);

  void exitRowFormatDelimited(CZParser.RowFormatDelimitedContext ctx);

  /**
   * Each identifier sub-context under a delimited row format is visited once, in input order. Four
   * such children give four enter/exit pairs before exitRowFormatDelimited.
   */
  void enterTableRowFormatFieldIdentifier(CZParser.TableRowFormatFieldIdentifierContext ctx);

  void exitTableRowFormatFieldIdentifier(CZParser.TableRowFormatFieldIdentifierContext ctx);

  void enterTableRowFormatCollItemsIdentifier(CZParser.TableRowFormatCollItemsIdentifierContext ctx);

  void exitTableRowFormatCollItemsIdentifier(CZParser.TableRowFormatCollItemsIdentifierContext ctx);

  void enterTableRowFormatMapKeysIdentifier(CZParser.TableRowFormatMapKeysIdentifierContext ctx);

  void exitTableRowFormatMapKeysIdentifier(CZParser.TableRowFormatMapKeysIdentifierContext ctx);

  void enterTableRowFormatLinesIdentifier(CZParser.TableRowFormatLinesIdentifierContext ctx);

  void exitTableRowFormatLinesIdentifier(CZParser.TableRowFormatLinesIdentifierContext ctx);

  void enterRowFormatSerde(CZParser.RowFormatSerdeContext ctx);

  void exitRowFormatSerde(CZParser.RowFormatSerdeContext ctx);

  /**
   * The file-format context's exit runs before the enclosing statement's exit. A builder started
   * in that statement's enter can receive the format here.
   */
  void enterTableFileFormat(CZParser.TableFileFormatContext ctx);

  void exitTableFileFormat(CZParser.TableFileFormatContext ctx);

  void enterDataFormatDesc(CZParser.DataFormatDescContext ctx);

  void exitDataFormatDesc(CZParser.DataFormatDescContext ctx);

  void enterTablePropertiesPrefixed(CZParser.TablePropertiesPrefixedContext ctx);

  void exitTablePropertiesPrefixed(CZParser.TablePropertiesPrefixedContext ctx);

  /**
   * An EntityLifecycleContext node with only tokens below it gets enter, visitTerminal calls for
   * those tokens, then exit, with no other rule-specific callback in between.
   */
  void enterEntityLifecycle(CZParser.EntityLifecycleContext ctx);

  void exitEntityLifecycle(CZParser.EntityLifecycleContext ctx);

  void enterOutOfLinePrimaryKey(CZParser.OutOfLinePrimaryKeyContext ctx);

  void exitOutOfLinePrimaryKey(CZParser.OutOfLinePrimaryKeyContext ctx);

  void enterOutOfLineUnique(CZParser.OutOfLineUniqueContext ctx);

  void exitOutOfLineUnique(CZParser.OutOfLineUniqueContext ctx);

  /**
   * Out-of-line constraint contexts of different kinds are siblings walked in input order.
   * Collecting them in their exits yields a list in the order they were written.
   */
  void enterOutOfLineConstraint(CZParser.OutOfLineConstraintContext ctx);

  void exitOutOfLineConstraint(CZParser.OutOfLineConstraintContext ctx);

  void enterOutOfLineIndex(CZParser.OutOfLineIndexContext ctx);

  void exitOutOfLineIndex(CZParser.OutOfLineIndexContext ctx);

  void enterTableProvider(CZParser.TableProviderContext ctx);

  void exitTableProvider(CZParser.TableProviderContext ctx);

  void enterTableOptions(CZParser.TableOptionsContext ctx);

  void exitTableOptions(CZParser.TableOptionsContext ctx);

  void enterConnectionDesc(CZParser.ConnectionDescContext ctx);

  void exitConnectionDesc(CZParser.ConnectionDescContext ctx);

  void enterCloneClause(CZParser.CloneClauseContext ctx);

  void exitCloneClause(CZParser.CloneClauseContext ctx);

  /**
   * Column, constraint and property contexts beneath a CreateTableStatementContext finish before
   * exitCreateTableStatement. A builder started here can be completed there with every nested part
   * already seen.
   */
  void enterCreateTableStatement(CZParser.CreateTableStatementContext ctx);

  void exitCreateTableStatement(CZParser.CreateTableStatementContext ctx);

  void enterDropTableStatement(CZParser.DropTableStatementContext ctx);

  void exitDropTableStatement(CZParser.DropTableStatementContext ctx);

  void enterPartitionWithVal(CZParser.PartitionWithValContext ctx);

  void exitPartitionWithVal(CZParser.PartitionWithValContext ctx);

  /**
   * If a PartitionSpecValuesContext holds PartitionWithValContext children, each one's pair
   * completes before the next begins. The values can be appended in order as exits arrive.
   */
  void enterPartitionSpecValues(CZParser.PartitionSpecValuesContext ctx);

  void exitPartitionSpecValues(CZParser.PartitionSpecValuesContext ctx);

  void enterPartitionSpecFilter(CZParser.PartitionSpecFilterContext ctx);

  void exitPartitionSpecFilter(CZParser.PartitionSpecFilterContext ctx);

  void enterTruncatePartitionSpecExpression(CZParser.TruncatePartitionSpecExpressionContext ctx);

  void exitTruncatePartitionSpecExpression(CZParser.TruncatePartitionSpecExpressionContext ctx);

  void enterTablePartitionPrefix(CZParser.TablePartitionPrefixContext ctx);

  void exitTablePartitionPrefix(CZParser.TablePartitionPrefixContext ctx);

  /**
   * Truncate handling that needs the partition filter must wait for exitTruncateTableStatement,
   * since any nested partition contexts are walked after this enter.
   */
  void enterTruncateTableStatement(CZParser.TruncateTableStatementContext ctx);

  void exitTruncateTableStatement(CZParser.TruncateTableStatementContext ctx);

  void enterRestoreStatement(CZParser.RestoreStatementContext ctx);

  void exitRestoreStatement(CZParser.RestoreStatementContext ctx);

  void enterAlterStatementSuffixColumn(CZParser.AlterStatementSuffixColumnContext ctx);

  void exitAlterStatementSuffixColumn(CZParser.AlterStatementSuffixColumnContext ctx);

  void enterAlterStatementSuffixDynamicTable(CZParser.AlterStatementSuffixDynamicTableContext ctx);

  void exitAlterStatementSuffixDynamicTable(CZParser.AlterStatementSuffixDynamicTableContext ctx);

  void enterAlterStatementSuffixRefresh(CZParser.AlterStatementSuffixRefreshContext ctx);

  void exitAlterStatementSuffixRefresh(CZParser.AlterStatementSuffixRefreshContext ctx);

  void enterAlterTableDataSource(CZParser.AlterTableDataSourceContext ctx);

  void exitAlterTableDataSource(CZParser.AlterTableDataSourceContext ctx);

  /**
   * An AlterTableStatementSuffixContext sits inside the AlterTableStatementContext that owns it.
   * Its pair therefore runs entirely within that node's enter and exit.
   */
  void enterAlterTableStatementSuffix(CZParser.AlterTableStatementSuffixContext ctx);

  void exitAlterTableStatementSuffix(CZParser.AlterTableStatementSuffixContext ctx);

  void enterTableSubType(CZParser.TableSubTypeContext ctx);

  void exitTableSubType(CZParser.TableSubTypeContext ctx);

  /**
   * For one alter table node, enterAlterTableStatement runs first. The pairs of its children
   * follow, such as any suffix or sub-type context, and exitAlterTableStatement runs last.
   */
  void enterAlterTableStatement(CZParser.AlterTableStatementContext ctx);

  void exitAlterTableStatement(CZParser.AlterTableStatementContext ctx);

  void enterShowCreateTableStatement(CZParser.ShowCreateTableStatementContext ctx);

  void exitShowCreateTableStatement(CZParser.ShowCreateTableStatementContext ctx);

  void enterDescribeColNameList(CZParser.DescribeColNameListContext ctx);

  void exitDescribeColNameList(CZParser.DescribeColNameListContext ctx);

  void enterDescribeColName(CZParser.DescribeColNameContext ctx);

  void exitDescribeColName(CZParser.DescribeColNameContext ctx);

  void enterPartitionSpecExpression(CZParser.PartitionSpecExpressionContext ctx);

  void exitPartitionSpecExpression(CZParser.PartitionSpecExpressionContext ctx);

  /**
   * Alter-properties, alter-comment and alter-name contexts receive their own pairs. A listener
   * that treats them alike must still implement all three pairs separately.
   */
  void enterAlterProperties(CZParser.AlterPropertiesContext ctx);

  void exitAlterProperties(CZParser.AlterPropertiesContext ctx);

  void enterAlterComment(CZParser.AlterCommentContext ctx);

  void exitAlterComment(CZParser.AlterCommentContext ctx);

  void enterAlterName(CZParser.AlterNameContext ctx);

  void exitAlterName(CZParser.AlterNameContext ctx);

  /**
   * Column contexts nested in an add-column suffix are walked between this enter and
   * exitAlterStatementSuffixAddCol. A list begun here is full by that exit.
   */
  void enterAlterStatementSuffixAddCol(CZParser.AlterStatementSuffixAddColContext ctx);

  void exitAlterStatementSuffixAddCol(CZParser.AlterStatementSuffixAddColContext ctx);

  void enterColumnMask(CZParser.ColumnMaskContext ctx);

  void exitColumnMask(CZParser.ColumnMaskContext ctx);

  void enterAlterStatementSuffixChangeCol(CZParser.AlterStatementSuffixChangeColContext ctx);

  void exitAlterStatementSuffixChangeCol(CZParser.AlterStatementSuffixChangeColContext ctx);

  void enterAlterStatementSuffixDropCol(CZParser.AlterStatementSuffixDropColContext ctx);

  void exitAlterStatementSuffixDropCol(CZParser.AlterStatementSuffixDropColContext ctx);

  void enterAlterStatementChangeColPosition(CZParser.AlterStatementChangeColPositionContext ctx);

  void exitAlterStatementChangeColPosition(CZParser.AlterStatementChangeColPositionContext ctx);

  /**
   * The declaration spans two lines but is a single abstract method taking one
   * AlterStatementSuffixDropPartitionsContext. It pairs with the exit declared just below in the
   * same way as every other pair.
   */
  void enterAlterStatementSuffixDropPartitions(
      CZParser.AlterStatementSuffixDropPartitionsContext ctx);

  void exitAlterStatementSuffixDropPartitions(
      CZParser.AlterStatementSuffixDropPartitionsContext ctx);

  void enterIdentifierComment(CZParser.IdentifierCommentContext ctx);

  void exitIdentifierComment(CZParser.IdentifierCommentContext ctx);

  /**
   * If an IdentifierCommentListContext has two IdentifierCommentContext children, the calls run
   * enterIdentifierCommentList, enter, exit, enter, exit, and then exitIdentifierCommentList, six
   * in total.
   */
  void enterIdentifierCommentList(CZParser.IdentifierCommentListContext ctx);

  void exitIdentifierCommentList(CZParser.IdentifierCommentListContext ctx);

  /**
   * View contexts may hold whole query subtrees, so many callbacks can run between this enter and
   * exitCreateViewStatement. State kept for the view must not be overwritten by those inner
   * callbacks.
   */
  void enterCreateViewStatement(CZParser.CreateViewStatementContext ctx);

  void exitCreateViewStatement(CZParser.CreateViewStatementContext ctx);

  void enterRefreshOption(CZParser.RefreshOptionContext ctx);

  void exitRefreshOption(CZParser.RefreshOptionContext ctx);

  void enterQueryRewriteClause(CZParser.QueryRewriteClauseContext ctx);

  void exitQueryRewriteClause(CZParser.QueryRewriteClauseContext ctx);

  void enterMaterializedViewOrDynamicTable(CZParser.MaterializedViewOrDynamicTableContext ctx);

  void exitMaterializedViewOrDynamicTable(CZParser.MaterializedViewOrDynamicTableContext ctx);

  /**
   * The materialized-view context's children, including any refresh-option or rewrite-clause
   * context, finish before exitCreateMaterializedViewStatement runs.
   */
  void enterCreateMaterializedViewStatement(CZParser.CreateMaterializedViewStatementContext ctx);

  void exitCreateMaterializedViewStatement(CZParser.CreateMaterializedViewStatementContext ctx);

  void enterRefreshStatement(CZParser.RefreshStatementContext ctx);

  void exitRefreshStatement(CZParser.RefreshStatementContext ctx);

  void enterSemanticSynonyms(CZParser.SemanticSynonymsContext ctx);

  void exitSemanticSynonyms(CZParser.SemanticSynonymsContext ctx);

  void enterSemanticComments(CZParser.SemanticCommentsContext ctx);

  void exitSemanticComments(CZParser.SemanticCommentsContext ctx);

  /**
   * Semantic-view pieces such as LogicalTableContext and RelationshipDefContext are walked as
   * children in input order. A relationship that refers to an earlier table can look it up from
   * data saved in that table's exit.
   */
  void enterLogicalTable(CZParser.LogicalTableContext ctx);

  void exitLogicalTable(CZParser.LogicalTableContext ctx);

  void enterRelationshipDef(CZParser.RelationshipDefContext ctx);

  void exitRelationshipDef(CZParser.RelationshipDefContext ctx);

  void enterSemanticExpression(CZParser.SemanticExpressionContext ctx);

  void exitSemanticExpression(CZParser.SemanticExpressionContext ctx);

  void enterSemanticExpressionList(CZParser.SemanticExpressionListContext ctx);

  void exitSemanticExpressionList(CZParser.SemanticExpressionListContext ctx);

  /**
   * All semantic sub-contexts have exited by exitCreateSemanticViewStatement. That exit is the
   * first point at which the whole definition is available to the listener.
   */
  void enterCreateSemanticViewStatement(CZParser.CreateSemanticViewStatementContext ctx);

  void exitCreateSemanticViewStatement(CZParser.CreateSemanticViewStatementContext ctx);

  void enterOptimizeTableStatement(CZParser.OptimizeTableStatementContext ctx);

  void exitOptimizeTableStatement(CZParser.OptimizeTableStatementContext ctx);

  void enterIdentifierCommentConstraint(CZParser.IdentifierCommentConstraintContext ctx);

  void exitIdentifierCommentConstraint(CZParser.IdentifierCommentConstraintContext ctx);

  void enterIdentifierCommentConstraintList(CZParser.IdentifierCommentConstraintListContext ctx);

  void exitIdentifierCommentConstraintList(CZParser.IdentifierCommentConstraintListContext ctx);

  /**
   * Dynamic table creation is walked like any other node. Its nested query and property contexts
   * have their pairs called strictly within this enter and exit.
   */
  void enterCreateDynamicTableStatement(CZParser.CreateDynamicTableStatementContext ctx);

  void exitCreateDynamicTableStatement(CZParser.CreateDynamicTableStatementContext ctx);

  void enterRoleKind(CZParser.RoleKindContext ctx);

  void exitRoleKind(CZParser.RoleKindContext ctx);

  void enterCreateRoleStatement(CZParser.CreateRoleStatementContext ctx);

  void exitCreateRoleStatement(CZParser.CreateRoleStatementContext ctx);

  /**
   * For an IdentifierPropertyListContext with k IdentifierPropertyContext children, the listener
   * sees k enter/exit pairs in input order between the list's own enter and exit.
   */
  void enterIdentifierProperty(CZParser.IdentifierPropertyContext ctx);

  void exitIdentifierProperty(CZParser.IdentifierPropertyContext ctx);

  void enterIdentifierPropertyList(CZParser.IdentifierPropertyListContext ctx);

  void exitIdentifierPropertyList(CZParser.IdentifierPropertyListContext ctx);

  /**
   * User and role statement contexts get no special ordering. Their children are walked depth
   * first and left to right, like every other node here.
   */
  void enterCreateUserStatement(CZParser.CreateUserStatementContext ctx);

  void exitCreateUserStatement(CZParser.CreateUserStatementContext ctx);

  void enterDropUserStatement(CZParser.DropUserStatementContext ctx);

  void exitDropUserStatement(CZParser.DropUserStatementContext ctx);

  void enterAlterUserStatement(CZParser.AlterUserStatementContext ctx);

  void exitAlterUserStatement(CZParser.AlterUserStatementContext ctx);

  /**
   * Virtual cluster contexts may carry property lists. Those list callbacks finish before
   * exitCreateVirtualClusterStatement, so property handling can be finished there.
   */
  void enterCreateVirtualClusterStatement(CZParser.CreateVirtualClusterStatementContext ctx);

  void exitCreateVirtualClusterStatement(CZParser.CreateVirtualClusterStatementContext ctx);

  void enterAlterVirtualClusterStatement(CZParser.AlterVirtualClusterStatementContext ctx);

  void exitAlterVirtualClusterStatement(CZParser.AlterVirtualClusterStatementContext ctx);

  void enterDropVirtualClusterStatement(CZParser.DropVirtualClusterStatementContext ctx);

  void exitDropVirtualClusterStatement(CZParser.DropVirtualClusterStatementContext ctx);

  void enterCreateComputeEnvStatement(CZParser.CreateComputeEnvStatementContext ctx);

  void exitCreateComputeEnvStatement(CZParser.CreateComputeEnvStatementContext ctx);

  /**
   * A TableNameListContext with m children produces m complete table-name spans in order. This
   * lets an implementer collect names into a list in exitTableName.
   */
  void enterTableNameList(CZParser.TableNameListContext ctx);

  void exitTableNameList(CZParser.TableNameListContext ctx);

  void enterCacheTableStatement(CZParser.CacheTableStatementContext ctx);

  void exitCacheTableStatement(CZParser.CacheTableStatementContext ctx);

  void enterShowCachedStatusStatement(CZParser.ShowCachedStatusStatementContext ctx);

  void exitShowCachedStatusStatement(CZParser.ShowCachedStatusStatementContext ctx);

  void enterCancelJobStatement(CZParser.CancelJobStatementContext ctx);

  void exitCancelJobStatement(CZParser.CancelJobStatementContext ctx);

  void enterViewPartition(CZParser.ViewPartitionContext ctx);

  void exitViewPartition(CZParser.ViewPartitionContext ctx);

  /**
   * If several UndropStatementContext nodes occur in one script, each is a separate ctx object.
   * Per-node data should be keyed by the object, not by its text.
   */
  void enterUndropStatement(CZParser.UndropStatementContext ctx);

  void exitUndropStatement(CZParser.UndropStatementContext ctx);

  void enterIdentifierOrString(CZParser.IdentifierOrStringContext ctx);

  void exitIdentifierOrString(CZParser.IdentifierOrStringContext ctx);

  void enterTableComment(CZParser.TableCommentContext ctx);

  void exitTableComment(CZParser.TableCommentContext ctx);

  void enterTablePartition(CZParser.TablePartitionContext ctx);

  void exitTablePartition(CZParser.TablePartitionContext ctx);

  void enterTableTransformPartition(CZParser.TableTransformPartitionContext ctx);

  void exitTableTransformPartition(CZParser.TableTransformPartitionContext ctx);

  void enterTableBuckets(CZParser.TableBucketsContext ctx);

  void exitTableBuckets(CZParser.TableBucketsContext ctx);

  /**
   * A TablePropertiesContext usually surrounds a TablePropertiesListContext. If so,
   * exitTablePropertiesList runs before exitTableProperties.
   */
  void enterTableProperties(CZParser.TablePropertiesContext ctx);

  void exitTableProperties(CZParser.TablePropertiesContext ctx);

  void enterTablePropertiesList(CZParser.TablePropertiesListContext ctx);

  void exitTablePropertiesList(CZParser.TablePropertiesListContext ctx);

  void enterPropertyKey(CZParser.PropertyKeyContext ctx);

  void exitPropertyKey(CZParser.PropertyKeyContext ctx);

  void enterPropertyValue(CZParser.PropertyValueContext ctx);

  void exitPropertyValue(CZParser.PropertyValueContext ctx);

  /**
   * If a KeyValuePropertyContext contains a PropertyKeyContext followed by a PropertyValueContext,
   * exitPropertyKey runs before enterPropertyValue. A key-value pair can then be assembled in
   * exitKeyValueProperty from values saved in those two exits.
   */
  void enterKeyValueProperty(CZParser.KeyValuePropertyContext ctx);

  void exitKeyValueProperty(CZParser.KeyValuePropertyContext ctx);

  void enterTableRowNullFormat(CZParser.TableRowNullFormatContext ctx);

  void exitTableRowNullFormat(CZParser.TableRowNullFormatContext ctx);

  void enterTableLocation(CZParser.TableLocationContext ctx);

  void exitTableLocation(CZParser.TableLocationContext ctx);

  void enterExternalTableResource(CZParser.ExternalTableResourceContext ctx);

  void exitExternalTableResource(CZParser.ExternalTableResourceContext ctx);

  void enterPartitionColumnNameTypeList(CZParser.PartitionColumnNameTypeListContext ctx);

  void exitPartitionColumnNameTypeList(CZParser.PartitionColumnNameTypeListContext ctx);

  void enterPartitionTransformList(CZParser.PartitionTransformListContext ctx);

  void exitPartitionTransformList(CZParser.PartitionTransformListContext ctx);

  /**
   * Like the other two-line declarations, this is one method with one context parameter. Its exit
   * partner below takes the same ColumnNameTypeConstraintWithPosListContext type.
   */
  void enterColumnNameTypeConstraintWithPosList(
      CZParser.ColumnNameTypeConstraintWithPosListContext ctx);

  void exitColumnNameTypeConstraintWithPosList(
      CZParser.ColumnNameTypeConstraintWithPosListContext ctx);

  void enterColumnNameList(CZParser.ColumnNameListContext ctx);

  void exitColumnNameList(CZParser.ColumnNameListContext ctx);

  void enterColumnNameOrderList(CZParser.ColumnNameOrderListContext ctx);

  void exitColumnNameOrderList(CZParser.ColumnNameOrderListContext ctx);

  void enterClusterColumnNameList(CZParser.ClusterColumnNameListContext ctx);

  void exitClusterColumnNameList(CZParser.ClusterColumnNameListContext ctx);

  void enterColumnNameOrder(CZParser.ColumnNameOrderContext ctx);

  void exitColumnNameOrder(CZParser.ColumnNameOrderContext ctx);

  void enterSortItem(CZParser.SortItemContext ctx);

  void exitSortItem(CZParser.SortItemContext ctx);

  /**
   * Column constraint sub-contexts are walked inside this node. exitColumnNameTypeConstraint sees
   * every constraint, default or generated-column context beneath it already exited.
   */
  void enterColumnNameTypeConstraint(CZParser.ColumnNameTypeConstraintContext ctx);

  void exitColumnNameTypeConstraint(CZParser.ColumnNameTypeConstraintContext ctx);

  void enterPartitionColumnNameType(CZParser.PartitionColumnNameTypeContext ctx);

  void exitPartitionColumnNameType(CZParser.PartitionColumnNameTypeContext ctx);

  void enterPartitionTransformExpression(CZParser.PartitionTransformExpressionContext ctx);

  void exitPartitionTransformExpression(CZParser.PartitionTransformExpressionContext ctx);

  void enterMultipartIdentifierOrString(CZParser.MultipartIdentifierOrStringContext ctx);

  void exitMultipartIdentifierOrString(CZParser.MultipartIdentifierOrStringContext ctx);

  void enterColumnNameTypeConstraintWithPos(CZParser.ColumnNameTypeConstraintWithPosContext ctx);

  void exitColumnNameTypeConstraintWithPos(CZParser.ColumnNameTypeConstraintWithPosContext ctx);

  void enterColProperties(CZParser.ColPropertiesContext ctx);

  void exitColProperties(CZParser.ColPropertiesContext ctx);

  void enterColConstraints(CZParser.ColConstraintsContext ctx);

  void exitColConstraints(CZParser.ColConstraintsContext ctx);

  void enterConstraintModifier(CZParser.ConstraintModifierContext ctx);

  void exitConstraintModifier(CZParser.ConstraintModifierContext ctx);

  /**
   * Constraint contexts such as ColPrimaryKeyContext, ColForeignKeyContext and ColUniqueKeyContext
   * each have their own pair. A column with two of them produces two separate spans inside the
   * enclosing column's enter and exit.
   */
  void enterColPrimaryKey(CZParser.ColPrimaryKeyContext ctx);

  void exitColPrimaryKey(CZParser.ColPrimaryKeyContext ctx);

  void enterReferenceTable(CZParser.ReferenceTableContext ctx);

  void exitReferenceTable(CZParser.ReferenceTableContext ctx);

  void enterColForeignKey(CZParser.ColForeignKeyContext ctx);

  void exitColForeignKey(CZParser.ColForeignKeyContext ctx);

  void enterColUniqueKey(CZParser.ColUniqueKeyContext ctx);

  void exitColUniqueKey(CZParser.ColUniqueKeyContext ctx);

  void enterNullableSpec(CZParser.NullableSpecContext ctx);

  void exitNullableSpec(CZParser.NullableSpecContext ctx);

  void enterIdentitySpec(CZParser.IdentitySpecContext ctx);

  void exitIdentitySpec(CZParser.IdentitySpecContext ctx);

  void enterDefaultValue(CZParser.DefaultValueContext ctx);

  void exitDefaultValue(CZParser.DefaultValueContext ctx);

  void enterGeneratedColumn(CZParser.GeneratedColumnContext ctx);

  void exitGeneratedColumn(CZParser.GeneratedColumnContext ctx);

  void enterJsonTypeHint(CZParser.JsonTypeHintContext ctx);

  void exitJsonTypeHint(CZParser.JsonTypeHintContext ctx);

  /**
   * If a JsonTypeHintsContext holds several JsonTypeHintContext children, their pairs run in input
   * order between enterJsonTypeHints and exitJsonTypeHints.
   */
  void enterJsonTypeHints(CZParser.JsonTypeHintsContext ctx);

  void exitJsonTypeHints(CZParser.JsonTypeHintsContext ctx);

  void enterSetQuantifier(CZParser.SetQuantifierContext ctx);

  void exitSetQuantifier(CZParser.SetQuantifierContext ctx);

  /**
   * A WithClauseContext's exit comes before any sibling that follows it in the same parent.
   * Definitions recorded in exitWithClause are ready for later sibling callbacks.
   */
  void enterWithClause(CZParser.WithClauseContext ctx);

  void exitWithClause(CZParser.WithClauseContext ctx);

  void enterInsertClause(CZParser.InsertClauseContext ctx);

  void exitInsertClause(CZParser.InsertClauseContext ctx);

  void enterDeleteStatement(CZParser.DeleteStatementContext ctx);

  void exitDeleteStatement(CZParser.DeleteStatementContext ctx);

  void enterColAssignment(CZParser.ColAssignmentContext ctx);

  void exitColAssignment(CZParser.ColAssignmentContext ctx);

  void enterSetClause(CZParser.SetClauseContext ctx);

  void exitSetClause(CZParser.SetClauseContext ctx);

  /**
   * Assignments inside an update, if they are ColAssignmentContext nodes under a SetClauseContext,
   * exit in written order. Two assignments give exits in the order first, second.
   */
  void enterUpdateStatement(CZParser.UpdateStatementContext ctx);

  void exitUpdateStatement(CZParser.UpdateStatementContext ctx);

  void enterMergeSourceTable(CZParser.MergeSourceTableContext ctx);

  void exitMergeSourceTable(CZParser.MergeSourceTableContext ctx);

  void enterMergeValuesClause(CZParser.MergeValuesClauseContext ctx);

  void exitMergeValuesClause(CZParser.MergeValuesClauseContext ctx);

  void enterMergeActionClause(CZParser.MergeActionClauseContext ctx);

  void exitMergeActionClause(CZParser.MergeActionClauseContext ctx);

  void enterMergeMatchedOneClause(CZParser.MergeMatchedOneClauseContext ctx);

  void exitMergeMatchedOneClause(CZParser.MergeMatchedOneClauseContext ctx);

  /**
   * Matched and unmatched clause contexts are siblings visited left to right. A listener counting
   * them per merge gets the counts in the order the clauses were written.
   */
  void enterMergeMatchedClause(CZParser.MergeMatchedClauseContext ctx);

  void exitMergeMatchedClause(CZParser.MergeMatchedClauseContext ctx);

  void enterNotMatchedActionClause(CZParser.NotMatchedActionClauseContext ctx);

  void exitNotMatchedActionClause(CZParser.NotMatchedActionClauseContext ctx);

  void enterMergeUnmatchedClause(CZParser.MergeUnmatchedClauseContext ctx);

  void exitMergeUnmatchedClause(CZParser.MergeUnmatchedClauseContext ctx);

  void enterMatchClause(CZParser.MatchClauseContext ctx);

  void exitMatchClause(CZParser.MatchClauseContext ctx);

  /**
   * A MergeStatementContext can hold many clause contexts. All their pairs fire inside this enter
   * and exit, so merge-level state set here stays valid until exitMergeStatement.
   */
  void enterMergeStatement(CZParser.MergeStatementContext ctx);

  void exitMergeStatement(CZParser.MergeStatementContext ctx);

  void enterSelectTrfmExpr(CZParser.SelectTrfmExprContext ctx);

  void exitSelectTrfmExpr(CZParser.SelectTrfmExprContext ctx);

  void enterSelectClause(CZParser.SelectClauseContext ctx);

  void exitSelectClause(CZParser.SelectClauseContext ctx);

  /**
   * For a SelectListContext of three items, the walker makes the list's enter, three item spans in
   * input order, and then the list's exit. Output column positions can be assigned 0, 1, 2 as the
   * items exit.
   */
  void enterSelectList(CZParser.SelectListContext ctx);

  void exitSelectList(CZParser.SelectListContext ctx);

  void enterSelectListTrailingComma(CZParser.SelectListTrailingCommaContext ctx);

  void exitSelectListTrailingComma(CZParser.SelectListTrailingCommaContext ctx);

  void enterHintClause(CZParser.HintClauseContext ctx);

  void exitHintClause(CZParser.HintClauseContext ctx);

  /**
   * Hint items under a HintClauseContext are visited one at a time, each with its own pair.
   * HintArgsContext callbacks, when present, fall inside the item that contains them.
   */
  void enterHintItem(CZParser.HintItemContext ctx);

  void exitHintItem(CZParser.HintItemContext ctx);

  void enterHintArgs(CZParser.HintArgsContext ctx);

  void exitHintArgs(CZParser.HintArgsContext ctx);

  void enterNamedExpression(CZParser.NamedExpressionContext ctx);

  void exitNamedExpression(CZParser.NamedExpressionContext ctx);

  void enterSelectItem(CZParser.SelectItemContext ctx);

  void exitSelectItem(CZParser.SelectItemContext ctx);

  void enterSelectExpression(CZParser.SelectExpressionContext ctx);

  void exitSelectExpression(CZParser.SelectExpressionContext ctx);

  void enterWindowClause(CZParser.WindowClauseContext ctx);

  void exitWindowClause(CZParser.WindowClauseContext ctx);

  /**
   * Window definitions are walked like the query clauses around them. A WindowSpecificationContext
   * nested in a definition exits before that definition does.
   */
  void enterWindowDefinition(CZParser.WindowDefinitionContext ctx);

  void exitWindowDefinition(CZParser.WindowDefinitionContext ctx);

  void enterWindowSpecification(CZParser.WindowSpecificationContext ctx);

  void exitWindowSpecification(CZParser.WindowSpecificationContext ctx);

  void enterWindowFrame(CZParser.WindowFrameContext ctx);

  void exitWindowFrame(CZParser.WindowFrameContext ctx);

  void enterFrameExclusion(CZParser.FrameExclusionContext ctx);

  void exitFrameExclusion(CZParser.FrameExclusionContext ctx);

  /**
   * If a WindowFrameContext holds two WindowFrameBoundaryContext children, the first boundary's
   * exit precedes the second's enter, giving start before end.
   */
  void enterWindowFrameBoundary(CZParser.WindowFrameBoundaryContext ctx);

  void exitWindowFrameBoundary(CZParser.WindowFrameBoundaryContext ctx);

  void enterWildcardColumn(CZParser.WildcardColumnContext ctx);

  void exitWildcardColumn(CZParser.WildcardColumnContext ctx);

  void enterIdentifierList(CZParser.IdentifierListContext ctx);

  void exitIdentifierList(CZParser.IdentifierListContext ctx);

  /**
   * Everything under a FromClauseContext, including joined relations and sources, completes before
   * exitFromClause. A relation list built during the walk is final there.
   */
  void enterFromClause(CZParser.FromClauseContext ctx);

  void exitFromClause(CZParser.FromClauseContext ctx);

  void enterRelation(CZParser.RelationContext ctx);

  void exitRelation(CZParser.RelationContext ctx);

  /**
   * When joins chain, each JoinRelationContext nests inside the node holding it. Three joined
   * relations side by side under one parent give three spans in the order written.
   */
  void enterJoinRelation(CZParser.JoinRelationContext ctx);

  void exitJoinRelation(CZParser.JoinRelationContext ctx);

  void enterJoinType(CZParser.JoinTypeContext ctx);

  void exitJoinType(CZParser.JoinTypeContext ctx);

  void enterJoinToken(CZParser.JoinTokenContext ctx);

  void exitJoinToken(CZParser.JoinTokenContext ctx);

  void enterLateralView(CZParser.LateralViewContext ctx);

  void exitLateralView(CZParser.LateralViewContext ctx);

  void enterVersion(CZParser.VersionContext ctx);

  void exitVersion(CZParser.VersionContext ctx);

  void enterChangesClause(CZParser.ChangesClauseContext ctx);

  void exitChangesClause(CZParser.ChangesClauseContext ctx);

  void enterTemporalClause(CZParser.TemporalClauseContext ctx);

  void exitTemporalClause(CZParser.TemporalClauseContext ctx);

  /**
   * The TableSourceContext is the same object at enter and exit. Any temporal, changes or sample
   * contexts below it are walked between the two calls.
   */
  void enterTableSource(CZParser.TableSourceContext ctx);

  void exitTableSource(CZParser.TableSourceContext ctx);

  void enterTableFileSource(CZParser.TableFileSourceContext ctx);

  void exitTableFileSource(CZParser.TableFileSourceContext ctx);

  void enterTableName(CZParser.TableNameContext ctx);

  void exitTableName(CZParser.TableNameContext ctx);

  void enterPartitioningSpec(CZParser.PartitioningSpecContext ctx);

  void exitPartitioningSpec(CZParser.PartitioningSpecContext ctx);

  void enterTableSampleClause(CZParser.TableSampleClauseContext ctx);

  void exitTableSampleClause(CZParser.TableSampleClauseContext ctx);

  void enterWhereClause(CZParser.WhereClauseContext ctx);

  void exitWhereClause(CZParser.WhereClauseContext ctx);

  void enterValuesTableConstructor(CZParser.ValuesTableConstructorContext ctx);

  void exitValuesTableConstructor(CZParser.ValuesTableConstructorContext ctx);

  void enterValuesClause(CZParser.ValuesClauseContext ctx);

  void exitValuesClause(CZParser.ValuesClauseContext ctx);

  void enterVirtualTableSource(CZParser.VirtualTableSourceContext ctx);

  void exitVirtualTableSource(CZParser.VirtualTableSourceContext ctx);

  /**
   * Grouping contexts may nest, for example GroupingSetContext under a grouping-sets node. Each
   * inner span opens and closes inside its parent's span.
   */
  void enterGroupingAnalytics(CZParser.GroupingAnalyticsContext ctx);

  void exitGroupingAnalytics(CZParser.GroupingAnalyticsContext ctx);

  void enterGroupingSetsItem(CZParser.GroupingSetsItemContext ctx);

  void exitGroupingSetsItem(CZParser.GroupingSetsItemContext ctx);

  void enterGroupByKey(CZParser.GroupByKeyContext ctx);

  void exitGroupByKey(CZParser.GroupByKeyContext ctx);

  void enterNormalGroupBy(CZParser.NormalGroupByContext ctx);

  void exitNormalGroupBy(CZParser.NormalGroupByContext ctx);

  void enterGroupByAll(CZParser.GroupByAllContext ctx);

  void exitGroupByAll(CZParser.GroupByAllContext ctx);

  void enterHiveGroupingSets(CZParser.HiveGroupingSetsContext ctx);

  void exitHiveGroupingSets(CZParser.HiveGroupingSetsContext ctx);

  void enterGroupingSet(CZParser.GroupingSetContext ctx);

  void exitGroupingSet(CZParser.GroupingSetContext ctx);

  void enterHavingClause(CZParser.HavingClauseContext ctx);

  void exitHavingClause(CZParser.HavingClauseContext ctx);

  void enterExpressionsInParen(CZParser.ExpressionsInParenContext ctx);

  void exitExpressionsInParen(CZParser.ExpressionsInParenContext ctx);

  void enterExpressionsNotInParen(CZParser.ExpressionsNotInParenContext ctx);

  void exitExpressionsNotInParen(CZParser.ExpressionsNotInParenContext ctx);

  void enterSortItemInParen(CZParser.SortItemInParenContext ctx);

  void exitSortItemInParen(CZParser.SortItemInParenContext ctx);

  void enterSortItemNotInParen(CZParser.SortItemNotInParenContext ctx);

  void exitSortItemNotInParen(CZParser.SortItemNotInParenContext ctx);

  /**
   * Sort items under an OrderByClauseContext are visited in written order. Their exits can build
   * the sort key list left to right without any reordering.
   */
  void enterOrderByClause(CZParser.OrderByClauseContext ctx);

  void exitOrderByClause(CZParser.OrderByClauseContext ctx);

  void enterClusterByClause(CZParser.ClusterByClauseContext ctx);

  void exitClusterByClause(CZParser.ClusterByClauseContext ctx);

  void enterPartitionByClause(CZParser.PartitionByClauseContext ctx);

  void exitPartitionByClause(CZParser.PartitionByClauseContext ctx);

  void enterDistributeByClause(CZParser.DistributeByClauseContext ctx);

  void exitDistributeByClause(CZParser.DistributeByClauseContext ctx);

  void enterSortByClause(CZParser.SortByClauseContext ctx);

  void exitSortByClause(CZParser.SortByClauseContext ctx);

  /**
   * Function arguments, if they are FunctionArgumentContext children, are walked one by one before
   * exitFunction. A call with two arguments gives argument exits in the order first, second.
   */
  void enterFunction(CZParser.FunctionContext ctx);

  void exitFunction(CZParser.FunctionContext ctx);

  void enterFunctionArgument(CZParser.FunctionArgumentContext ctx);

  void exitFunctionArgument(CZParser.FunctionArgumentContext ctx);

  void enterDatetimeUnit(CZParser.DatetimeUnitContext ctx);

  void exitDatetimeUnit(CZParser.DatetimeUnitContext ctx);

  void enterVolumeFunction(CZParser.VolumeFunctionContext ctx);

  void exitVolumeFunction(CZParser.VolumeFunctionContext ctx);

  void enterBuiltinFunctionStructure(CZParser.BuiltinFunctionStructureContext ctx);

  void exitBuiltinFunctionStructure(CZParser.BuiltinFunctionStructureContext ctx);

  void enterFunctionName(CZParser.FunctionNameContext ctx);

  void exitFunctionName(CZParser.FunctionNameContext ctx);

  /**
   * The expression and type children of a CastExpressionContext both finish before
   * exitCastExpression. An evaluator can read both results there.
   */
  void enterCastExpression(CZParser.CastExpressionContext ctx);

  void exitCastExpression(CZParser.CastExpressionContext ctx);

  void enterWhenClause(CZParser.WhenClauseContext ctx);

  void exitWhenClause(CZParser.WhenClauseContext ctx);

  /**
   * A CaseExpressionContext with n WhenClauseContext children makes n pairs in input order before
   * exitCaseExpression. For n = 2, those four calls come between its enter and exit.
   */
  void enterCaseExpression(CZParser.CaseExpressionContext ctx);

  void exitCaseExpression(CZParser.CaseExpressionContext ctx);

  void enterWhenExpression(CZParser.WhenExpressionContext ctx);

  void exitWhenExpression(CZParser.WhenExpressionContext ctx);

  void enterConstant(CZParser.ConstantContext ctx);

  void exitConstant(CZParser.ConstantContext ctx);

  /**
   * Numeric literal contexts usually have only token children. Their enter and exit bracket just
   * the visitTerminal calls for those tokens, which is where the literal's text can be read.
   */
  void enterBigintLiteral(CZParser.BigintLiteralContext ctx);

  void exitBigintLiteral(CZParser.BigintLiteralContext ctx);

  void enterDecimalLiteral(CZParser.DecimalLiteralContext ctx);

  void exitDecimalLiteral(CZParser.DecimalLiteralContext ctx);

  void enterSmallintLiteral(CZParser.SmallintLiteralContext ctx);

  void exitSmallintLiteral(CZParser.SmallintLiteralContext ctx);

  void enterTinyintLiteral(CZParser.TinyintLiteralContext ctx);

  void exitTinyintLiteral(CZParser.TinyintLiteralContext ctx);

  void enterDoubleLiteral(CZParser.DoubleLiteralContext ctx);

  void exitDoubleLiteral(CZParser.DoubleLiteralContext ctx);

  void enterFloatLiteral(CZParser.FloatLiteralContext ctx);

  void exitFloatLiteral(CZParser.FloatLiteralContext ctx);

  void enterIntervalMultiUnit(CZParser.IntervalMultiUnitContext ctx);

  void exitIntervalMultiUnit(CZParser.IntervalMultiUnitContext ctx);

  void enterIntervalUnit(CZParser.IntervalUnitContext ctx);

  void exitIntervalUnit(CZParser.IntervalUnitContext ctx);

  void enterDateLiteral(CZParser.DateLiteralContext ctx);

  void exitDateLiteral(CZParser.DateLiteralContext ctx);

  void enterTimestampLiteral(CZParser.TimestampLiteralContext ctx);

  void exitTimestampLiteral(CZParser.TimestampLiteralContext ctx);

  void enterConstantOrNull(CZParser.ConstantOrNullContext ctx);

  void exitConstantOrNull(CZParser.ConstantOrNullContext ctx);

  /**
   * Elements of an ArrayLiteralContext, when they are context nodes, are walked left to right.
   * Collecting in their exits yields elements in written order.
   */
  void enterArrayLiteral(CZParser.ArrayLiteralContext ctx);

  void exitArrayLiteral(CZParser.ArrayLiteralContext ctx);

  void enterTypeConstructor(CZParser.TypeConstructorContext ctx);

  void exitTypeConstructor(CZParser.TypeConstructorContext ctx);

  void enterBooleanValue(CZParser.BooleanValueContext ctx);

  void exitBooleanValue(CZParser.BooleanValueContext ctx);

  void enterIntervalLiteral(CZParser.IntervalLiteralContext ctx);

  void exitIntervalLiteral(CZParser.IntervalLiteralContext ctx);

  /**
   * An IntervalExprContext that contains IntervalValueContext and unit contexts sees all of them
   * exit before exitIntervalExpr. The value and unit can be combined there.
   */
  void enterIntervalExpr(CZParser.IntervalExprContext ctx);

  void exitIntervalExpr(CZParser.IntervalExprContext ctx);

  void enterIntervalValue(CZParser.IntervalValueContext ctx);

  void exitIntervalValue(CZParser.IntervalValueContext ctx);

  void enterTableOrPartition(CZParser.TableOrPartitionContext ctx);

  void exitTableOrPartition(CZParser.TableOrPartitionContext ctx);

  /**
   * Partition values under a PartitionSpecContext are visited in written order. A spec with two
   * PartitionValContext children gives their exits first, second, and then the spec's exit.
   */
  void enterPartitionSpec(CZParser.PartitionSpecContext ctx);

  void exitPartitionSpec(CZParser.PartitionSpecContext ctx);

  void enterTableWithFilter(CZParser.TableWithFilterContext ctx);

  void exitTableWithFilter(CZParser.TableWithFilterContext ctx);

  void enterPartitionVal(CZParser.PartitionValContext ctx);

  void exitPartitionVal(CZParser.PartitionValContext ctx);

  void enterFunctionIdentifier(CZParser.FunctionIdentifierContext ctx);

  void exitFunctionIdentifier(CZParser.FunctionIdentifierContext ctx);

  /**
   * Privilege contexts have their own pairs, so a listener collecting privileges must implement
   * each pair it relies on. The others can stay empty.
   */
  void enterPrivilege(CZParser.PrivilegeContext ctx);

  void exitPrivilege(CZParser.PrivilegeContext ctx);

  void enterPrivilegeId(CZParser.PrivilegeIdContext ctx);

  void exitPrivilegeId(CZParser.PrivilegeIdContext ctx);

  void enterPrivilegeType(CZParser.PrivilegeTypeContext ctx);

  void exitPrivilegeType(CZParser.PrivilegeTypeContext ctx);

  void enterPrivilegeObjectType(CZParser.PrivilegeObjectTypeContext ctx);

  void exitPrivilegeObjectType(CZParser.PrivilegeObjectTypeContext ctx);

  void enterPrivilegeObject(CZParser.PrivilegeObjectContext ctx);

  void exitPrivilegeObject(CZParser.PrivilegeObjectContext ctx);

  void enterPrincipalSpecification(CZParser.PrincipalSpecificationContext ctx);

  void exitPrincipalSpecification(CZParser.PrincipalSpecificationContext ctx);

  void enterPrincipalName(CZParser.PrincipalNameContext ctx);

  void exitPrincipalName(CZParser.PrincipalNameContext ctx);

  void enterWithGrantOption(CZParser.WithGrantOptionContext ctx);

  void exitWithGrantOption(CZParser.WithGrantOptionContext ctx);

  void enterGrantOptionFor(CZParser.GrantOptionForContext ctx);

  void exitGrantOptionFor(CZParser.GrantOptionForContext ctx);

  void enterAuthorizationStatement(CZParser.AuthorizationStatementContext ctx);

  void exitAuthorizationStatement(CZParser.AuthorizationStatementContext ctx);

  void enterGrantRole(CZParser.GrantRoleContext ctx);

  void exitGrantRole(CZParser.GrantRoleContext ctx);

  void enterRevokeRole(CZParser.RevokeRoleContext ctx);

  void exitRevokeRole(CZParser.RevokeRoleContext ctx);

  /**
   * For a grant or revoke node, nested privilege, object and principal contexts are walked inside
   * it. exitGrantPrivileges is the first point where all of them have been seen.
   */
  void enterGrantPrivileges(CZParser.GrantPrivilegesContext ctx);

  void exitGrantPrivileges(CZParser.GrantPrivilegesContext ctx);

  void enterRevokePrivileges(CZParser.RevokePrivilegesContext ctx);

  void exitRevokePrivileges(CZParser.RevokePrivilegesContext ctx);

  void enterShowGrants(CZParser.ShowGrantsContext ctx);

  void exitShowGrants(CZParser.ShowGrantsContext ctx);

  void enterGrantEndpoindService(CZParser.GrantEndpoindServiceContext ctx);

  void exitGrantEndpoindService(CZParser.GrantEndpoindServiceContext ctx);

  void enterRevokeEndpoindService(CZParser.RevokeEndpoindServiceContext ctx);

  void exitRevokeEndpoindService(CZParser.RevokeEndpoindServiceContext ctx);

  void enterExternalFunctionResource(CZParser.ExternalFunctionResourceContext ctx);

  void exitExternalFunctionResource(CZParser.ExternalFunctionResourceContext ctx);

  void enterCreateEndpointStatement(CZParser.CreateEndpointStatementContext ctx);

  void exitCreateEndpointStatement(CZParser.CreateEndpointStatementContext ctx);

  void enterExternalFunctionResourceList(CZParser.ExternalFunctionResourceListContext ctx);

  void exitExternalFunctionResourceList(CZParser.ExternalFunctionResourceListContext ctx);

  void enterFunctionParameter(CZParser.FunctionParameterContext ctx);

  void exitFunctionParameter(CZParser.FunctionParameterContext ctx);

  void enterFunctionParameterList(CZParser.FunctionParameterListContext ctx);

  void exitFunctionParameterList(CZParser.FunctionParameterListContext ctx);

  /**
   * Function parameter lists are walked in written order. A parameter list built in the
   * FunctionParameterContext exits has its parameters in signature order by
   * exitCreateFunctionStatement.
   */
  void enterCreateFunctionStatement(CZParser.CreateFunctionStatementContext ctx);

  void exitCreateFunctionStatement(CZParser.CreateFunctionStatementContext ctx);

  void enterCreateExternalFunctionStatement(CZParser.CreateExternalFunctionStatementContext ctx);

  void exitCreateExternalFunctionStatement(CZParser.CreateExternalFunctionStatementContext ctx);

  void enterCreateSqlFunctionStatement(CZParser.CreateSqlFunctionStatementContext ctx);

  void exitCreateSqlFunctionStatement(CZParser.CreateSqlFunctionStatementContext ctx);

  void enterIpList(CZParser.IpListContext ctx);

  void exitIpList(CZParser.IpListContext ctx);

  /**
   * Network policy contexts may contain an IpListContext. Its exit precedes the policy statement's
   * exit, so addresses gathered there are complete when the statement closes.
   */
  void enterCreateNetworkPolicyStatement(CZParser.CreateNetworkPolicyStatementContext ctx);

  void exitCreateNetworkPolicyStatement(CZParser.CreateNetworkPolicyStatementContext ctx);

  void enterAlterNetworkPolicyStatement(CZParser.AlterNetworkPolicyStatementContext ctx);

  void exitAlterNetworkPolicyStatement(CZParser.AlterNetworkPolicyStatementContext ctx);

  void enterDropNetworkPolicyStatement(CZParser.DropNetworkPolicyStatementContext ctx);

  void exitDropNetworkPolicyStatement(CZParser.DropNetworkPolicyStatementContext ctx);

  /**
   * Index, volume and stream statements follow the same bracket rule. Each statement's nested
   * contexts fire strictly within its own enter and exit.
   */
  void enterCreateIndexStatement(CZParser.CreateIndexStatementContext ctx);

  void exitCreateIndexStatement(CZParser.CreateIndexStatementContext ctx);

  void enterAlterIndexStatement(CZParser.AlterIndexStatementContext ctx);

  void exitAlterIndexStatement(CZParser.AlterIndexStatementContext ctx);

  void enterCreateVolumeStatement(CZParser.CreateVolumeStatementContext ctx);

  void exitCreateVolumeStatement(CZParser.CreateVolumeStatementContext ctx);

  void enterAlterVolumeStatement(CZParser.AlterVolumeStatementContext ctx);

  void exitAlterVolumeStatement(CZParser.AlterVolumeStatementContext ctx);

  void enterListVolumeStatement(CZParser.ListVolumeStatementContext ctx);

  void exitListVolumeStatement(CZParser.ListVolumeStatementContext ctx);

  void enterDeleteVolumeStatement(CZParser.DeleteVolumeStatementContext ctx);

  void exitDeleteVolumeStatement(CZParser.DeleteVolumeStatementContext ctx);

  void enterCreateStreamStatement(CZParser.CreateStreamStatementContext ctx);

  void exitCreateStreamStatement(CZParser.CreateStreamStatementContext ctx);

  void enterAlterStreamStatement(CZParser.AlterStreamStatementContext ctx);

  void exitAlterStreamStatement(CZParser.AlterStreamStatementContext ctx);

  void enterGetFromVolumeStatement(CZParser.GetFromVolumeStatementContext ctx);

  void exitGetFromVolumeStatement(CZParser.GetFromVolumeStatementContext ctx);

  void enterPutToVolumeStatement(CZParser.PutToVolumeStatementContext ctx);

  void exitPutToVolumeStatement(CZParser.PutToVolumeStatementContext ctx);

  void enterCopyLocation(CZParser.CopyLocationContext ctx);

  void exitCopyLocation(CZParser.CopyLocationContext ctx);

  void enterCopyDestTable(CZParser.CopyDestTableContext ctx);

  void exitCopyDestTable(CZParser.CopyDestTableContext ctx);

  void enterCopyDestVolume(CZParser.CopyDestVolumeContext ctx);

  void exitCopyDestVolume(CZParser.CopyDestVolumeContext ctx);

  void enterCopyDestLocation(CZParser.CopyDestLocationContext ctx);

  void exitCopyDestLocation(CZParser.CopyDestLocationContext ctx);

  void enterCopySourceVolume(CZParser.CopySourceVolumeContext ctx);

  void exitCopySourceVolume(CZParser.CopySourceVolumeContext ctx);

  void enterCopySourceTable(CZParser.CopySourceTableContext ctx);

  void exitCopySourceTable(CZParser.CopySourceTableContext ctx);

  void enterCopySourceLocation(CZParser.CopySourceLocationContext ctx);

  void exitCopySourceLocation(CZParser.CopySourceLocationContext ctx);

  void enterCopySourceQuery(CZParser.CopySourceQueryContext ctx);

  void exitCopySourceQuery(CZParser.CopySourceQueryContext ctx);

  /**
   * A CopyStatementContext can hold source and destination contexts of several kinds. Only the
   * pairs for kinds present in this node are called, in the order they appear.
   */
  void enterCopyStatement(CZParser.CopyStatementContext ctx);

  void exitCopyStatement(CZParser.CopyStatementContext ctx);

  void enterCopyFilesStatement(CZParser.CopyFilesStatementContext ctx);

  void exitCopyFilesStatement(CZParser.CopyFilesStatementContext ctx);

  void enterCreatePipeStatement(CZParser.CreatePipeStatementContext ctx);

  void exitCreatePipeStatement(CZParser.CreatePipeStatementContext ctx);

  void enterAlterPipeSetProperties(CZParser.AlterPipeSetPropertiesContext ctx);

  void exitAlterPipeSetProperties(CZParser.AlterPipeSetPropertiesContext ctx);

  void enterAlterPipeRefresh(CZParser.AlterPipeRefreshContext ctx);

  void exitAlterPipeRefresh(CZParser.AlterPipeRefreshContext ctx);

  /**
   * The alter-pipe variants nest under an AlterPipeStatementContext. Whichever variant is present
   * exits before exitAlterPipeStatement.
   */
  void enterAlterPipeStatement(CZParser.AlterPipeStatementContext ctx);

  void exitAlterPipeStatement(CZParser.AlterPipeStatementContext ctx);

  void enterShowCreatePipeStatement(CZParser.ShowCreatePipeStatementContext ctx);

  void exitShowCreatePipeStatement(CZParser.ShowCreatePipeStatementContext ctx);

  void enterSynonymEntityTypes(CZParser.SynonymEntityTypesContext ctx);

  void exitSynonymEntityTypes(CZParser.SynonymEntityTypesContext ctx);

  void enterCreateSynonymStatement(CZParser.CreateSynonymStatementContext ctx);

  void exitCreateSynonymStatement(CZParser.CreateSynonymStatementContext ctx);

  void enterShowEntitiesStatement(CZParser.ShowEntitiesStatementContext ctx);

  void exitShowEntitiesStatement(CZParser.ShowEntitiesStatementContext ctx);

  void enterDropEntitiesType(CZParser.DropEntitiesTypeContext ctx);

  void exitDropEntitiesType(CZParser.DropEntitiesTypeContext ctx);

  /**
   * A DropEntitiesTypeContext under a DropEntitiesStatementContext finishes first. The statement's
   * exit can then read the entity type recorded in that inner exit.
   */
  void enterDropEntitiesStatement(CZParser.DropEntitiesStatementContext ctx);

  void exitDropEntitiesStatement(CZParser.DropEntitiesStatementContext ctx);

  void enterDescribeEntitiesType(CZParser.DescribeEntitiesTypeContext ctx);

  void exitDescribeEntitiesType(CZParser.DescribeEntitiesTypeContext ctx);

  void enterDescribeEntityStatement(CZParser.DescribeEntityStatementContext ctx);

  void exitDescribeEntityStatement(CZParser.DescribeEntityStatementContext ctx);

  void enterBuiltInPrimitiveType(CZParser.BuiltInPrimitiveTypeContext ctx);

  void exitBuiltInPrimitiveType(CZParser.BuiltInPrimitiveTypeContext ctx);

  void enterVectorType(CZParser.VectorTypeContext ctx);

  void exitVectorType(CZParser.VectorTypeContext ctx);

  void enterPrimitiveType(CZParser.PrimitiveTypeContext ctx);

  void exitPrimitiveType(CZParser.PrimitiveTypeContext ctx);

  void enterListType(CZParser.ListTypeContext ctx);

  void exitListType(CZParser.ListTypeContext ctx);

  /**
   * Type contexts nest for compound types. A map of lists produces enterMapType, then the inner
   * list pair, and then exitMapType, so a type builder can assemble from the inside out.
   */
  void enterMapType(CZParser.MapTypeContext ctx);

  void exitMapType(CZParser.MapTypeContext ctx);

  void enterStructType(CZParser.StructTypeContext ctx);

  void exitStructType(CZParser.StructTypeContext ctx);

  void enterYearMonthIntervalType(CZParser.YearMonthIntervalTypeContext ctx);

  void exitYearMonthIntervalType(CZParser.YearMonthIntervalTypeContext ctx);

  void enterDayTimeIntervalType(CZParser.DayTimeIntervalTypeContext ctx);

  void exitDayTimeIntervalType(CZParser.DayTimeIntervalTypeContext ctx);

  void enterTerminatedType(CZParser.TerminatedTypeContext ctx);

  void exitTerminatedType(CZParser.TerminatedTypeContext ctx);

  /**
   * Identifier contexts are among the most frequently visited nodes. Work placed here runs once
   * per identifier node anywhere in the tree, not once per statement.
   */
  void enterIdentifier(CZParser.IdentifierContext ctx);

  void exitIdentifier(CZParser.IdentifierContext ctx);

  void enterStrictIdentifier(CZParser.StrictIdentifierContext ctx);

  void exitStrictIdentifier(CZParser.StrictIdentifierContext ctx);

  void enterStrictNonReserved(CZParser.StrictNonReservedContext ctx);

  void exitStrictNonReserved(CZParser.StrictNonReservedContext ctx);

  void enterDotIdentifier(CZParser.DotIdentifierContext ctx);

  void exitDotIdentifier(CZParser.DotIdentifierContext ctx);

  void enterFollowingIdentifier(CZParser.FollowingIdentifierContext ctx);

  void exitFollowingIdentifier(CZParser.FollowingIdentifierContext ctx);

  /**
   * A MultipartIdentifierContext holding three name parts gives the part callbacks in written
   * order before exitMultipartIdentifier. The joined name is complete there.
   */
  void enterMultipartIdentifier(CZParser.MultipartIdentifierContext ctx);

  void exitMultipartIdentifier(CZParser.MultipartIdentifierContext ctx);

  void enterTerminatedMultipartIdentifier(CZParser.TerminatedMultipartIdentifierContext ctx);

  void exitTerminatedMultipartIdentifier(CZParser.TerminatedMultipartIdentifierContext ctx);

  void enterSimpleStringLiteral(CZParser.SimpleStringLiteralContext ctx);

  void exitSimpleStringLiteral(CZParser.SimpleStringLiteralContext ctx);

  /**
   * String literal contexts typically hold only tokens. The raw token text, quotes included,
   * reaches visitTerminal between this enter and exitStringLiteral.
   */
  void enterStringLiteral(CZParser.StringLiteralContext ctx);

  void exitStringLiteral(CZParser.StringLiteralContext ctx);

  void enterColumnNameColonTypeList(CZParser.ColumnNameColonTypeListContext ctx);

  void exitColumnNameColonTypeList(CZParser.ColumnNameColonTypeListContext ctx);

  void enterColumnNameTypeList(CZParser.ColumnNameTypeListContext ctx);

  void exitColumnNameTypeList(CZParser.ColumnNameTypeListContext ctx);

  void enterTerminatedColumnNameTypeList(CZParser.TerminatedColumnNameTypeListContext ctx);

  void exitTerminatedColumnNameTypeList(CZParser.TerminatedColumnNameTypeListContext ctx);

  void enterColumnNameType(CZParser.ColumnNameTypeContext ctx);

  void exitColumnNameType(CZParser.ColumnNameTypeContext ctx);

  /**
   * ColTypeContext spans close before the column context that holds them. exitColumnNameType can
   * read a type recorded in exitColType.
   */
  void enterColType(CZParser.ColTypeContext ctx);

  void exitColType(CZParser.ColTypeContext ctx);

  void enterColumnNameColonType(CZParser.ColumnNameColonTypeContext ctx);

  void exitColumnNameColonType(CZParser.ColumnNameColonTypeContext ctx);

  void enterIntegerLiteral(CZParser.IntegerLiteralContext ctx);

  void exitIntegerLiteral(CZParser.IntegerLiteralContext ctx);

  /**
   * Reserved and non-reserved word contexts get their own pairs like any other node. An
   * implementer that does not need them must still define both methods, usually with empty bodies.
   */
  void enterNonReserved(CZParser.NonReservedContext ctx);

  void exitNonReserved(CZParser.NonReservedContext ctx);

  void enterReserved(CZParser.ReservedContext ctx);

  void exitReserved(CZParser.ReservedContext ctx);

  void enterMysqlExtraNonReserved(CZParser.MysqlExtraNonReservedContext ctx);

  /**
   * This is the last exit declared. Once a walk returns normally, every enter made during it has
   * had its matching exit called, so a stack pushed and popped in pairs ends empty.
   */
  void exitMysqlExtraNonReserved(CZParser.MysqlExtraNonReservedContext ctx);
}
