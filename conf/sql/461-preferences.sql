-- The personal preferences window (jsp/Preferences.jsp, Language.do, LanguageAction): the date and
-- time formats a user may choose (SDUserProfile.DATE_FORMAT, TIME_FORMAT keep the chosen pattern),
-- and a user's e-mail signature (SDUser.SIGNATURE, read by ServiceDeskUtil.getUserSignature).
CREATE TABLE IF NOT EXISTS DefaultDateFormat (
  DATEFORMATID BIGSERIAL PRIMARY KEY,
  DATE_FORMAT VARCHAR(100) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS DefaultTimeFormat (
  TIMEFORMATID BIGSERIAL PRIMARY KEY,
  TIME_FORMAT VARCHAR(100) NOT NULL UNIQUE
);
-- the first of each is the desk's default (ServiceDeskUtil.getDefaultTimeAndDateFormat)
INSERT INTO DefaultDateFormat (DATE_FORMAT) SELECT f FROM (VALUES ('EEE, d MMM yyyy'), ('dd/MM/yyyy'), ('MM/dd/yyyy'), ('yyyy-MM-dd'), ('d MMM yyyy'))
  AS v(f) WHERE NOT EXISTS (SELECT 1 FROM DefaultDateFormat);
INSERT INTO DefaultTimeFormat (TIME_FORMAT) SELECT f FROM (VALUES ('MMM d, yyyy hh:mm a'), ('dd/MM/yyyy HH:mm'), ('MM/dd/yyyy hh:mm a'), ('yyyy-MM-dd HH:mm'))
  AS v(f) WHERE NOT EXISTS (SELECT 1 FROM DefaultTimeFormat);
ALTER TABLE SDUser ADD COLUMN IF NOT EXISTS SIGNATURE TEXT;
