/*
 * Describes a number as an unscaled BigInteger paired with an int scale.
 */
package com.jetbrains.common.math.number.big.scaled.api;

import java.math.BigInteger;

public interface ScaledNumber {
    BigInteger unscaled();

    int scale();
}
