/*
 * Runs InfoCalendarAPI against the in-memory CalendarServer through its network interface. Each
 * test queues requests, pass() carries the pending commands to the server and the answers back,
 * and two Calls recorders keep requested answers apart from pushed updates. JUnit Jupiter builds a
 * new instance per test, so server, api and recorders start fresh each time.
 */
package p.calendar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import calendar_server.CalendarServer;
import p.calendar.InfoCalendarAPI.COLUMN;
import p.calendar.InfoCalendarAPI.DIRECTION;
import p.calendar.data.CalendarRow;
import p.calendar.data.CalendarRow.COUNTRY;
import p.calendar.data.CalendarRow.IMPORTANCE;
import p.calendar.interf.ICalendarChangeEvent;
import p.calendar.interf.IFreeUpdatesListener;
import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

class InfoCalendarAPITest
{
	/** 2016-07-20 00:00 and 2016-07-22 00:00 in the fixed UTC+3 zone. */
	private static final Date START = new Date(1468962000000L), END = new Date(1469134800000L);

	/** Records every call of both callbacks, in order. */
	static class Calls implements ICalendarChangeEvent, IFreeUpdatesListener
	{
		final List<Object> calls = new ArrayList<Object>();
		public void calendarEvent(CalendarRow[] rows) { calls.add(rows); }
		public void arrivedFreeUpdates(CalendarRow[] rows) { calls.add(rows); }
		/**
		 * Both interfaces declare this method, so one body serves both; error strings join the
		 * same list as row arrays, and tests cast by position.
		 */
		public void internalErrorOurured(String reason) { calls.add(reason); }
	}

	/**
	 * ID-derived event, value and source let assertions tell rows apart; the comma in SRC checks
	 * that a value containing one survives.
	 */
	private static String record(int id, String date, String country, String importance)
	{
		return "ID=" + id + "\nD=" + date + "\nC=" + country + "\nCUR=USD\nIMP=" + importance + "\nE=Event " + id
				+ "\nCAT=GDP\nRT=PUBLICATION\nV=1." + id + "\nSRC=src, " + id;
	}

	/**
	 * Dates sit on the edges of the range: record 2 is one second before START, and record 3 is
	 * exactly at END.
	 */
	private final CalendarServer server = new CalendarServer(
			record(1, "2016_07_20__10_00_00", "United_States", "HIGH"),
			record(2, "2016_07_19__23_59_59", "United_States", "HIGH"),
			record(3, "2016_07_22__00_00_00", "Japan", "MEDIUM"),
			record(4, "2016_07_21__09_00_00", "Germany", "HIGH"),
			record(5, "2016_07_21__12_00_00", "Japan", "LOW"));
	private final Calls updates = new Calls(), answers = new Calls();
	private final InfoCalendarAPI api = new InfoCalendarAPI(updates);
	private final ISimpleNetworkInterface network = api.getNetworkInterface();

	/**
	 * The callbacks fire inside reciveAnswers, so assertions can follow straight after.
	 */
	private void pass()
	{
		network.reciveAnswers(server.answer(network.getCommands()));
	}

	private void request(String filters)
	{
		api.requestCalendarEvents(START, END, filters, COLUMN.Date, DIRECTION.dec, answers);
	}

	@Test
	void requestedEventsArriveFilteredAndSorted()
	{
		// Country US or Japan and importance HIGH or MEDIUM: 2 falls before START, 4 is Germany
		// and 5 is LOW, leaving 3 (kept at END, so the range is inclusive) and 1, with descending
		// date putting 3 first.
		request(SearchFilter.aggregateFilters(
				SearchFilter.Country_equals_(COUNTRY.United_States, COUNTRY.Japan),
				SearchFilter.Importance_equals_(IMPORTANCE.HIGH, IMPORTANCE.MEDIUM)));
		pass();
		assertEquals(1, answers.calls.size());
		CalendarRow[] rows = (CalendarRow[]) answers.calls.get(0);
		assertEquals(2, rows.length);
		assertEquals(3, rows[0].getid());
		assertEquals("2016_07_22__00_00_00", rows[0].getDateAsString());
		assertEquals(COUNTRY.Japan, rows[0].getCountry());
		assertEquals(1, rows[1].getid());
		assertEquals("Event 1", rows[1].getEvent());
		assertEquals("1.1", rows[1].getValue());
		assertEquals("src, 1", rows[1].getSource());
		assertEquals(0, updates.calls.size());
	}

	@Test
	void newEventsArriveAsFreeUpdates()
	{
		server.putEvent(record(6, "2016_08_01__10_00_00", "Russia", "LOW"));
		// The server empties its queue once it answers DBFreeUpdates; expecting exactly one call
		// over two passes means the answer with no records calls nothing.
		pass();
		pass();
		assertEquals(1, updates.calls.size());
		CalendarRow[] rows = (CalendarRow[]) updates.calls.get(0);
		assertEquals(1, rows.length);
		assertEquals(COUNTRY.Russia, rows[0].getCountry());

		// An 'f' answer carries the reason after the tab to internalErrorOurured.
		network.reciveAnswers(new byte[][] {"fDBFreeUpdates\tbusy".getBytes()});
		assertEquals("busy", updates.calls.get(1));
	}

	@Test
	void serverErrorsAndEmptyResultsReachTheCallback()
	{
		// No China records give an answer with no rows, the filter without '==' gives the server's
		// error text, and the Event filter matches only record 1; answers must arrive in request
		// order.
		request(SearchFilter.Country_equals_(COUNTRY.China));
		request("Country=Japan");
		request(SearchFilter.Event_equals_("Event 1"));
		pass();
		pass();
		pass();
		assertEquals(3, answers.calls.size());
		assertEquals(0, ((CalendarRow[]) answers.calls.get(0)).length);
		assertEquals("Filter without '==': Country=Japan", answers.calls.get(1));
		assertEquals(1, ((CalendarRow[]) answers.calls.get(2))[0].getid());
	}

	@Test
	void waitKeepsTheRequestAndBrokenAnswersFail()
	{
		request("");
		byte[][] commands = network.getCommands();
		// A "w" answer leaves the pending command in place to be sent again.
		network.reciveAnswers(new byte[][] {"w".getBytes()});
		assertArrayEquals(commands, network.getCommands());

		byte[] answer = server.answer(commands)[0];
		// Cut short, the archive cannot be read: the callback gets the error and then null, and
		// the request is dropped, leaving only the free-updates command.
		network.reciveAnswers(new byte[][] {Arrays.copyOf(answer, 40)});
		assertEquals(Arrays.asList("Error while decomposing server answer.", null), answers.calls);
		assertEquals("DBFreeUpdates\tevents\r", new String(network.getCommands()[0]));
	}
}
