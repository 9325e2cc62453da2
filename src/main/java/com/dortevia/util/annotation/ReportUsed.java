/*
 * Marker with no members and source retention, discarded at compilation and invisible to
 * reflection.
 */
package com.dortevia.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportUsed {
}
