-- The working days of the operational hours carry their weekday in capitals (MONDAY), as the help
-- desk's default hours (ServiceDeskUtil), the SLA's time count and the operational hours page
-- (OperHoursDef.do, FDOperHoursDefAction, which finds each day by that name) write and read them.
UPDATE DaysOfOperation SET WEEKDAY = UPPER(WEEKDAY) WHERE WEEKDAY <> UPPER(WEEKDAY);
