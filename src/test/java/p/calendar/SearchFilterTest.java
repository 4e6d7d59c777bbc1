/*
 * Checks that the builders give "Field==v1,v2" parts and that aggregateFilters joins the non-empty
 * ones with ';', with collection forms matching the array forms.
 */
package p.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

import p.calendar.data.CalendarRow.CATEGORY;
import p.calendar.data.CalendarRow.COUNTRY;
import p.calendar.data.CalendarRow.IMPORTANCE;

class SearchFilterTest
{
	@Test
	void buildersJoinIntoOneFilterString()
	{
		// 12:00 UTC is 15:00 in the fixed UTC+3 zone
		String filters = SearchFilter.aggregateFilters(
				SearchFilter.Country_equals_(COUNTRY.Japan, COUNTRY.Germany),
				SearchFilter.Importance_equals_(),
				SearchFilter.Date_equals_(new Date(1469016000000L)),
				SearchFilter.Source_equals_("BLS"));
		// Importance_equals_() with no values yields an empty part, which aggregateFilters drops
		// rather than leaving ";;".
		assertEquals("Country==Japan,Germany;Date==2016-07-20 15:00:00;Source==BLS", filters);
	}

	@Test
	void collectionFormsGiveTheArrayForms()
	{
		assertEquals(SearchFilter.Importance_equals_(IMPORTANCE.HIGH, IMPORTANCE.LOW),
				SearchFilter.Importance_equals_(Arrays.asList(IMPORTANCE.HIGH, IMPORTANCE.LOW)));
		assertEquals("Category==GDP,PMI", SearchFilter.Category_equals_(Arrays.asList(CATEGORY.GDP, CATEGORY.PMI)));
		// An empty collection gives an empty string, which the join below then skips.
		assertEquals("", SearchFilter.Country_equals_(Arrays.<COUNTRY>asList()));
		assertEquals("Event==CPI;Value==1.5",
				SearchFilter.aggregateFilters(Arrays.asList(SearchFilter.Event_equals_("CPI"), "", SearchFilter.Value_equals_("1.5"))));
	}
}
