/*
 * Reads string Arrow columns. When the field metadata declares a char(n) or varchar(n) type under
 * the CzType key, it cuts each value to at most n characters. The constructor parses that limit
 * once from the metadata, and both getString and getStringBytes send the raw bytes through
 * safeCheck.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.VarCharVector;

import java.util.Map;

public class StringReader extends ArrowFieldReader {
    private final VarCharVector varCharVector;
    /**
     * Set only when CzType names a char(n) or varchar(n) type. When it is false, values are
     * returned exactly as stored.
     */
    private boolean isVarcharType;
    private int varcharLength;

    public StringReader(VarCharVector varCharVector) {
        super(varCharVector);
        this.varCharVector = varCharVector;
        var metadata = varCharVector.getField().getMetadata();
        parserLengthFromMetadata(metadata);
    }

    private void parserLengthFromMetadata(Map<String, String> metadata) {
        // Fields with no metadata, or with a CzType of any other form, keep the unlimited default.
        if (metadata == null || metadata.isEmpty()) {
            return;
        }

        if (metadata.containsKey("CzType")) {
            var subType = metadata.get("CzType");
            if (subType.startsWith("char(")) {
                this.isVarcharType = true;
                // Takes the text between the prefix and the last character, so char(10) yields 10.
                // A non-numeric length makes parseInt throw NumberFormatException from the
                // constructor.
                this.varcharLength = Integer.parseInt(subType.substring("char(".length(), subType.length() - 1));
            } else if (subType.startsWith("varchar(")) {
                this.isVarcharType = true;
                this.varcharLength = Integer.parseInt(subType.substring("varchar(".length(), subType.length() - 1));
            }
        }
    }

    @Override
    public String getString(int pos) {
        byte[] bytes = varCharVector.get(pos);
        return new String(safeCheck(bytes));
    }

    @Override
    public byte[] getStringBytes(int pos) {
        byte[] bytes = varCharVector.get(pos);
        return safeCheck(bytes);
    }

    byte[] safeCheck(byte[] input) {
        if (this.isVarcharType) {
            String res = new String(input);
            // The limit counts characters of the decoded string, not bytes. For example, with a
            // limit of 3, "abcdef" becomes "abc", while "ab" is re-encoded unchanged.
            if (this.varcharLength < res.length()) {
                res = res.substring(0, this.varcharLength);
            }
            return res.getBytes();
        }
        return input;
    }
}
