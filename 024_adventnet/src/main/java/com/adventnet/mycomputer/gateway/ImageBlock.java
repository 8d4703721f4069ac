package com.adventnet.mycomputer.gateway;

/**
 * A batch of screen images the agent ended with a block marker, shared by the viewers that must send
 * it. A viewer that sent its marker holds further images until every viewer sent theirs; then the
 * current block id moves on and all viewers go on (see ViewerServicer).
 */
public class ImageBlock
{
	private static int currentBlockID = 1;

	private int pending;
	private boolean done;

	/** A block the given number of viewers have to send. */
	public ImageBlock(int viewerCount)
	{
		pending = viewerCount;
	}

	public static synchronized int getCurrentBlockID()
	{
		return currentBlockID;
	}

	/**
	 * One viewer sent (or dropped) the block. Returns true for the last one: the block is complete
	 * and the current block id moves on.
	 */
	public boolean derefer()
	{
		synchronized (ImageBlock.class) {
			if (done) {
				return false;
			}
			pending--;
			if (pending <= 0) {
				done = true;
				currentBlockID++;
				return true;
			}
			return false;
		}
	}
}
