/*
 * Source-only marker with no members; the compiler drops it, so nothing remains at run time.
 */
package com.dortevia.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface JpaCriteriaUsed {
}
