// Stand-in for the calendar server, which is not here. It holds events in memory and answers the
// commands that AccessDB_Worker sends (AccessDB and DBFreeUpdates): events go out as a zip archive
// whose first byte marks the answer, shielded as AccessDB_Worker.unShieldData undoes it.
package calendar_server;

import java.io.ByteArrayOutputStream;
import java.util.AbstractMap.SimpleEntry;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import p.calendar.InfoCalendarAPI.COLUMN;
import p.calendar.InfoCalendarAPI.DIRECTION;
import p.calendar.assets.ConfigDataEnh;
import p.calendar.assets.ICalEventFields;

public class CalendarServer
{
	/** The field of each COLUMN, in the order of its constants. */
	private static final String[] FIELDS = {ICalEventFields.DATE, ICalEventFields.COUNTRY, ICalEventFields.CURRENCY,
			ICalEventFields.IMPORTANCE, ICalEventFields.EVENT, ICalEventFields.CATEGORY, ICalEventFields.RELEASE_TYPE,
			ICalEventFields.VALUE, ICalEventFields.FORECAST, ICalEventFields.PERV_VALUE, ICalEventFields.SOURCE};
	/** Both in the fixed UTC+3 zone of the records, so no zone is needed to turn one into the other. */
	private static final DateTimeFormatter RECORD_DATE = DateTimeFormatter.ofPattern("yyyy_MM_dd__HH_mm_ss");
	private static final DateTimeFormatter FILTER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Records by their ID. */
	private final Map<String, String> events = new LinkedHashMap<String, String>();
	private final Map<String, String> freeUpdates = new LinkedHashMap<String, String>();

	public CalendarServer(String... records)
	{
		for (String record : records)
			events.put(parse(record).getParameterAsStr(ICalEventFields.ID), record);
	}

	public synchronized void putEvent(String record)
	{
		String id = parse(record).getParameterAsStr(ICalEventFields.ID);
		events.put(id, record);
		freeUpdates.remove(id);
		freeUpdates.put(id, record);
	}

	/**
	 * One answer for each command, without the trailing CR.
	 */
	public synchronized byte[][] answer(byte[][] commands)
	{
		byte[][] answers = new byte[commands.length][];
		for (int i = 0; i < commands.length; i++)
		{
			String[] parts = new String(commands[i]).replaceFirst("\r$", "").split("\t", -1);
			try
			{
				if (parts[0].equals("AccessDB") && parts.length == 7 && parts[1].equals("events"))
				{
					answers[i] = pack('E', parts[0], select(parts[2], parts[3], parts[4], parts[5], parts[6]));
				} else if (parts[0].equals("DBFreeUpdates") && parts.length == 2 && parts[1].equals("events"))
				{
					answers[i] = pack('F', parts[0], new LinkedHashMap<String, String>(freeUpdates));
					freeUpdates.clear();
				} else
				{
					throw new IllegalArgumentException("Unknown command.");
				}
			} catch (Exception e)
			{
				answers[i] = ("f" + parts[0] + "\t" + e.getMessage()).getBytes();
			}
		}
		return answers;
	}

	private Map<String, String> select(String start, String end, String filters, String column, String direction)
	{
		LocalDateTime from = LocalDateTime.parse(start, RECORD_DATE);
		LocalDateTime to = LocalDateTime.parse(end, RECORD_DATE);
		List<Map.Entry<String, Set<String>>> parsed = parseFilters(filters);
		String sortField = FIELDS[COLUMN.valueOf(column).ordinal()];
		boolean dec = DIRECTION.valueOf(direction) == DIRECTION.dec;

		// each kept record with its fields
		List<Map.Entry<String, ConfigDataEnh>> kept = new ArrayList<Map.Entry<String, ConfigDataEnh>>();
		for (String record : events.values())
		{
			ConfigDataEnh fields = parse(record);
			LocalDateTime d = LocalDateTime.parse(fields.getParameterAsStr(ICalEventFields.DATE), RECORD_DATE);
			boolean keep = !d.isBefore(from) && !d.isAfter(to);
			for (Map.Entry<String, Set<String>> filter : parsed)
				keep &= filter.getValue().contains(fields.getParameterAsStr(filter.getKey()));
			if (keep)
				kept.add(new SimpleEntry<String, ConfigDataEnh>(record, fields));
		}
		Comparator<Map.Entry<String, ConfigDataEnh>> order = Comparator.comparing(
				(Map.Entry<String, ConfigDataEnh> e) -> e.getValue().getParameterAsStr(sortField),
				Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		kept.sort(dec ? order.reversed() : order);

		Map<String, String> sorted = new LinkedHashMap<String, String>();
		for (Map.Entry<String, ConfigDataEnh> e : kept)
			sorted.put(e.getValue().getParameterAsStr(ICalEventFields.ID), e.getKey());
		return sorted;
	}

	/**
	 * Each part of the filters as its field and the set of values it keeps.
	 */
	private static List<Map.Entry<String, Set<String>>> parseFilters(String filters)
	{
		List<Map.Entry<String, Set<String>>> parsed = new ArrayList<Map.Entry<String, Set<String>>>();
		for (String part : filters.split(";"))
		{
			if (part.isEmpty())
				continue;
			int pos = part.indexOf("==");
			if (pos == -1)
				throw new IllegalArgumentException("Filter without '==': " + part);
			COLUMN column = COLUMN.valueOf(part.substring(0, pos));
			Set<String> values = new HashSet<String>();
			for (String value : part.substring(pos + 2).split(","))
				values.add(column == COLUMN.Date ? LocalDateTime.parse(value, FILTER_DATE).format(RECORD_DATE) : value);
			parsed.add(new SimpleEntry<String, Set<String>>(FIELDS[column.ordinal()], values));
		}
		return parsed;
	}

	private static ConfigDataEnh parse(String record)
	{
		try
		{
			return new ConfigDataEnh(record);
		} catch (Exception e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * The records as a zip archive whose first byte is the mark, shielded; no records give a 't'
	 * answer.
	 */
	private static byte[] pack(char mark, String command, Map<String, String> records) throws Exception
	{
		if (records.isEmpty())
			return ("t" + command + "\t0").getBytes();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(zip);
		for (Map.Entry<String, String> record : records.entrySet())
		{
			zos.putNextEntry(new ZipEntry(record.getKey()));
			zos.write(record.getValue().getBytes());
			zos.closeEntry();
		}
		zos.close();
		byte[] data = zip.toByteArray();
		data[0] = (byte) mark;

		ByteArrayOutputStream shielded = new ByteArrayOutputStream();
		for (byte b : data)
		{
			switch (b)
			{
				case '\\': shielded.write('\\'); shielded.write('\\'); break;
				case 13: shielded.write('\\'); shielded.write('n'); break;
				case 10: shielded.write('\\'); shielded.write('r'); break;
				case 9: shielded.write('\\'); shielded.write('t'); break;
				default: shielded.write(b);
			}
		}
		return shielded.toByteArray();
	}
}
