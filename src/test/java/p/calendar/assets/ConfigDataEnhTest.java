/*
 * Checks ConfigDataEnh reading "key=value" lines: '#' lines and lines without '=' are skipped,
 * keys and values are trimmed, repeated values keep their first place, and only the first '='
 * splits.
 */
package p.calendar.assets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ConfigDataEnhTest
{
	/**
	 * Each written line ends with the platform separator.
	 */
	private static final String SEP = System.getProperty("line.separator");

	@Test
	void readsKeyValueText() throws Exception
	{
		ConfigDataEnh cd = new ConfigDataEnh("# n=1\n n = 10,9,2,9 \nno separator\nurl=a=b\n");
		assertEquals(2, cd.getAmmountOfKeys());
		assertEquals("10,9,2", cd.getParameterAsStr("n"));
		assertEquals("a=b", cd.getParameterAsStr("url"));
		assertEquals("10", cd.getFirstValue("n"));
		assertEquals("10", cd.getMaxValueForKey("n"));
		assertEquals(Arrays.asList(10, 9, 2), cd.getVectorValuesAsIntegers("n"));
		assertTrue(cd.configContainsKeyAndValue("n", "2"));
		assertFalse(cd.checkIfSuchKeyValueExist("n", "1"));
	}

	@Test
	void absentKeys() throws Exception
	{
		ConfigDataEnh cd = new ConfigDataEnh("# n=1\n");
		assertNull(cd.getParameterAsStr("n"));
		assertNull(cd.getFirstValue("n"));
		// An absent key gives "0" here, not null.
		assertEquals("0", cd.getMaxValueForKey("n"));
		assertTrue(cd.getVectorValues("n").isEmpty());
		assertFalse(cd.configContainsKeyAndValue("n", "1"));
	}

	@Test
	void writesValuesInNaturalOrder() throws Exception
	{
		ConfigDataEnh cd = new ConfigDataEnh("v=v10,b,v2,B,a,v02x");
		// This order matches NaturalOrderComparator: b and B compare equal; for v2 and v02x the
		// numbers tie at 2 and the shorter rest wins; v10 sorts last since 10 > 2, so it is also
		// the maximum.
		assertEquals("v=a,b,B,v2,v02x,v10" + SEP, cd.convertConfigToString());
		assertEquals("var v = new Array(\"a\",\"b\",\"B\",\"v2\",\"v02x\",\"v10\");" + SEP, cd.convertConfigToJavaScript());
		assertEquals("v10", cd.getMaxValueForKey("v"));
	}
}
