package com.klg.jclass.page;

/**
 * This exception is thrown when some part of the printing algorithm
 * is not able to perform the action correctly or if it the state of the
 * page is such that it doesn't have valid data.
 */
public class PrintException extends RuntimeException
{
	/**
	 * Unchecked, so printing code need not declare or catch it.
	 */
	public PrintException(String msg)
	{
		super(msg);
	}
}
