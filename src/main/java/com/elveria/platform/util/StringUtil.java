package com.elveria.platform.util;

import java.util.regex.Pattern;

public class StringUtil {

    private static final String MASK = "******";

    // "password":"..." or "token": "..." in JSON text.
    private static final Pattern JSON_SENSITIVE = Pattern.compile(
            "(\"[^\"]*(?i:password|token|secret)[^\"]*\"\\s*:\\s*\")((?:[^\"\\\\]|\\\\.)*)(\")");
    // The same inside JSON carried as an escaped string: \"token\":\"...\".
    private static final Pattern ESCAPED_JSON_SENSITIVE = Pattern.compile(
            "(\\\\+\"[^\"\\\\]*(?i:password|token|secret)[^\"\\\\]*\\\\+\"\\s*:\\s*\\\\+\")([^\"\\\\]*)(\\\\+\")");
    // password=... or magic_token=... in a url or properties text.
    private static final Pattern URL_SENSITIVE = Pattern.compile(
            "((?i:[a-z_.]*(?:password|token|secret))=)([^&\\s,'\"]*)");

    /**
     * Masks the values of password, token and secret keys, in JSON text and in url parameters.
     */
    public static String replaceSensitiveInfo(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String masked = JSON_SENSITIVE.matcher(text).replaceAll("$1" + MASK + "$3");
        masked = ESCAPED_JSON_SENSITIVE.matcher(masked).replaceAll("$1" + MASK + "$3");
        return URL_SENSITIVE.matcher(masked).replaceAll("$1" + MASK);
    }
}
