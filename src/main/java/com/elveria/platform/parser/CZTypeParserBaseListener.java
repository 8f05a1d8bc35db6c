package com.elveria.platform.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * This class provides an empty implementation of {@link CZTypeParserListener},
 * which can be extended to create a listener which only needs to handle a subset
 * of the available methods.
 */
public class CZTypeParserBaseListener implements CZTypeParserListener {
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterBuiltInPrimitiveType(CZTypeParser.BuiltInPrimitiveTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitBuiltInPrimitiveType(CZTypeParser.BuiltInPrimitiveTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterVectorType(CZTypeParser.VectorTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitVectorType(CZTypeParser.VectorTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterPrimitiveType(CZTypeParser.PrimitiveTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitPrimitiveType(CZTypeParser.PrimitiveTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterListType(CZTypeParser.ListTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitListType(CZTypeParser.ListTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterMapType(CZTypeParser.MapTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitMapType(CZTypeParser.MapTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterStructType(CZTypeParser.StructTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitStructType(CZTypeParser.StructTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterYearMonthIntervalType(CZTypeParser.YearMonthIntervalTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitYearMonthIntervalType(CZTypeParser.YearMonthIntervalTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterDayTimeIntervalType(CZTypeParser.DayTimeIntervalTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitDayTimeIntervalType(CZTypeParser.DayTimeIntervalTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterTerminatedType(CZTypeParser.TerminatedTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitTerminatedType(CZTypeParser.TerminatedTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterIdentifier(CZTypeParser.IdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitIdentifier(CZTypeParser.IdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterStrictIdentifier(CZTypeParser.StrictIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitStrictIdentifier(CZTypeParser.StrictIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterStrictNonReserved(CZTypeParser.StrictNonReservedContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitStrictNonReserved(CZTypeParser.StrictNonReservedContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterDotIdentifier(CZTypeParser.DotIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitDotIdentifier(CZTypeParser.DotIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterFollowingIdentifier(CZTypeParser.FollowingIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitFollowingIdentifier(CZTypeParser.FollowingIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterMultipartIdentifier(CZTypeParser.MultipartIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitMultipartIdentifier(CZTypeParser.MultipartIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterTerminatedMultipartIdentifier(CZTypeParser.TerminatedMultipartIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitTerminatedMultipartIdentifier(CZTypeParser.TerminatedMultipartIdentifierContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterSimpleStringLiteral(CZTypeParser.SimpleStringLiteralContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitSimpleStringLiteral(CZTypeParser.SimpleStringLiteralContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterStringLiteral(CZTypeParser.StringLiteralContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitStringLiteral(CZTypeParser.StringLiteralContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterColumnNameColonTypeList(CZTypeParser.ColumnNameColonTypeListContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitColumnNameColonTypeList(CZTypeParser.ColumnNameColonTypeListContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterColumnNameTypeList(CZTypeParser.ColumnNameTypeListContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitColumnNameTypeList(CZTypeParser.ColumnNameTypeListContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterTerminatedColumnNameTypeList(CZTypeParser.TerminatedColumnNameTypeListContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitTerminatedColumnNameTypeList(CZTypeParser.TerminatedColumnNameTypeListContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterColumnNameType(CZTypeParser.ColumnNameTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitColumnNameType(CZTypeParser.ColumnNameTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterColType(CZTypeParser.ColTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitColType(CZTypeParser.ColTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterColumnNameColonType(CZTypeParser.ColumnNameColonTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitColumnNameColonType(CZTypeParser.ColumnNameColonTypeContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterIntegerLiteral(CZTypeParser.IntegerLiteralContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitIntegerLiteral(CZTypeParser.IntegerLiteralContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterNonReserved(CZTypeParser.NonReservedContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitNonReserved(CZTypeParser.NonReservedContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterReserved(CZTypeParser.ReservedContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitReserved(CZTypeParser.ReservedContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterMysqlExtraNonReserved(CZTypeParser.MysqlExtraNonReservedContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitMysqlExtraNonReserved(CZTypeParser.MysqlExtraNonReservedContext ctx) { }

	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void enterEveryRule(ParserRuleContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void exitEveryRule(ParserRuleContext ctx) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void visitTerminal(TerminalNode node) { }
	/**
	 * {@inheritDoc}
	 * <p>The default implementation does nothing.</p>
	 */
	@Override public void visitErrorNode(ErrorNode node) { }
}
