/*
 * Queue of log lines that callers add from any thread and a run loop drains oldest first to
 * FBLogger. The loop sleeps one second when the queue is empty and ends when interrupted during
 * that sleep.
 */
package com.dortevia.qb;

import com.dortevia.util.logging.FBLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NexusLogger implements Runnable
{
	private List<String> toLog;

	public NexusLogger()
	{
		// Written by callers and drained by the logging thread
		toLog = Collections.synchronizedList(new ArrayList<>());
	}

	public void log(String logMe)
	{
		toLog.add(logMe);
	}

	@Override
	public void run()
	{
		boolean loop = true;
		while(loop)
		{
			if(!toLog.isEmpty())
			{
				// Only this loop removes entries, so the head read here is the one removed.
				String logMe = toLog.get(0);
				toLog.remove(0);
				FBLogger.info(logMe);
			}
			else
			{
				try
				{
					TimeUnit.SECONDS.sleep(1);
				}
				catch (InterruptedException e)
				{
					loop = false;
				}
			}
		}

	}

}
