parser grammar CZParser;
options { tokenVocab=CZLexer; }

// ---------- entry rules used by CZSQLParser ----------
createTableStatement
    : KW_CREATE orReplace? KW_TABLE ifNotExists? multipartIdentifier
      LPAREN columns+=columnNameTypeConstraint (COMMA columns+=columnNameTypeConstraint)* RPAREN
      (tablePartition=partitionedByColumns | tableTransformPartition=partitionedByTransforms)?
      tableComment? tableProperties?
      SEMICOLON? EOF
    ;
orReplace : KW_OR KW_REPLACE ;
ifNotExists : KW_IF KW_NOT KW_EXISTS ;
tableComment : KW_COMMENT stringLiteral ;
tableProperties : (KW_PROPERTIES | KW_TBLPROPERTIES) LPAREN keyValueProperty (COMMA keyValueProperty)* RPAREN ;
keyValueProperty : stringLiteral EQ stringLiteral ;

partitionSpecValues
    : KW_PARTITION LPAREN pt+=partitionWithVal (COMMA pt+=partitionWithVal)* RPAREN EOF
    ;
partitionWithVal : name=identifier EQ value=constant ;

// ---------- columns ----------
columnNameTypeConstraint
    : outOfLineConstraint
    | colName=identifier colType colConstraints*
    ;
colConstraints
    : n=nullableSpec
    | p=colPrimaryKey
    | g=generatedColumn
    | defaultValue
    | KW_COMMENT stringLiteral
    ;
nullableSpec : n=KW_NOT KW_NULL | n=KW_NULL ;
colPrimaryKey : KW_PRIMARY KW_KEY ;
generatedColumn : KW_GENERATED KW_ALWAYS KW_AS LPAREN expression RPAREN ;
defaultValue : KW_DEFAULT expression ;
outOfLineConstraint : (KW_CONSTRAINT identifier)? (pk=outOfLinePrimaryKey | outOfLineUnique) ;
outOfLinePrimaryKey : KW_PRIMARY KW_KEY LPAREN cols=columnNameList RPAREN ;
outOfLineUnique : KW_UNIQUE LPAREN columnNameList RPAREN ;
columnNameList : identifier (COMMA identifier)* ;

partitionedByColumns
    : KW_PARTITIONED KW_BY LPAREN partitionColumnNameTypeList RPAREN         #tablePartition
    ;
partitionedByTransforms
    : KW_PARTITIONED KW_BY LPAREN partitionTransformList RPAREN              #tableTransformPartition
    ;
partitionColumnNameTypeList : partitionColumnNameType (COMMA partitionColumnNameType)* ;
partitionColumnNameType : identifier colType nullableSpec? (KW_COMMENT stringLiteral)? ;
partitionTransformList : partitionTransformExpression (COMMA partitionTransformExpression)* ;
partitionTransformExpression : expression ;

// ---------- expressions ----------
expression : booleanExpression ;
booleanExpression
    : KW_NOT exp=booleanExpression                                   #logicalNot
    | operand=valueExpression pred=predicate?                        #predicated
    | lhs=booleanExpression op=KW_AND rhs=booleanExpression          #logicalBinary
    | lhs=booleanExpression op=KW_OR rhs=booleanExpression           #logicalBinary
    ;
predicate
    : KW_NOT? KW_BETWEEN lower=valueExpression KW_AND upper=valueExpression
    | KW_NOT? KW_IN LPAREN expression (COMMA expression)* RPAREN
    | KW_IS KW_NOT? KW_NULL
    | KW_NOT? KW_LIKE valueExpression
    ;
valueExpression
    : pe=primaryExpression
    | op=(MINUS | PLUS | TILDE) right=valueExpression
    | left=valueExpression op=(ASTERISK | SLASH | PERCENT) right=valueExpression
    | left=valueExpression op=(PLUS | MINUS | CONCAT_PIPE) right=valueExpression
    | left=valueExpression op=AMPERSAND right=valueExpression
    | left=valueExpression op=HAT right=valueExpression
    | left=valueExpression op=PIPE right=valueExpression
    | left=valueExpression op=(EQ | NEQ | LT | LTE | GT | GTE) right=valueExpression
    ;
primaryExpression : fieldOrAtom ;
fieldOrAtom
    : currentLike                                                    #atomExpression
    | con=constant                                                   #atomExpression
    | fun=anyFunction                                                #atomExpression
    | col=tableOrColumnRef                                           #atomExpression
    | LPAREN exp=expression RPAREN                                   #fieldExpression
    | operand=fieldOrAtom member=memberAccessOperator                #fieldExpression
    | operand=fieldOrAtom ls=LSQUARE index=expression RSQUARE        #fieldExpression
    ;
