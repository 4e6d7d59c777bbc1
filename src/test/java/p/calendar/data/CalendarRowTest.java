/*
 * Checks building a CalendarRow from its fifteen text fields: the ID is read as an integer, the
 * date must use the underscore pattern, and named constants come from their text. Unknown names
 * fall back to FAILED_TO_IDENTIFY, while valueOfMdf reads display names without regard to case.
 */
package p.calendar.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Date;

import org.junit.jupiter.api.Test;

import p.calendar.data.CalendarRow.CATEGORY;
import p.calendar.data.CalendarRow.COUNTRY;
import p.calendar.data.CalendarRow.CURRENCY;
import p.calendar.data.CalendarRow.IMPORTANCE;
import p.calendar.data.CalendarRow.REL_TYPE;

class CalendarRowTest
{
	@Test
	void readsTheTextFieldsOfARecord() throws Exception
	{
		// "Mars" names no release type, so the row gets FAILED_TO_IDENTIFY.
		CalendarRow row = new CalendarRow("42", "2016_07_20__15_00_00", "Japan", "JPY", "HIGH", "GDP q/q",
				"gdp", "Mars", "0.5", "%", "0.4", "", "0.3", "rev", "Cabinet Office");
		assertEquals(42, row.getid());
		assertEquals(new Date(1469016000000L), row.getDate());
		assertEquals("2016_07_20__15_00_00", row.getDateAsString());
		assertEquals(COUNTRY.Japan, row.getCountry());
		assertEquals(CURRENCY.JPY, row.getCurrency());
		assertEquals(IMPORTANCE.HIGH, row.getImportance());
		assertEquals(CATEGORY.GDP, row.getCategory());
		assertEquals(REL_TYPE.FAILED_TO_IDENTIFY, row.getReleaseType());
		// toString(x) names its argument, not the receiver.
		assertEquals("Япония", row.getCountry().toString(row.getCountry()));
	}

	@Test
	void badFieldsFailOrFallBack()
	{
		// A dashed date fails with ParseException and an empty ID with NumberFormatException.
		assertThrows(ParseException.class, () -> new CalendarRow("1", "2016-07-20 15:00:00", "Japan", "JPY", "HIGH",
				"e", "GDP", "SPEACH", null, null, null, null, null, null, null));
		assertThrows(NumberFormatException.class, () -> new CalendarRow("", "2016_07_20__15_00_00", "Japan", "JPY",
				"HIGH", "e", "GDP", "SPEACH", null, null, null, null, null, null, null));
		// valueOfOverrided wants the exact constant name: null, lower case and a display name with
		// '/' all fall back.
		assertEquals(COUNTRY.FAILED_TO_IDENTIFY, COUNTRY.valueOfOverrided(null));
		assertEquals(IMPORTANCE.FAILED_TO_IDENTIFY, IMPORTANCE.valueOfOverrided("high"));
		assertEquals(CATEGORY.FAILED_TO_IDENTIFY, CATEGORY.valueOfOverrided("Employment/Productivity"));
	}

	@Test
	void categoryDisplayNamesReadBack()
	{
		// valueOfMdf reads the display name in any case, and toString gives the '/' form back.
		assertEquals(CATEGORY.Employment_Productivity, CATEGORY.valueOfMdf("employment/productivity"));
		assertEquals(CATEGORY.Employment, CATEGORY.valueOfMdf("Employment"));
		assertEquals("Employment/Productivity", CATEGORY.GDP.toString(CATEGORY.Employment_Productivity));
		assertEquals("Безработица", CATEGORY.GDP.toStringRUS(CATEGORY.Employment));
		assertEquals("Никакая", IMPORTANCE.NONE.toString(IMPORTANCE.NONE));
	}
}
