package com.elveria.platform.parser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link CZTypeParser}.
 */
public interface CZTypeParserListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by the {@code builtInPrimitiveType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterBuiltInPrimitiveType(CZTypeParser.BuiltInPrimitiveTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code builtInPrimitiveType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitBuiltInPrimitiveType(CZTypeParser.BuiltInPrimitiveTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code vectorType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterVectorType(CZTypeParser.VectorTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code vectorType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitVectorType(CZTypeParser.VectorTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code primitiveType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterPrimitiveType(CZTypeParser.PrimitiveTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code primitiveType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitPrimitiveType(CZTypeParser.PrimitiveTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code listType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterListType(CZTypeParser.ListTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code listType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitListType(CZTypeParser.ListTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code mapType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterMapType(CZTypeParser.MapTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code mapType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitMapType(CZTypeParser.MapTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code structType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterStructType(CZTypeParser.StructTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code structType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitStructType(CZTypeParser.StructTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code yearMonthIntervalType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterYearMonthIntervalType(CZTypeParser.YearMonthIntervalTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code yearMonthIntervalType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitYearMonthIntervalType(CZTypeParser.YearMonthIntervalTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code dayTimeIntervalType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterDayTimeIntervalType(CZTypeParser.DayTimeIntervalTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code dayTimeIntervalType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitDayTimeIntervalType(CZTypeParser.DayTimeIntervalTypeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code terminatedType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void enterTerminatedType(CZTypeParser.TerminatedTypeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code terminatedType}
	 * labeled alternative.
	 * @param ctx the parse tree
	 */
	void exitTerminatedType(CZTypeParser.TerminatedTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#identifier}.
	 * @param ctx the parse tree
	 */
	void enterIdentifier(CZTypeParser.IdentifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#identifier}.
	 * @param ctx the parse tree
	 */
	void exitIdentifier(CZTypeParser.IdentifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#strictIdentifier}.
	 * @param ctx the parse tree
	 */
	void enterStrictIdentifier(CZTypeParser.StrictIdentifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#strictIdentifier}.
	 * @param ctx the parse tree
	 */
	void exitStrictIdentifier(CZTypeParser.StrictIdentifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#strictNonReserved}.
	 * @param ctx the parse tree
	 */
	void enterStrictNonReserved(CZTypeParser.StrictNonReservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#strictNonReserved}.
	 * @param ctx the parse tree
	 */
	void exitStrictNonReserved(CZTypeParser.StrictNonReservedContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#dotIdentifier}.
	 * @param ctx the parse tree
	 */
	void enterDotIdentifier(CZTypeParser.DotIdentifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#dotIdentifier}.
	 * @param ctx the parse tree
	 */
	void exitDotIdentifier(CZTypeParser.DotIdentifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#followingIdentifier}.
	 * @param ctx the parse tree
	 */
	void enterFollowingIdentifier(CZTypeParser.FollowingIdentifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#followingIdentifier}.
	 * @param ctx the parse tree
	 */
	void exitFollowingIdentifier(CZTypeParser.FollowingIdentifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#multipartIdentifier}.
	 * @param ctx the parse tree
	 */
	void enterMultipartIdentifier(CZTypeParser.MultipartIdentifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#multipartIdentifier}.
	 * @param ctx the parse tree
	 */
	void exitMultipartIdentifier(CZTypeParser.MultipartIdentifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#terminatedMultipartIdentifier}.
	 * @param ctx the parse tree
	 */
	void enterTerminatedMultipartIdentifier(CZTypeParser.TerminatedMultipartIdentifierContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#terminatedMultipartIdentifier}.
	 * @param ctx the parse tree
	 */
	void exitTerminatedMultipartIdentifier(CZTypeParser.TerminatedMultipartIdentifierContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#simpleStringLiteral}.
	 * @param ctx the parse tree
	 */
	void enterSimpleStringLiteral(CZTypeParser.SimpleStringLiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#simpleStringLiteral}.
	 * @param ctx the parse tree
	 */
	void exitSimpleStringLiteral(CZTypeParser.SimpleStringLiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#stringLiteral}.
	 * @param ctx the parse tree
	 */
	void enterStringLiteral(CZTypeParser.StringLiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#stringLiteral}.
	 * @param ctx the parse tree
	 */
	void exitStringLiteral(CZTypeParser.StringLiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#columnNameColonTypeList}.
	 * @param ctx the parse tree
	 */
	void enterColumnNameColonTypeList(CZTypeParser.ColumnNameColonTypeListContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#columnNameColonTypeList}.
	 * @param ctx the parse tree
	 */
	void exitColumnNameColonTypeList(CZTypeParser.ColumnNameColonTypeListContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#columnNameTypeList}.
	 * @param ctx the parse tree
	 */
	void enterColumnNameTypeList(CZTypeParser.ColumnNameTypeListContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#columnNameTypeList}.
	 * @param ctx the parse tree
	 */
	void exitColumnNameTypeList(CZTypeParser.ColumnNameTypeListContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#terminatedColumnNameTypeList}.
	 * @param ctx the parse tree
	 */
	void enterTerminatedColumnNameTypeList(CZTypeParser.TerminatedColumnNameTypeListContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#terminatedColumnNameTypeList}.
	 * @param ctx the parse tree
	 */
	void exitTerminatedColumnNameTypeList(CZTypeParser.TerminatedColumnNameTypeListContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#columnNameType}.
	 * @param ctx the parse tree
	 */
	void enterColumnNameType(CZTypeParser.ColumnNameTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#columnNameType}.
	 * @param ctx the parse tree
	 */
	void exitColumnNameType(CZTypeParser.ColumnNameTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#colType}.
	 * @param ctx the parse tree
	 */
	void enterColType(CZTypeParser.ColTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#colType}.
	 * @param ctx the parse tree
	 */
	void exitColType(CZTypeParser.ColTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#columnNameColonType}.
	 * @param ctx the parse tree
	 */
	void enterColumnNameColonType(CZTypeParser.ColumnNameColonTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#columnNameColonType}.
	 * @param ctx the parse tree
	 */
	void exitColumnNameColonType(CZTypeParser.ColumnNameColonTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#integerLiteral}.
	 * @param ctx the parse tree
	 */
	void enterIntegerLiteral(CZTypeParser.IntegerLiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#integerLiteral}.
	 * @param ctx the parse tree
	 */
	void exitIntegerLiteral(CZTypeParser.IntegerLiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#nonReserved}.
	 * @param ctx the parse tree
	 */
	void enterNonReserved(CZTypeParser.NonReservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#nonReserved}.
	 * @param ctx the parse tree
	 */
	void exitNonReserved(CZTypeParser.NonReservedContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#reserved}.
	 * @param ctx the parse tree
	 */
	void enterReserved(CZTypeParser.ReservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#reserved}.
	 * @param ctx the parse tree
	 */
	void exitReserved(CZTypeParser.ReservedContext ctx);
	/**
	 * Enter a parse tree produced by {@link CZTypeParser#mysqlExtraNonReserved}.
	 * @param ctx the parse tree
	 */
	void enterMysqlExtraNonReserved(CZTypeParser.MysqlExtraNonReservedContext ctx);
	/**
	 * Exit a parse tree produced by {@link CZTypeParser#mysqlExtraNonReserved}.
	 * @param ctx the parse tree
	 */
	void exitMysqlExtraNonReserved(CZTypeParser.MysqlExtraNonReservedContext ctx);
}
