/*
 * Keeps a private copy of one table page (row objects, their key lists and the page's position in
 * the whole result) and turns a view's insert, update and delete notices into table row actions.
 * resetData loads the page state and builds a row comparator from the model's and the query's sort
 * columns. process starts a fresh action list and sends each notice to add, update or delete.
 * Those methods compare rows with the comparator, change the page copy and append actions. process
 * wraps any actions in one TableModelNotification.
 */
package com.adventnet.customview.table.update;

import com.adventnet.beans.xtable.SortColumn;
import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.notification.ViewNotificationInfo;
import com.adventnet.ds.notification.ViewRow;
import com.adventnet.ds.notification.ViewRowAction;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.model.table.RowComparator;
import com.adventnet.model.table.TableModelData;
import com.adventnet.model.table.internal.CVTableModelRow;
import com.adventnet.model.table.update.internal.TableModelNotification;
import com.adventnet.model.table.update.internal.TableRowAction;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class handles the ViewNotificationInfo received for a particular view
 */
public class TableModelNotificationHandler
{
	private static final String CLASS_NAME = TableModelNotificationHandler.class.getName();
	private static Logger OUT = Logger.getLogger(CLASS_NAME);
	/**
	 * rows and pks are parallel lists: the entry at index i of pks is the key of the row at index
	 * i of rows, so every insert or remove must touch both at the same index.
	 */
	protected List rows, pks;
	protected int rowsCount;
	/**
	 * startIndex and endIndex are the page's first and last positions in the full result, counted
	 * from 1; a startIndex of 0 marks an empty page, as add and delete both treat it.
	 */
	protected long startIndex, endIndex, total;
	protected int fetchSize;
	/**
	 * Holds only the actions of the current process call; add, update and delete append to it, so
	 * they need process to have created it.
	 */
	protected List tableRowActions;
	protected RowComparator comparator;
	protected int [] keyColumnIndices;
	protected int keyColumnIndicesSize;
	protected CVTableModelImpl cvTableModelImpl;
	protected int currentBaseDataStateId;
	protected SelectQuery selectQuery;
	protected int modelInstanceId;
	/**
	 * Logs and then loads the page state through resetData.
	 */
	public TableModelNotificationHandler(int modelInstanceId,CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException
	{
		OUT.log(Level.FINER,"Constructing TableModelNotificationHandler...{0}",new Integer(modelInstanceId));
		this.modelInstanceId = modelInstanceId;
		resetData(cvRequest, viewData);
	}

	/**
	 * May be called again to reload the handler from a new request and model; all page state is
	 * overwritten.
	 */
	public synchronized void resetData(CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException
	{
		cvTableModelImpl = (CVTableModelImpl)viewData.getModel();
		currentBaseDataStateId = cvTableModelImpl.getCurrentBaseDataStateId();
		selectQuery = cvRequest.getSelectQuery();
		TableModelData data = cvTableModelImpl.getModelData(); 
		// Later inserts and removes act on the lists returned by clone() here.
		rows = (List)data.getTableData().clone();
		pks = (List)data.getKeys().clone();
		keyColumnIndices = data.getKeyColumnIndices();
		keyColumnIndicesSize = keyColumnIndices.length;
		rowsCount = rows.size();
		startIndex = cvTableModelImpl.getStartIndex();
		endIndex = cvTableModelImpl.getEndIndex();
		total = cvTableModelImpl.getTotalRecordsCount();
		// The query range's object count is the page capacity used in every full-page check.
		fetchSize = selectQuery.getRange().getNumberOfObjects();
		SortColumn[] xTableSortColumns = cvTableModelImpl.getModelSortedColumns();
		List sortColumnsList =  selectQuery.getSortColumns();
		com.adventnet.ds.query.SortColumn[] sortColumns = null;
		if(sortColumnsList != null)
		sortColumns = (com.adventnet.ds.query.SortColumn[])sortColumnsList.toArray(new com.adventnet.ds.query.SortColumn[sortColumnsList.size()]);
		
		OUT.log(Level.FINER,"Creating new RowComparator with {0}",new Object[] {xTableSortColumns});
		// The comparator takes both the table's sort columns and the query's sort columns;
		// sortColumns stays null when the query has none.
		comparator = new RowComparator(xTableSortColumns,sortColumns);
	}
	
	/**
	 * Returns null when no action was produced, for example when each notice is an update of a row
	 * outside the page or has an unknown operation code.
	 */
	public synchronized TableModelNotification process(ViewNotificationInfo viewNotificationInfo)
	{
		OUT.finer(" inside process(ViewNotificationInfo) ");
		
		List viewRowActions = viewNotificationInfo.getViewRowActions();
					
		int size = viewRowActions.size();
		tableRowActions = new ArrayList(size);
				
		ViewRowAction viewRowAction;
		ViewRow viewRow;
		ViewRow oldRow;
		List values, oldValues;
		int operation;
		for(int i=0 ; i<size ; i++)
		{
			viewRowAction = (ViewRowAction)viewRowActions.get(i);
			OUT.log(Level.FINER," viewRowAction : {0}",new Object[] {viewRowAction});
			viewRow = viewRowAction.getRow();
			operation = viewRowAction.getViewOperation();
			values = viewRow.getValues();
			// 1 = insert, 2 = update, 3 = delete
			switch (operation)
			{
				case 1	:	OUT.log(Level.FINER," TMNH : INSERT : {0}",new Object[] {values});
							add(values);
							break;
														
				case 2	:	oldRow = viewRowAction.getOldRow();
							oldValues = oldRow.getValues();
							OUT.log(Level.FINER," TMNH : UPDATE : {0} with {1}",new Object[]{oldValues,values});
							update(values,oldValues);
							break;
														
				case 3	:	OUT.log(Level.FINER," TMNH : DELETE : {0}",new Object[] {values});
							delete(values);
							break;
														
				default	:	OUT.log(Level.FINER," TMNH : Unknown type received : {0}",new Object[] {new Integer(operation)});
							OUT.log(Level.INFO,"Unknown type received : {0}",new Object[] {new Integer(operation)});
			}
		}
		TableModelNotification tmn = null;
		
		OUT.log(Level.FINER," TMNH : tableRowActions : {0}",new Object[] {tableRowActions});
		if(tableRowActions.size() > 0)
		{
			tmn = new TableModelNotification(modelInstanceId,tableRowActions,currentBaseDataStateId);
			OUT.log(Level.FINER," TMNH : creating TableModelNotification : {0}",new Object[] {tmn});
		}	
		return tmn;	
	}
	
	/**
	 * Builds the key from the row's values in the order given by keyColumnIndices; delete and
	 * update find rows with indexOf on these lists, so two keys match when their elements are
	 * equal in order.
	 */
	private List getPK(List row)
	{
		List pk = new ArrayList();
		for(int i=0 ; i<keyColumnIndicesSize ; i++)
		{
			pk.add(row.get(keyColumnIndices[i]));
		}
		return pk;
	}
	
	// Table row action types: 0 = row added, 1 = row updated, 2 = row removed, 4 = current range changed
	protected void add(List row)
	{
		// total grows before any branch, so later checks see the count after the insert.
		List pk = getPK(row);
		CVTableModelRow cvTableModelRow = new CVTableModelRow(row,pk);
		
		OUT.log(Level.FINER,"\n\n Adding row...{0}",new Object[]{row});
		total++;
		OUT.finer(" ADD_ROW");
		if(startIndex == 0)		//view has no rows
		{
			OUT.finer(" NO_ROWS_IN_VIEW");
			rows.add(cvTableModelRow);
			pks.add(pk);
			startIndex = 1;
			endIndex = 1;
			rowsCount = 1;
			tableRowActions.add(new TableRowAction(0, cvTableModelRow, 0, startIndex, endIndex, total));
		}
		else
		{
			OUT.finer(" HAS_ROWS_IN_VIEW");
			int compareToFirst = comparator.compare(cvTableModelRow, rows.get(0));
			int compareToLast = comparator.compare(cvTableModelRow, rows.get(rowsCount-1));
	
			if(compareToFirst < 0)	//less than first row
			{
				OUT.finer(" HAS_ROWS_IN_VIEW && LESS_THAN_FIRST_ROW");
				if(startIndex == 1)		//first page
				{
					OUT.finer(" HAS_ROWS_IN_VIEW && LESS_THAN_FIRST_ROW && FIRST_PAGE");
					if(rowsCount < fetchSize)		// space for more
					{
						OUT.finer(" HAS_ROWS_IN_VIEW && LESS_THAN_FIRST_ROW && FIRST_PAGE && HAS_SPACE_FOR_MORE");
						rows.add(0, cvTableModelRow);
						pks.add(0, pk);
						endIndex++;
						rowsCount++;
						tableRowActions.add(new TableRowAction(0, cvTableModelRow, 0, startIndex, endIndex, total));
					}
					else				// no space for more
					{
						OUT.finer(" HAS_ROWS_IN_VIEW && LESS_THAN_FIRST_ROW && FIRST_PAGE && NO_SPACE_FOR_MORE");
						
						// The page is full, so its last row is pushed out to make room and the
						// page range stays the same.
						int removedRowIndex = rowsCount-1;
						CVTableModelRow removedCVTableModelRow = (CVTableModelRow)rows.remove(removedRowIndex);
						removedCVTableModelRow.getKey();
						pks.remove(removedRowIndex);
						
						int insertIndex = 0;
						rows.add(insertIndex, cvTableModelRow);
						pks.add(insertIndex, pk);
						
						tableRowActions.add(new TableRowAction(2, 
																removedCVTableModelRow, 
																removedRowIndex,
																startIndex,
																endIndex,
																total
																				)
															);
						tableRowActions.add(new TableRowAction(0, cvTableModelRow, insertIndex, startIndex, endIndex, total));
					}
				}
				else				//not first page
				{
					// The new row sorts before this page, so every row here moves one position
					// down. For example, page 11 to 20 becomes 12 to 21, and only the range change
					// is reported.
					OUT.finer(" HAS_ROWS_IN_VIEW && LESS_THAN_FIRST_ROW && NOT_FIRST_PAGE");
					
					startIndex++;
					endIndex++;
					
					tableRowActions.add(new TableRowAction(4, startIndex, endIndex, total));
				}
			}
			else if(compareToLast < 0)	//inbetween first and last rows
			{
				OUT.finer(" HAS_ROWS_IN_VIEW && INBETWEEN_FIRST_AND_LAST");
				int insertIndex = 0;
				// Stops at the first row that sorts after the new row, so the new row goes after
				// rows that compare equal. Example: with sort keys 1, 3, 5 and a new 3, the loop
				// stops at index 2. Because compareToLast is below 0, the loop always stops before
				// rowsCount.
				for(insertIndex = 0 ; insertIndex < rowsCount ; insertIndex++)
				{
					int compareVal = comparator.compare(cvTableModelRow, rows.get(insertIndex));
					if(compareVal < 0)
					{
						break;
					}
				}
				if(rowsCount < fetchSize)		// space for more
				{
					OUT.finer(" HAS_ROWS_IN_VIEW && INBETWEEN_FIRST_AND_LAST && HAS_SPACE_FOR_MORE");
					rows.add(insertIndex, cvTableModelRow);
					pks.add(insertIndex, pk);
					rowsCount++;
					endIndex++;
						
					tableRowActions.add(new TableRowAction(0, cvTableModelRow, insertIndex, startIndex, endIndex, total));
				}
				else			// no space for more
				{
					OUT.finer(" HAS_ROWS_IN_VIEW && INBETWEEN_FIRST_AND_LAST && NO_SPACE_FOR_MORE");
					
					// As on the first page, a full page drops its last row first, then inserts,
					// and reports the remove before the add.
					int removedRowIndex = rowsCount-1;
					CVTableModelRow removedCVTableModelRow = (CVTableModelRow)rows.remove(removedRowIndex);
					pks.remove(removedRowIndex);
					
					rows.add(insertIndex, cvTableModelRow);
					pks.add(insertIndex, pk);
					
					tableRowActions.add(new TableRowAction(2, 
															removedCVTableModelRow, 
															removedRowIndex,
															startIndex,
															endIndex,
															total
																			)
														);
					tableRowActions.add(new TableRowAction(0, cvTableModelRow, insertIndex, startIndex, endIndex, total));
				}
			}
			else		//greater than last row
			{
				OUT.finer(" HAS_ROWS_IN_VIEW && GREATER_THAN_LAST_ROW");
				if(rowsCount < fetchSize) //space for more
				{
					OUT.finer(" HAS_ROWS_IN_VIEW && GREATER_THAN_LAST_ROW && HAS_SPACE_FOR_MORE");
					// total has already been raised, so total-1 is the count before this insert.
					// Example: old total 30 and endIndex 30 means the page held the last record,
					// so the row is appended as record 31.
					if(endIndex == (total-1))		//last page
					{
						OUT.finer(" HAS_ROWS_IN_VIEW && GREATER_THAN_LAST_ROW && HAS_SPACE_FOR_MORE && LAST_PAGE");
						rows.add(cvTableModelRow);
						pks.add(pk);
						endIndex++;
						rowsCount++;
						
						tableRowActions.add(new TableRowAction(0, cvTableModelRow, rowsCount-1, startIndex, endIndex, total));
					}
					else				//not a last page
					{
						OUT.finer(" HAS_ROWS_IN_VIEW && GREATER_THAN_LAST_ROW && HAS_SPACE_FOR_MORE && NOT_LAST_PAGE");
						// Rows exist after this page, so the new row belongs past it and only the
						// new total is reported.
						tableRowActions.add(new TableRowAction(4, startIndex, endIndex, total));
					}
				}
				else	//no space for more
				{
					OUT.finer(" HAS_ROWS_IN_VIEW && GREATER_THAN_LAST_ROW && NO_SPACE_FOR_MORE");
					tableRowActions.add(new TableRowAction(4, startIndex, endIndex, total));
				}
			}
		}
	}
	
	protected synchronized void delete(List row)
	{
		List pk = getPK(row);
		CVTableModelRow cvTableModelRow = new CVTableModelRow(row,pk);
		OUT.log(Level.FINER,"\n\n Deleting row...{0}",new Object[] {row});
		// total drops even when the row is outside the page.
		total--;
		OUT.finer(" DELETE_ROW");
		
		int indexOfRow = pks.indexOf(pk);
		if(indexOfRow > -1)
		{
			OUT.finer(" ROW_IN_VIEW");
			rows.remove(indexOfRow);
			pks.remove(indexOfRow);
			// Rows after the removed one shift up, so the page now ends one position earlier.
			endIndex--;
			rowsCount--;
				
			if(rowsCount == 0)
			{
				OUT.finer(" ROW_IN_VIEW && VIEW_BECOMES_EMPTY");
				
				// When the page empties, the range reported runs from startIndex to the page's full
				// capacity rather than endIndex; then both indexes become 0, as for an empty view.
				tableRowActions.add(new TableRowAction(3, cvTableModelRow, indexOfRow, startIndex, startIndex+fetchSize-1, total));	
				startIndex = 0;
				endIndex = 0;
			}
			else
			{
				OUT.finer(" ROW_IN_VIEW && VIEW_DOES_NOT_BECOME_EMPTY");
				
				tableRowActions.add(new TableRowAction(2, cvTableModelRow, indexOfRow, startIndex, endIndex, total));
			}
		}
		else
		{
			OUT.finer(" ROW_NOT_IN_VIEW");
			// With no rows left there is nothing to compare against, so only the counts are
			// reported.
			if(rowsCount == 0)
			{
				tableRowActions.add(new TableRowAction(4, startIndex, endIndex, total));
				return;
			}
			int compareToFirst = comparator.compare(cvTableModelRow, rows.get(0));
			comparator.compare(cvTableModelRow, rows.get(rowsCount-1));
			
			if(compareToFirst < 0)		//less than first row
			{
				OUT.finer(" ROW_NOT_IN_VIEW && LESS_THAN_FIRST_ROW");
				
				// A row removed before the page moves the page back one position. For example, 12
				// to 21 becomes 11 to 20.
				startIndex--;
				endIndex--;
				
				tableRowActions.add(new TableRowAction(4, startIndex, endIndex, total));
				return;
			}
			else			//greater than last row
			{
				OUT.finer(" ROW_NOT_IN_VIEW && GREATER_THAN_LAST_ROW");
				tableRowActions.add(new TableRowAction(4, startIndex, endIndex, total));
			}
		}
	}
	
	protected synchronized void update(List row,List oldRow)
	{
		List pk = getPK(row);
		CVTableModelRow cvTableModelRow = new CVTableModelRow(row,pk); 
		CVTableModelRow cvTableModelRowOld = new CVTableModelRow(oldRow,pk); 
		OUT.log(Level.FINER,"\n\n Updating row...{0} with {1}",new Object[] {oldRow,row});

		OUT.finer(" UPDATE_ROW");
		// A nonzero compare means a sort value changed, so the row may need a new position.
		int diffBetweenRows = comparator.compare(cvTableModelRow, cvTableModelRowOld);
		boolean dataInSortedColumnsChanged = (diffBetweenRows != 0)? true: false;
		if(dataInSortedColumnsChanged)	
		{
			OUT.finer(" DATA_IN_SORTED_COLUMNS_CHANGED");
			// A lone row cannot change position, so it is replaced in place.
			if(rowsCount == 1 && pks.indexOf(pk) == 0)
			{	
				OUT.finer(" DATA_IN_SORTED_COLUMNS_CHANGED && ONE_ROW_IN_VIEW");
				
				int indexOfRow = 0;
				rows.set(indexOfRow,cvTableModelRow);
				tableRowActions.add(new TableRowAction(1, cvTableModelRow, indexOfRow, startIndex, endIndex, total));
			}
			else
			{
				OUT.finer(" DATA_IN_SORTED_COLUMNS_CHANGED && MORE_THAN_ONE_ROW_IN_VIEW");
				
				// Removing the old row and adding the new one places it again by sort order. The
				// decrease of total in delete and the increase in add cancel out.
				delete(oldRow);
				add(row);
			}
		}
		else	//sorted columns data not changed
		{
			OUT.finer(" DATA_IN_SORTED_COLUMNS_NOT_CHANGED");
			int indexOfRow = pks.indexOf(pk);
			if(indexOfRow > -1)
			{
				OUT.finer(" DATA_IN_SORTED_COLUMNS_NOT_CHANGED && ROW_IN_VIEW");
				
				// The order holds, so the row is replaced where it is.
				rows.set(indexOfRow,cvTableModelRow);
				tableRowActions.add(new TableRowAction(1, cvTableModelRow, indexOfRow, startIndex, endIndex, total));
			}
			else
			{
				OUT.finer(" DATA_IN_SORTED_COLUMNS_NOT_CHANGED && ROW_NOT_IN_VIEW");
			}
		}
	}
	
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\n<" + super.toString() + ">");
		
		buff.append("\n\t\t\t\t\t " + startIndex);
		buff.append(" \t to \t " + endIndex);
		buff.append(" \t of \t " + total);
				
		// Prints the first rowsCount rows with their keys, under the range line.
		for(int i=0 ; i<rowsCount ; i++ ) 
		{
			buff.append("\n");
			buff.append(rows.get(i));
			buff.append("\t");
			buff.append(pks.get(i));
		}
		buff.append("\n</" + super.toString() +">");
		return buff.toString();
	}
	
	public void cleanup()
	{
		// Drops the references to the model and query; process does not read either of them.
		cvTableModelImpl = null;
		selectQuery = null;
	}
}
