/*
 * Wraps one BigDecimal that is set once and cannot be reassigned. Null is stored as given.
 */
package com.peldatec.util;

import java.math.BigDecimal;

/**
 * Immutable money value.
 */
public final class Money {
    private final BigDecimal value;

    public Money(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }
}
