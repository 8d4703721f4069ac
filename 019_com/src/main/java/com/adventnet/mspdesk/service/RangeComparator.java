/*
 * Orders a mix of Long and Range keys so that a Long inside an inclusive Range compares equal to
 * it, which lets TreeMap.get find the Range for a column ID.
 */
package com.adventnet.mspdesk.service;

import java.util.Comparator;

public class RangeComparator implements Comparator{
	private int inRange(Long value,Range range)
    {
		if (range.getMin() > value) {
            return -16;
        }

        if (range.getMax() < value) {
            return 16;
        }

        return 0;
    }	
    private int score(Range first, Range second)
    {
    	int score = 0;
        score += score(first.getMin(), second.getMin());
        score += score(first.getMin(), second.getMax());
        score += score(first.getMax(), second.getMin());
        score += score(first.getMax(), second.getMax());
        return score;                
    }
    private int score(Long value, Range range)
    {
    	return inRange(value,range);
    }
    private int score(Long first, Long second)
    {
        return (first < second) ? -4 : (first.equals(second))? 1 : 4;
    }
    private boolean isLong(Object ob)
    {
    	return (ob instanceof Long);
    }
    
	@Override
	public int compare(Object first, Object second) {
		int sum = 0;
		int score = 0;
		if(isLong(first)) {
			sum = 1;
		}
		if(isLong(second)){
			sum += 2;
		}
		switch (sum) {
		case 1:
			score = score((Long)first, (Range)second);
			break;
		case 2:
			score = -score((Long)second, (Range)first);
			break;
		case 3:
			score = 4 * score((Long)first, (Long)second);
			break;
		default:
			score = score((Range)first, (Range)second);
			break;
		}
		// Only a total of -16 or 16 gives an order. For two Ranges, that needs all four endpoint
		// comparisons to agree, so overlapping or touching Ranges compare equal: (1,5) against
		// (5,9) scores -11 and returns 0.
		return (score == -16) ? -1 : (score == 16) ? 1 : 0;
	}
}
