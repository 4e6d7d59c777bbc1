// Plays the network client: starts the calendar server stand-in, passes the library's commands to
// it and its answers back, and prints the rows that arrive.
import java.util.Date;

import calendar_server.CalendarServer;
import p.calendar.InfoCalendarAPI;
import p.calendar.SearchFilter;
import p.calendar.data.CalendarRow;
import p.calendar.data.CalendarRow.COUNTRY;
import p.calendar.interf.ICalendarChangeEvent;
import p.calendar.interf.IFreeUpdatesListener;
import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

public class CalendarExample
{
	/**
	 * Prints the title, then one indented line per row with its date text, country, importance,
	 * event and value.
	 */
	static void print(String title, CalendarRow[] rows)
	{
		System.out.println(title);
		for (CalendarRow row : rows)
			System.out.println("  " + row.getDateAsString() + " " + row.getCountry() + " " + row.getImportance() + " "
					+ row.getEvent() + " " + row.getValue());
	}

	public static void main(String[] args)
	{
		// Three records of key=value lines, keyed by ID; the Euro_Area record cannot pass the
		// country filter below, so at most the other two come back.
		CalendarServer server = new CalendarServer(
				"ID=1\nD=2016_07_20__15_30_00\nC=United_States\nCUR=USD\nIMP=HIGH\nE=Retail Sales\nCAT=Retail_Sales\nV=0.6",
				"ID=2\nD=2016_07_20__11_30_00\nC=United_Kingdom\nCUR=GBP\nIMP=MEDIUM\nE=Claimant Count\nCAT=Employment\nV=-0.9",
				"ID=3\nD=2016_07_21__14_45_00\nC=Euro_Area\nCUR=EUR\nIMP=HIGH\nE=ECB Rate Decision\nCAT=GDP\nV=0.0");
		// A one-element array, because the anonymous callback can only capture an effectively
		// final local; setting its element ends the loop below.
		final boolean[] answered = {false};
		InfoCalendarAPI api = new InfoCalendarAPI(new IFreeUpdatesListener()
		{
			public void arrivedFreeUpdates(CalendarRow[] rows) { print("Free update:", rows); }
			public void internalErrorOurured(String reason) { System.out.println("Free updates failed: " + reason); }
		});
		api.requestCalendarEvents(new Date(1468962000000L), new Date(1469134800000L),
				SearchFilter.aggregateFilters(SearchFilter.Country_equals_(COUNTRY.United_States, COUNTRY.United_Kingdom)),
				InfoCalendarAPI.COLUMN.Date, InfoCalendarAPI.DIRECTION.asc, new ICalendarChangeEvent()
				{
					public void calendarEvent(CalendarRow[] rows) { print("Events:", rows); answered[0] = true; }
					public void internalErrorOurured(String reason) { System.out.println("Request failed: " + reason); }
				});

		ISimpleNetworkInterface network = api.getNetworkInterface();
		// Each round takes the library's pending commands, lets the server answer each one, and
		// hands the answers back, which is where the callbacks run; rounds repeat until
		// calendarEvent has fired.
		while (!answered[0])
			network.reciveAnswers(server.answer(network.getCommands()));
		// putEvent also queues the record as a free update, so the next round's answer to
		// DBFreeUpdates, if the library sends that command, reaches arrivedFreeUpdates.
		server.putEvent("ID=4\nD=2016_07_21__15_30_00\nC=United_States\nCUR=USD\nIMP=MEDIUM\nE=Jobless Claims\nCAT=Employment\nV=253K");
		network.reciveAnswers(server.answer(network.getCommands()));
	}
}
