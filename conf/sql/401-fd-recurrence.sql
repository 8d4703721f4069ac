-- Facilities: the recurrence formats a booking offers (RecurrenceFormat, FDMeetingTypeDefUtil
-- .getAllRecurrenceFormat), by the ids the booking actions read: 1 once, 2 every day, 3 every week,
-- 4 every month, 5 every year. Run by the start.
INSERT INTO RecurrenceFormat (RECID, RECNAME) VALUES (1, 'None'), (2, 'Daily'), (3, 'Weekly'), (4, 'Monthly'), (5, 'Yearly')
  ON CONFLICT DO NOTHING;