memberAccessOperator : DOT identifier ;
currentLike : KW_CURRENT_DATE | KW_CURRENT_TIMESTAMP ;
tableOrColumnRef : identifier ;
anyFunction
    : name=functionName LPAREN
        ( star=ASTERISK
        | sq=setQuantifier? (arg+=functionArgument (COMMA arg+=functionArgument)*)? obc=orderByClause? )
      RPAREN                                                         #function
    | extract=KW_EXTRACT LPAREN u=datetimeUnit KW_FROM arg=valueExpression RPAREN    #builtinFunctionStructure
    | substr=(KW_SUBSTR | KW_SUBSTRING) LPAREN arg=valueExpression KW_FROM start=valueExpression (KW_FOR end=valueExpression)? RPAREN #builtinFunctionStructure
    | trim=KW_TRIM LPAREN trimOption=(KW_BOTH | KW_LEADING | KW_TRAILING)? trimStr=valueExpression? KW_FROM srcStr=valueExpression RPAREN #builtinFunctionStructure
    | timeAdd=KW_TIMESTAMPADD LPAREN unit=datetimeUnit COMMA unitsAmount=valueExpression COMMA timestamp=valueExpression RPAREN #builtinFunctionStructure
    | timeDiff=KW_TIMESTAMPDIFF LPAREN unit=datetimeUnit COMMA startTimestamp=valueExpression COMMA endTimestamp=valueExpression RPAREN #builtinFunctionStructure
    | KW_CAST LPAREN expression KW_AS type RPAREN                    #builtinFunctionStructure
    ;
datetimeUnit : KW_YEAR | KW_MONTH | KW_DAY | KW_HOUR | KW_MINUTE | KW_SECOND ;
functionName
    : id=functionIdentifier
    | KW_IF | KW_REPLACE | KW_DATE | KW_TIMESTAMP | KW_ARRAY | KW_MAP | KW_STRUCT
    | KW_YEAR | KW_MONTH | KW_DAY | KW_HOUR | KW_MINUTE | KW_SECOND
    ;
functionIdentifier : id=multipartIdentifier | COLON COLON fn=identifier ;
multipartIdentifier : head=identifier parts+=followingIdentifier* ;
followingIdentifier : DOT identifier | dotIdentifier ;
dotIdentifier : DOT INTEGER_VALUE ;
setQuantifier : KW_DISTINCT | KW_ALL ;
functionArgument : s=selectExpression | f=funNameRef ;
selectExpression : exp=expression | wildcardCol=wildcardColumn ;
wildcardColumn : ASTERISK ;
funNameRef : db=identifier COLON fn=identifier ;
orderByClause : KW_ORDER KW_BY exp+=sortItem (COMMA exp+=sortItem)* ;
sortItem : exp=expression (asc=KW_ASC | desc=KW_DESC)? (KW_NULLS (first=KW_FIRST | last=KW_LAST))? ;
constant
    : n=EXPONENT_VALUE
    | in=integerLiteral
    | s=stringLiteral
    | bi=bigintLiteral
    | si=smallintLiteral
    | ti=tinyintLiteral
    | df=decimalLiteral
    | d=doubleLiteral
    | f=floatLiteral
    | dt=dateLiteral
    | ts=timestampLiteral
    | b=booleanValue
    | np=COLON identifier
    ;
bigintLiteral : BIGINT_LITERAL ;
smallintLiteral : SMALLINT_LITERAL ;
tinyintLiteral : TINYINT_LITERAL ;
decimalLiteral : DECIMAL_VALUE ;
doubleLiteral : DOUBLE_LITERAL ;
floatLiteral : FLOAT_LITERAL ;
dateLiteral : KW_DATE STRING_LITERAL ;
timestampLiteral : KW_TIMESTAMP STRING_LITERAL ;
booleanValue : KW_TRUE | KW_FALSE ;

// ---------- types ----------
builtInPrimitiveType
    : KW_BOOLEAN | KW_TINYINT | KW_BYTE | KW_SMALLINT | KW_SHORT | KW_INT | KW_INTEGER | KW_BIGINT | KW_LONG
    | KW_FLOAT | KW_DOUBLE | KW_STRING | KW_CHAR | KW_CHARACTER | KW_VARCHAR | KW_BINARY | KW_DECIMAL
    | KW_DATE | KW_TIMESTAMP | KW_TIMESTAMP_NTZ | KW_TIMESTAMP_LTZ | KW_JSON | KW_BITMAP
    ;
type
    : builtInPrimitiveType (LPAREN n1=integerLiteral (COMMA n2=integerLiteral)? RPAREN)?           #primitiveType
    | KW_VECTOR LPAREN (elemType=type COMMA)? dim=integerLiteral RPAREN                           #vectorType
    | KW_VECTOR LT (elemType=type COMMA)? dim=integerLiteral GT                                   #vectorType
    | KW_ARRAY LT elemType=type GT                                                                #listType
    | KW_MAP LT left=type COMMA right=type GT                                                     #mapType
    | KW_STRUCT LT columnNameColonTypeList GT                                                      #structType
    | KW_INTERVAL from=(KW_YEAR | KW_MONTH) (KW_TO to=KW_MONTH)?                                   #yearMonthIntervalType
    | KW_INTERVAL from=(KW_DAY | KW_HOUR | KW_MINUTE | KW_SECOND) KW_TO to=(KW_HOUR | KW_MINUTE | KW_SECOND) #dayTimeIntervalType
    ;
identifier : strictIdentifier ;
strictIdentifier : Identifier ;
stringLiteral : STRING_LITERAL+ ;
columnNameColonTypeList : columnNameColonType (COMMA columnNameColonType)* ;
columnNameColonType : n=identifier COLON type (KW_NOT KW_NULL)? (KW_COMMENT stringLiteral)? ;
colType : type ;
integerLiteral : INTEGER_VALUE ;
