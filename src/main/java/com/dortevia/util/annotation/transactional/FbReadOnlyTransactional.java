/*
 * Bundles Spring's @Transactional as read-only with rollback on every Throwable, for methods or
 * types. Runtime retention lets Spring find it as a meta-annotation.
 */
package com.dortevia.util.annotation.transactional;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.transaction.annotation.Transactional;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Transactional(readOnly = true, rollbackFor = {Throwable.class})
public @interface FbReadOnlyTransactional {



}
