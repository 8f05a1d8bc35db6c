package com.elveria.platform.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final String MASK = "******";

    // "password":"..." or "token": "..." in JSON text.
    private static final Pattern JSON_SENSITIVE = Pattern.compile(
            "(\"[^\"]*(?i:password|token|secret)[^\"]*\"\\s*:\\s*\")((?:[^\"\\\\]|\\\\.)*)(\")");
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
        Matcher jsonMatcher = JSON_SENSITIVE.matcher(text);
        String masked = jsonMatcher.replaceAll("$1" + MASK + "$3");
        Matcher urlMatcher = URL_SENSITIVE.matcher(masked);
        return urlMatcher.replaceAll("$1" + MASK);
    }
}
