/*
 * Adds no members to ScaledNumber, so implementers supply only unscaled and scale.
 */
package com.jetbrains.common.math.number.big.scaled.api;

public interface NumberSource extends ScaledNumber {
}
