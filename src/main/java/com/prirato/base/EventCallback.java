/*
 * Declares a callback type with no methods at all.
 */
package com.prirato.base;

public interface EventCallback {
}
