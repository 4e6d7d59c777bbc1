package p.calendar.interf;

import p.calendar.data.CalendarRow;

/**
 * class for notify on calendar changes
 *
 */
public interface ICalendarChangeEvent {

	/**
	 * function called when got result or failure of query
	 * @param rows - set of rows or null if an error occurred
	 */
	public void calendarEvent(CalendarRow[] rows);
	
	/**
	 * called when error occur 
	 * @param reason - the reason string, for debug purpose
	 */
	public void internalErrorOurured(String reason);
}
