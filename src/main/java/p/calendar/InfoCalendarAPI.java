/*
 * Public entry point for calendar queries. The constructor creates one worker bound to the
 * free-updates listener. Each query packs its date range, filter string, sort column and direction
 * into a request together with the callback, and queues it on that worker. The same worker is also
 * returned as the network interface.
 */
package p.calendar;

import java.util.Date;

import p.calendar.interf.ICalendarChangeEvent;
import p.calendar.interf.IFreeUpdatesListener;
import p.calendar.worker.AccessDB_Worker;
import p.calendar.worker.DBRequest;

import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

public class InfoCalendarAPI
{
	public static enum DIRECTION {asc,dec};
	public static enum COLUMN {Date,Country,Currency,Importance,Event,Category,Type,Value,Forecast,PervousValue,Source};
	protected AccessDB_Worker accessDB;
	
	public InfoCalendarAPI(IFreeUpdatesListener ulistener)
	{
		System.out.println("InfoCalendarAPI v0.5.2"+" 20.07.2016 ");
		this.accessDB = new AccessDB_Worker(ulistener);
	}

	/**
	 * The filters string is normally built with SearchFilter helpers. A new request object is made
	 * for each call, so repeated calls queue separate requests.
	 */
	public void requestCalendarEvents(Date startDate, Date endDate, String filters, COLUMN sortColumn, DIRECTION sortDir, ICalendarChangeEvent callback)
	{
		DBRequest dbReq = new DBRequest(startDate, endDate, filters, sortColumn, sortDir, callback);
		accessDB.addAccessDBRequest(dbReq);
	}	
	
	public ISimpleNetworkInterface getNetworkInterface()
	{
		return this.accessDB;
	}
}
