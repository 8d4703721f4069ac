package com.adventnet.sas.provisioning;

/**
 * A command run on a grid node finished with a non-zero exit status; the status is kept with the
 * message.
 */
public class ExecutionException extends Exception
{
	private int exitCode = -1;

	public ExecutionException(String message)
	{
		super(message);
	}

	public int getExitCode()
	{
		return exitCode;
	}

	public void setExitCode(int exitCode)
	{
		this.exitCode = exitCode;
	}
}
