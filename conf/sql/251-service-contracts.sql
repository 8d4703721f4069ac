-- The support center's service contracts of an account (customer, an AaaOrganization) in a
-- department: ClientUtilServlet (action getContract, CustomersUtil.getContractList), the account's
-- re-indexing and the recent items of ServiceDeskUtil read them.
CREATE TABLE IF NOT EXISTS ServiceCTR (
  CONTRACTID BIGSERIAL PRIMARY KEY,
  CONTRACTNAME VARCHAR(250),
  CONTRACTNUMBER VARCHAR(250),
  CUSTOMER_ID BIGINT,
  DEPARTMENTID BIGINT,
  SUPPORTPLAN_ID BIGINT,
  LASTRENEWEDDATE BIGINT
);
