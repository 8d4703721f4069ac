-- Facilities: the honorific a user's profile carries (AaaGenderHonorific, AaaUserProfile.GH_ID), which
-- the facilities' language setting gives a new profile ("Mr", FDLanguageAction). Run by the start.
CREATE TABLE IF NOT EXISTS AaaGenderHonorific (
  GH_ID BIGSERIAL PRIMARY KEY,
  HONORIFIC VARCHAR(20) NOT NULL UNIQUE
);
INSERT INTO AaaGenderHonorific (HONORIFIC) VALUES ('Mr'), ('Ms') ON CONFLICT DO NOTHING;
ALTER TABLE AaaUserProfile ADD COLUMN IF NOT EXISTS GH_ID BIGINT REFERENCES AaaGenderHonorific(GH_ID);
