/*
 * Declares a class with no fields, methods or behaviour.
 */
package com.ql.fawn.config;

public class EmptyConfig {
}
