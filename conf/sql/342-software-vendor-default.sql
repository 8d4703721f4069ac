-- A software of no known vendor has '-' for its vendor, as the Assets tab's charts (AssetHomePageAction
-- skips '-') and the chart's list of software (SoftwareListViewControllerForGraph: '' or '-') read it;
-- software added by hand names none. Run by the start at every start.
ALTER TABLE SoftwareList ALTER COLUMN FILEVENDOR SET DEFAULT '-';
UPDATE SoftwareList SET FILEVENDOR = '-' WHERE FILEVENDOR IS NULL;
