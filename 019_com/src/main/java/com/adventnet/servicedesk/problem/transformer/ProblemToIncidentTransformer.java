package com.adventnet.servicedesk.problem.transformer;

import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

/**
 * The cells of a problem's incidents (the requests it is the cause of, ProblemToIncidentMapping;
 * MSPProblemToIncidentTransformer's base): the help desk's list cells.
 */
public class ProblemToIncidentTransformer extends SDDefaultTransformer
{
}
