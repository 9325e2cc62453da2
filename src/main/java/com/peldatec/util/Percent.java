/*
 * Wraps one BigDecimal that is set once and cannot be reassigned. Null is stored as given.
 */
package com.peldatec.util;

import java.math.BigDecimal;

/**
 * Immutable percent value.
 */
public final class Percent {
    private final BigDecimal value;

    public Percent(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }
}
