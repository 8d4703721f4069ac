/*
 * Struts form for the reports home page, holding the filter view (empty by default) and a folder
 * name (default "-1"), which ReportHomeAction reads and resets.
 */
package com.adventnet.servicedesk.reports;

import org.apache.struts.action.ActionForm;

public class ReportHomeForm extends ActionForm
{
    private String folder_name = "-1";
    private String filterView  = "";
    public void setFilterView(String filterView)
        {
                this.filterView= filterView;
        }

   public String getFilterView()
        {
                return filterView;
        }

   public void setFolderName(String folder_name)
        {
                this.folder_name= folder_name;
        }

   public String getFolderName()
        {
                return folder_name;
        }
    }
