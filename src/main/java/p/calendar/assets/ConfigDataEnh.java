/*
 * Holds a multi-valued configuration in which each key maps to a vector of distinct strings, kept
 * in insertion order. Text is read line by line as key=v1,v2 entries. It can be written back in
 * the same form or as JavaScript array declarations, with values sorted by the natural-order
 * comparator. Lookup helpers all read the same table.
 */
package p.calendar.assets;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConfigDataEnh
{
	/**
	 * Every stored vector has at least one element, because a vector is created only in
	 * setParameterEnh, which adds to it immediately. Output order follows Hashtable key
	 * enumeration, not insertion order.
	 */
	private Hashtable<String, Vector<String>> hConfigTable = new Hashtable<String, Vector<String>>();

	private final static String sValuesDelimeter = ",";
		
	public ConfigDataEnh()
	{
		
	}
	
	public ConfigDataEnh(String str) throws Exception
	{
		this(new BufferedReader(new StringReader(str)));
	}

	public ConfigDataEnh(BufferedReader bfr_config) throws Exception
	{
		this();
		try
		{
			String str_line;
			while ((str_line = bfr_config.readLine()) != null)
			{
				// skip comment str_line
				if (str_line.startsWith("#"))
				{
					continue;
				}
				// The split happens at the first '=', so "a=b=c" stores key "a" with the value
				// list "b=c". Lines with no '=' are ignored.
				int pos = str_line.indexOf("=");
				if (pos == -1)
					continue;

				String key = str_line.substring(0, pos);
				String val = str_line.substring(pos+1);
				
				// Only the whole value string is trimmed. The pieces after splitting are not, so
				// "1, 2" stores "1" and " 2".
				setMultyParametersEnh(key.trim(), val.trim(),sValuesDelimeter);
			}
		} catch (Exception e)
		{
			// Any failure, including a reader error, is rethrown as a plain Exception carrying
			// only the original's text.
			throw new Exception("Error load/parce config flow. exception=" + e.toString());
		}

	}

	public void setMultyParametersEnh(String key, String values,String sSep)
	{
		// sSep is treated as a regular expression by String.split. Trailing empty pieces are
		// dropped, but inner ones are kept: "a,,b" stores "a", "" and "b".
		String[] vals = values.split(sSep);
		for(int i=0;i<vals.length;i++)
		{
			setParameterEnh(key, vals[i]);	
		}
	}

	public void setParameterEnh(String key, String value)
	{

		Vector<String> v;
		if (hConfigTable.containsKey(key))
		{
			v = hConfigTable.get(key);
		} else
		{
			v = new Vector<String>();
			hConfigTable.put(key, v);
		}

		// Duplicate values for a key are ignored, so re-adding is harmless.
		if (!v.contains(value))
			v.add(value);
	}
		
	public String convertConfigToString()
	{
		StringBuffer sb = new StringBuffer();
		String sep = System.getProperty("line.separator");

		for (Enumeration<String> e=hConfigTable.keys(); e.hasMoreElements();) 
		{
			//Getting key
			String key = e.nextElement();
			//Getting values for the key
			Vector<String> values = hConfigTable.get(key);
			
			String joinedValues = convertVecToSeparatedString(values, sValuesDelimeter);
			sb.append(key + "=" + joinedValues+sep);
		}
		
		return sb.toString();

	}


	private String convertVecToSeparatedString(Vector<String> v,String sSeparator)
	{
		StringBuffer sb = new StringBuffer(v.size()*2);
		
		//Sorting input 	
		String[] SortedListing = v.toArray(new String[0]);
		// Sorting works on an array copy, so the stored insertion order is left unchanged.
		Arrays.sort(SortedListing,NaturalOrderComparator.CASEINSENSITIVE_NUMERICAL_ORDER);

		for (int i = 0; i < SortedListing.length; i++) 
		{
			sb.append(SortedListing[i]);
			if(i!=SortedListing.length-1)
				sb.append(sSeparator);
		}
		return sb.toString();
	}
	
	public String convertConfigToJavaScript()
	{
		StringBuffer sb = new StringBuffer();
		String sep = System.getProperty("line.separator");

		for (Enumeration<String> e=hConfigTable.keys(); e.hasMoreElements();) 
		{
			//Getting key
			String key = e.nextElement();
			//Getting values for the key
			Vector<String> values = hConfigTable.get(key);
			
			// Joining with the separator "," gives, for values a and b, the line var key = new
			// Array("a","b");
			String joinedValues = convertVecToSeparatedString(values, "\""+","+"\"");
			sb.append("var " +key + " = new Array(\"" + joinedValues+"\");"+sep);
		}
		
		return sb.toString();

	}
	
	public boolean configContainsKeyAndValue(String key, String value)
	{
		if(hConfigTable.containsKey(key))
		{
			Vector<String> v = hConfigTable.get(key);
			if(!v.contains(value))
				return false;
			else return true;
		}else 
		{
			return false;
		}
	}
	
	public Enumeration<String> getKeysEnumeration()
	{
		return hConfigTable.keys();
	}
	
	public String getMaxValueForKey(String key)
	{
		Vector<String> v = hConfigTable.get(key);
		// A missing key reports "0" rather than null.
		if(v==null) return "0";
		
		String[] SortedListing = v.toArray(new String[0]);
		Arrays.sort(SortedListing,NaturalOrderComparator.CASEINSENSITIVE_NUMERICAL_ORDER);

		// The last element after the ascending sort is the greatest value under the comparator.
		// Because stored vectors are never empty, this index is always valid.
		return SortedListing[SortedListing.length-1];
		
	}
	
	public Vector<String> getVectorValues(String key)
	{
		Vector<String> v = hConfigTable.get(key);
		if(v==null) return new Vector<String>();
		// This is the live stored vector, so changing it changes the configuration.
		return v;
	}

	public boolean checkIfSuchKeyValueExist(String key, String value)
	{
		Vector<String> v = hConfigTable.get(key);
		if(v==null) return false;
		return v.contains(value);
		
	}
	
	public Vector<Integer> getVectorValuesAsIntegers(String key)
	{
		Vector<String> v = getVectorValues(key);
		Vector<Integer> vRet = new Vector<Integer>(v.size());

		for(int i=0;i<v.size();i++)
			vRet.add(new Integer(v.elementAt(i)));
		
		return vRet;	
	}
	
	public String getParameterAsStr(String key)
	{		
		Vector<String> v = hConfigTable.get(key);
		if(v==null) return null;
		
		// A single value is returned as it is. Several values are comma-joined in stored order,
		// unsorted, unlike convertConfigToString.
		if(v.size()==1)
			return v.elementAt(0).toString();
		else 
			return getVectorAsDelimetedString(v);
		
	}
	
	public static String getVectorAsDelimetedString(Vector v)
	{		
		StringBuffer sb = new StringBuffer(v.size()*2);
		
		for (int i = 0; i < v.size(); i++) 
		{
			sb.append(v.elementAt(i).toString());
			if(i!=v.size()-1)
				sb.append(",");
		}
		return sb.toString();
	}
	
	public String getFirstValue(String key)
	{
		Vector<String> v = hConfigTable.get(key);
		if(v==null) return null;
		// This is safe for present keys because no stored vector is empty.
		return v.elementAt(0);
	}
	
	public void removeKey(String key)
	{
		hConfigTable.remove(key);
	}
	
	public int getAmmountOfKeys()
	{
		return this.hConfigTable.size();
	}

}
