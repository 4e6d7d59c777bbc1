package p.calendar.assets;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Natural order of strings: runs of digits compare by their number, so "v2" comes before "v10",
 * and other characters compare ignoring case.
 */
public class NaturalOrderComparator
{
	public static final Comparator<String> CASEINSENSITIVE_NUMERICAL_ORDER = new Comparator<String>()
	{
		public int compare(String a, String b)
		{
			int i = 0, j = 0;
			while (i < a.length() && j < b.length())
			{
				if (isDigit(a.charAt(i)) && isDigit(b.charAt(j)))
				{
					int si = i, sj = j;
					while (i < a.length() && isDigit(a.charAt(i))) i++;
					while (j < b.length() && isDigit(b.charAt(j))) j++;
					int c = new BigInteger(a.substring(si, i)).compareTo(new BigInteger(b.substring(sj, j)));
					if (c != 0) return c;
				} else
				{
					int c = Character.compare(Character.toLowerCase(a.charAt(i++)), Character.toLowerCase(b.charAt(j++)));
					if (c != 0) return c;
				}
			}
			return (a.length() - i) - (b.length() - j);
		}
	};

	private static boolean isDigit(char c)
	{
		return c >= '0' && c <= '9';
	}
}
