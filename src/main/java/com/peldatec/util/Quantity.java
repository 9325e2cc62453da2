/*
 * Wraps one BigDecimal that is set once and cannot be reassigned. Null is stored as given.
 */
package com.peldatec.util;

import java.math.BigDecimal;

/**
 * Immutable quantity value.
 */
public final class Quantity {
    private final BigDecimal value;

    public Quantity(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }
}
