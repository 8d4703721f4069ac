-- The queries sent from the product overview's support form (Overview.do, OverviewUtil): the
-- sender's e-mail, the message, the add-ons asked about and when; the page lists the latest.
-- Run by the start at every start.
CREATE TABLE IF NOT EXISTS OverviewSupportQuery (
  ID BIGSERIAL PRIMARY KEY,
  BUSINESSEMAIL VARCHAR(250),
  REQUESTMESSAGE VARCHAR(4000),
  MODULESINTERESTEDIN VARCHAR(1000),
  CREATEDTIME BIGINT
);
