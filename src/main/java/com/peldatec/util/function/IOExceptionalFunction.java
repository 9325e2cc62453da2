/*
 * Function variant whose apply may throw IOException, for use in I/O lambdas.
 */
package com.peldatec.util.function;

import java.io.IOException;

@FunctionalInterface
public interface IOExceptionalFunction<T, R>
{
	R apply(T t) throws IOException;
}
