-- The Zoom integration's settings (com.adventnet.mspdesk.ZOOMINTEGRATION; ZoomAction saves the
-- client id, secret and sign-in address, the OAuth sign-in the tokens; ZoomMeetingAction reads them
-- by PARAMETER): none is configured on a fresh installation.
CREATE TABLE IF NOT EXISTS ZoomIntegration (
  ZOOMID BIGSERIAL PRIMARY KEY,
  PARAMETER VARCHAR(100) NOT NULL UNIQUE,
  PARAMVALUE VARCHAR(4000)
);
INSERT INTO ZoomIntegration (PARAMETER, PARAMVALUE) VALUES
  ('client_id', ''), ('client_secret', ''), ('redirect_uri', ''), ('signin_email', ''), ('access_token', ''),
  ('refresh_token', ''), ('expires_at', '0'), ('invitation_subject', ''), ('invitation_description', '')
  ON CONFLICT DO NOTHING;
