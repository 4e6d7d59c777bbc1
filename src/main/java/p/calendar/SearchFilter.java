/*
 * Static helpers that build filter clauses for requestCalendarEvents. Each clause is a column
 * name, then "==", then one or more values joined by commas. aggregateFilters joins the non-empty
 * clauses with semicolons. For example, countries X and Y plus one importance Z give
 * "Country==X,Y;Importance==Z".
 */
package p.calendar;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import p.calendar.InfoCalendarAPI.COLUMN;
import p.calendar.data.CalendarRow.CATEGORY;
import p.calendar.data.CalendarRow.COUNTRY;
import p.calendar.data.CalendarRow.IMPORTANCE;
import p.calendar.worker.DBRequest;

public class SearchFilter 
{
	/**
	 * The class has only static helpers, so instances can be made only within the package or by
	 * subclasses.
	 */
	protected SearchFilter()
	{
		
	}
	
	public static String Date_equals_(String d)
	{
		return COLUMN.Date+"=="+shieldString(d);
	}
	
	/**
	 * One formatter is shared by all threads. SimpleDateFormat keeps mutable state, so every use
	 * below locks on it.
	 */
	protected static SimpleDateFormat sdf = DBRequest.createDateFormat("yyyy-MM-dd HH:mm:ss");
	public static String Date_equals_(Date d)
	{
		synchronized (sdf) 
		{
			return COLUMN.Date+"=="+shieldString(sdf.format(d));	
		}		
	}
	
	public static String Country_equals_(COUNTRY... d)
	{
		// An empty selection yields "", which aggregateFilters then drops instead of emitting
		// "Country==".
		if(d.length==0) return "";
		String s="";
		for(int i=0;i<d.length;i++)
		{
			s+=shieldString(d[i].toString())+(i!=d.length-1?",":"");
		}
		return COLUMN.Country+"=="+s;
	}
	
	public static String Country_equals_(Collection<COUNTRY> d)
	{
		if(d.size()==0) return "";
		String s="";
		for(Iterator<COUNTRY> i=d.iterator();i.hasNext();)
		{
			COUNTRY country = i.next();
			// A comma is added only while more elements remain, so there is never a trailing
			// separator.
			s+=shieldString(country.toString())+(i.hasNext()?",":"");
		}
		return COLUMN.Country+"=="+s;
	}
	
	public static String Category_equals_(CATEGORY... d)
	{
		if(d.length==0) return "";
		String s="";
		for(int i=0;i<d.length;i++)
		{
			s+=shieldString(d[i].toString())+(i!=d.length-1?",":"");
		}
		return COLUMN.Category+"=="+s;
	}
	
	public static String Category_equals_(Collection<CATEGORY> d)
	{
		if(d.size()==0) return "";
		String s="";
		for(Iterator<CATEGORY> i=d.iterator();i.hasNext();)
		{
			CATEGORY category = i.next();
			s+=shieldString(category.toString())+(i.hasNext()?",":"");
		}
		return COLUMN.Category+"=="+s;
	}
	
	public static String Importance_equals_(IMPORTANCE... d)
	{
		if(d.length==0) return "";
		String s="";
		for(int i=0;i<d.length;i++)
		{
			s+=shieldString(d[i].toString())+(i!=d.length-1?",":"");
		}
		return COLUMN.Importance+"=="+s;
	}

	public static String Importance_equals_(Collection<IMPORTANCE> d)
	{
		if(d.size()==0) return "";
		String s="";
		for(Iterator<IMPORTANCE> i=d.iterator();i.hasNext();)
		{
			IMPORTANCE imp = i.next();
			s+=shieldString(imp.toString())+(i.hasNext()?",":"");
		}
		return COLUMN.Importance+"=="+s;
	}

	public static String Event_equals_(String d)
	{
		return COLUMN.Event+"=="+shieldString(d);
	}

	public static String Value_equals_(String d)
	{
		return COLUMN.Value+"=="+shieldString(d);
	}

	public static String Forecast_equals_(String d)
	{
		return COLUMN.Forecast+"=="+shieldString(d);
	}

	public static String PervousValue_equals_(String d)
	{
		return COLUMN.PervousValue+"=="+shieldString(d);
	}

	public static String Source_equals_(String d)
	{
		return COLUMN.Source+"=="+shieldString(d);
	}
	
	/**
	 * Every value passes through here unchanged. A value that itself contains ',' or ';' therefore
	 * reads as a delimiter in the final filter string.
	 */
	protected static String shieldString(String in)
	{
		return in;
	}
	
	public static String aggregateFilters(String... sm)
	{
		if(sm.length==0) return "";
		String s="";
		for(int i=0;i<sm.length;i++)
		{
			// A null element throws NullPointerException here.
			String sss = sm[i].toString();
			// The separator is written only between non-empty clauses. For example, ("", "A", "",
			// "B") gives "A;B".
			if(!sss.isEmpty())
				s+=(s.isEmpty()?"":";")+sss;
		}
		return s;
	}
	
	public static String aggregateFilters(Collection<String> d)
	{
		if(d.isEmpty()) return "";
		String s="";
		for(Iterator<String> i=d.iterator();i.hasNext();)
		{
			String sss = i.next();
			if(!sss.isEmpty())
				s+=(s.isEmpty()?"":";")+sss;
		}		
		return s;
	}
}
