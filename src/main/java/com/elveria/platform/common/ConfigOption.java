/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.elveria.platform.common;

public class ConfigOption {
}
