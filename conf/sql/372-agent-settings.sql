-- Admin setup: the workstation agents' settings (the admin home's agentsettings, setup/AgentSettings.jsp; the AJAX
-- servlet's getAgentSettings and updateAgentSettings through AgentSettingsUtil): each setting by its name, its value a
-- text (lists comma-separated). The start (ContractAuditService) fills the TCP protocols and ciphers this Java
-- supports as the defaults, and enables them all while no cipher is chosen. Run by the start at every start.
CREATE TABLE IF NOT EXISTS AgentSettings (
  PARAMNAME VARCHAR(100) PRIMARY KEY,
  PARAMVALUE TEXT
);
INSERT INTO AgentSettings (PARAMNAME, PARAMVALUE) VALUES
  ('IS_TCP_ENABLED', 'false'), ('DEFAULT_TCP_PROTOCOLS', ''), ('DEFAULT_TCP_CIPHERS', ''),
  ('ENABLED_TCP_PROTOCOLS', ''), ('ENABLED_TCP_CIPHERS', '')
ON CONFLICT DO NOTHING;

-- the first-login flag the start reads (AgentSettingsUtil, ContractAuditService) and the setup wizard clears
-- after the first login: an installation that is already set up
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE)
  SELECT 'Server_StartUp', 'ISFIRSTLOGIN', 'false'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig WHERE CATEGORY = 'Server_StartUp' AND PARAMETER = 'ISFIRSTLOGIN');
