/*
 * Narrows NumberSource without adding members, so only unscaled and scale remain.
 */
package com.jetbrains.common.math.number.big.scaled.api;

public interface TableSource extends NumberSource {}
