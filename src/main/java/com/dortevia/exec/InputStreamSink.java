/*
 * A Runnable task whose collected text result can be read through getOutput after it runs.
 */
package com.dortevia.exec;

public interface InputStreamSink extends Runnable
{
	@Override
	void run();
	String getOutput();
}
