/*
 * Checks that Spring reads the custom annotation as a read-only transaction.
 */
package com.dortevia.util.annotation.transactional;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.springframework.transaction.annotation.AnnotationTransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionAttribute;

class FbReadOnlyTransactionalTest {

    static class Reports {
        @FbReadOnlyTransactional
        public void load() {
        }
    }

    @Test
    void springSeesAReadOnlyTransactionThatRollsBackOnCheckedExceptions() throws NoSuchMethodException {
        // A non-null attribute from this lookup shows that Spring treats the custom annotation as
        // transactional. By default Spring rolls back only on unchecked exceptions and errors, so
        // the IOException rule must come from the annotation.
        TransactionAttribute attribute = new AnnotationTransactionAttributeSource()
                .getTransactionAttribute(Reports.class.getMethod("load"), Reports.class);

        assertTrue(attribute.isReadOnly());
        assertTrue(attribute.rollbackOn(new IOException("checked")));
        assertTrue(attribute.rollbackOn(new Error("error")));
    }
}
