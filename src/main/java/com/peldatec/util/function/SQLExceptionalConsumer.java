package com.peldatec.util.function;

import java.sql.SQLException;

/**
 * Consumer whose accept may throw SQLException, so JDBC work can be passed as a lambda.
 */
@FunctionalInterface
public interface SQLExceptionalConsumer<T>
{
	/**
	 * Performs this operation on the given argument.
	 * @param t the input argument
	 * @throws SQLException
	 */
	void accept(T t) throws SQLException;
}
