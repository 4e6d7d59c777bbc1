package p.calendar.worker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

import p.calendar.InfoCalendarAPI;
import p.calendar.interf.ICalendarChangeEvent;

/**
 * Class used for storing a request to the calendar server.
 */
public class DBRequest {
	/** formatter of the start-end time */
    protected SimpleDateFormat sdf = AccessDB_Worker.createDateFormat("yyyy_MM_dd__HH_mm_ss");

	/**
	 * Dates are stored already formatted as yyyy_MM_dd__HH_mm_ss text in the fixed UTC+3 zone.
	 * Changing the Date objects after construction does not alter the request.
	 */
	protected String startDate;
	protected String endDate;
	protected String filters;
	protected InfoCalendarAPI.COLUMN sortColumn;
	protected InfoCalendarAPI.DIRECTION sortDir;
	/**
	 * This is the listener the worker calls when this request's answer arrives.
	 */
	protected ICalendarChangeEvent callback;
	
	/**
	 * Create object that contain all the necessary for request to the server
	 * 
	 * @param startDate
	 * @param endDate
	 * @param filters
	 * @param sortColumn
	 * @param sortDir
	 * @param callback
	 */
	public DBRequest(	Date startDate, Date endDate,
						String filters, InfoCalendarAPI.COLUMN sortColumn, 
						InfoCalendarAPI.DIRECTION sortDir,
						ICalendarChangeEvent callback)
	{
		// Each request gets its own formatter. SimpleDateFormat keeps mutable state and is not
		// thread-safe, so one instance shared by requests built on different threads would need
		// locking.
		this.startDate  = sdf.format(startDate);
		this.endDate    = sdf.format(endDate);
		this.filters    = filters;
		this.sortColumn = sortColumn;
		this.sortDir    = sortDir;
		this.callback   = callback;
	}
	
	//Getters
	public String  getStartDate(){ return startDate;}
	public String  getEndDate()  { return endDate;}
	public String  getFilters()  { return filters;}
	public InfoCalendarAPI.COLUMN  getSortColumn() { return sortColumn;}
	public InfoCalendarAPI.DIRECTION  getSortDirection() { return sortDir;}
	public ICalendarChangeEvent getCallBackListener(){return callback;}
	
	/**
	 * Create appropriate TZ that provide correct converting.
	 * @return default TZ
	 */
	private static SimpleTimeZone createSimpleTimeZone() {
		String useTzId = "MSK";
		return new SimpleTimeZone(3 * 60 * 60 * 1000, useTzId);
	}

	/**
	 * Create default Date format for parsing.
	 * @param pattern - applay pattern
	 * @return formatter
	 */
	public static SimpleDateFormat createDateFormat(String pattern) {
		GregorianCalendar gc = new GregorianCalendar(createSimpleTimeZone());
		SimpleDateFormat dateFormat=new SimpleDateFormat();
		dateFormat.setCalendar(gc);
		dateFormat.applyPattern(pattern);
		return dateFormat;
	}

}
