package com.adventnet.facilities.chart;

import org.jfree.chart.servlet.ServletUtilities;

/**
 * Saves the facilities charts (space graphs, stacked bars) as PNG files in the temporary
 * folder for the user's session, as JFreeChart's servlet utilities do: the returned file name is
 * what the pages hand to the chart display servlet, and the file is removed when the session ends.
 */
public class FacilitiesServletUtilities extends ServletUtilities {
}
