package p.calendar.interf;

import p.calendar.data.CalendarRow;

/**
 * Interface used to listen to free updates from server.
 * 
 *
 */
public interface IFreeUpdatesListener {
	
	/**
	 * Function called on every free update - very often!
	 * If rows=null then exception occurred
	 * 
	 * @param rows - set of all free updates (starting from last label set by program). 
	 * WARNING: can be null
	 */
	public void arrivedFreeUpdates(CalendarRow[] rows);
	
	 /**
     *  called when error occur 
     * @param reason - the reason string, for debug purpose
	 */
    public void internalErrorOurured(String reason);
}
