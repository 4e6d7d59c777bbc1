/*
 * Checks that unShieldData, from the given offset on, turns each backslash pair back into its
 * byte.
 */
package p.calendar.worker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class AccessDB_WorkerTest
{
	@Test
	void unShieldDataUndoesEachEscape()
	{
		assertArrayEquals(new byte[] {'\\', 13, 10, 9, 'n', 'r', 't'},
				AccessDB_Worker.unShieldData("E\\\\\\n\\r\\tnrt".getBytes(), 1));
	}
}
