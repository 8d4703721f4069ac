-- Admin setup: the credentials library (the admin home's credentials, CredentialsDef.do): each credential's name,
-- description, user name, password (PasswordInfo) and the protocol it is for (Protocols); the remote-host
-- connection reads the credentials of the protocol Remote Control, the SCCM scan its server's credential. Run by
-- the start at every start.
CREATE TABLE IF NOT EXISTS Protocols (
  PROTOCOLID BIGSERIAL PRIMARY KEY,
  PROTOCOLNAME VARCHAR(100) NOT NULL UNIQUE
);
INSERT INTO Protocols (PROTOCOLNAME) VALUES ('Remote Control') ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS Credentials (
  CREDENTIALID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250) NOT NULL,
  DESCRIPTION VARCHAR(1000),
  USERNAME VARCHAR(250),
  PASSWORDID BIGINT REFERENCES PasswordInfo (PASSWORDID),
  PROTOCOLID BIGINT REFERENCES Protocols (PROTOCOLID)
);
