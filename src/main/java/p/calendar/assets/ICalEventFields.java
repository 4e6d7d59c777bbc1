package p.calendar.assets;

/**
 * Short constant keys naming the fields of one calendar event. They cover identifier, date,
 * country, currency, importance, event, category, release type and source. Value, forecast and
 * previous value each have a matching note key.
 */
public interface ICalEventFields
{
	public static final String ID = "ID";
	public static final String DATE = "D";
	public static final String COUNTRY = "C";
	public static final String CURRENCY = "CUR";
	public static final String IMPORTANCE = "IMP";
	public static final String EVENT = "E";
	public static final String CATEGORY = "CAT";
	public static final String RELEASE_TYPE = "RT";
	public static final String VALUE = "V";
	public static final String VALUE_NOTE = "VN";
	public static final String FORECAST = "F";
	public static final String FORECAST_NOTE = "FN";
	public static final String PERV_VALUE = "PV";
	public static final String PERV_VALUE_NOTE = "PVN";
	public static final String SOURCE = "SRC";
}
