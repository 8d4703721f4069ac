-- Admin setup: what the setup pages' jobs read and write beyond 200-admin.sql. Run by the start at
-- every start.

-- a department's location is a LocationDefinition id (SERIAL), set and read as an Integer (DepartmentDefAction)
ALTER TABLE DepartmentDefinition ALTER COLUMN LOCATIONID TYPE INTEGER;
