-- How long each software has been used on a workstation (SWMETER, in milliseconds), summed from the
-- workstation's metering (AssetUtil.getSWMeter) and listed by its software usage page
-- (WSSWMeter.do: AssetSelectQueryUtil.getSWMeterCVModel). Run by the start at every start.
CREATE TABLE IF NOT EXISTS SWMeter (
  SWMETERID BIGSERIAL PRIMARY KEY,
  WORKSTATIONID BIGINT REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  SOFTWAREID BIGINT REFERENCES SoftwareList (SOFTWAREID) ON DELETE CASCADE,
  SWMETER BIGINT
);
