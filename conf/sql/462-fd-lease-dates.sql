-- The leases' list (PropertyView.do, the view PropertyListView) shows its from and to dates as dates,
-- as the facilities' lists show a lease's dates, not as milliseconds. Run by the start at every start.
UPDATE ACColumnConfiguration SET DATE_FORMAT = 'dd MMM yyyy'
  WHERE CONFIGNAME = 'PropertyListView' AND COLUMNALIAS IN ('FromDate', 'ToDate');
