-- The data types of the additional fields (Attributes.DATATYPEID, Datatype): the shipped readers
-- (AccountUtil.getAccountDetails, CriteriaBasedBillingUtil's bill rule form, the API's user details) read an
-- attribute's type id as an Integer and its name from Datatype; CMDBUtil.addCIAttribute sets the id from the
-- type's name (AccountUDFAction: String, Numeric, DateTime). Run by the start at every start.
ALTER TABLE Datatype ALTER COLUMN DATATYPEID TYPE INTEGER;
ALTER TABLE Attributes ALTER COLUMN DATATYPEID TYPE INTEGER;
INSERT INTO Datatype (DATATYPE) VALUES ('String'), ('Numeric'), ('DateTime'), ('Double') ON CONFLICT DO NOTHING;
UPDATE Attributes a SET DATATYPEID = d.DATATYPEID FROM Datatype d WHERE a.DATATYPEID IS NULL AND d.DATATYPE = a.DATATYPE;
