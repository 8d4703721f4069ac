/*
 * Inclusive pair of column IDs used as a map key; the no-argument constructor sets both ends to
 * -1.
 */
package com.adventnet.mspdesk.service;

public class Range{
	
	private Long min;
	private Long max;
	public Range()
	{
		min=-1L;
		max=-1L;
	}
	public Range(Long min, Long max)
	{
		this.min=min;
		this.max=max;
	}
	public Long getMin()
	{
		return min;
	}
	public Long getMax()
	{
		return max;
	}
	

}
