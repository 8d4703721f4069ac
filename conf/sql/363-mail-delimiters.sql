-- The mail delimiters (ModuleDelimiter, DelimiterUtil): a mail about a record carries the record in
-- its subject as the base delimiter, the module's delimiter, "-", the id and the base delimiter
-- again (##RE-12##), by which a reply finds its record (MailAPI); an approval's mail carries ##AP##.
-- The mail server settings' delimiter tab (EMailDef.do?mailType=delimiter) changes the base one.
CREATE TABLE IF NOT EXISTS ModuleDelimiter (
  MODULE VARCHAR(50) PRIMARY KEY,
  DELIMITER VARCHAR(10) NOT NULL
);
INSERT INTO ModuleDelimiter (MODULE, DELIMITER) VALUES ('BaseDelimiter', '##'), ('Request', 'RE'), ('Task', 'TA'), ('Solutions', 'SO'),
  ('PurchaseOrder', 'PO'), ('PurchaseRequest', 'PR'), ('Contract', 'CO'), ('Change', 'CH'), ('Problem', 'PB'), ('Project', 'PJ'),
  ('Approval', 'AP')
  ON CONFLICT (MODULE) DO NOTHING;
