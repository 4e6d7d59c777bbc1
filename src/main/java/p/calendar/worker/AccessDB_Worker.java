package p.calendar.worker;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import p.calendar.assets.ConfigDataEnh;
import p.calendar.assets.ICalEventFields;
import p.calendar.data.CalendarRow;
import p.calendar.interf.ICalendarChangeEvent;
import p.calendar.interf.IFreeUpdatesListener;

import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

/**
 * 
 * This class is used for working with the Calendar-server data over the protocol.
 * It action depend on the two parameters - the list of request and current state.
 * Request from the list come to child of ISimpleNetworkInterface and depend on 
 * its state appropriate command(s) are generated.
 * 
 */
public class AccessDB_Worker implements ISimpleNetworkInterface {

	/** The default state of the class (ready to receive data from client) */
    public static final int STEP_REQ = 100;
    /** step used - when we wait for free updates. */
    public static final int STEP_FREE_UPDATES = 1001;
    /** We used this one if we want to disconnect immediately. */
    public static final int STEP_DISCONNECT = 2000;
    
    /** end mark of command. */
    public static final String end     = "\r";
    /** delimiter between the command parts. */
    public static final String delim 	 	= "\t";
    
    /** point to the some STEP* constans */
    protected int      current_step = STEP_REQ;

    /** The queue of request. */
    protected ConcurrentLinkedQueue<DBRequest> req_for_send = new ConcurrentLinkedQueue<DBRequest>(); 
    
    /** call back for free updates events. */
    protected IFreeUpdatesListener freeupd = null;

    
    /**
     * constructor for free updates
     *
     * @param freeupd
     */
    public AccessDB_Worker(IFreeUpdatesListener freeupd) {
    	// Must not be null once the queue is empty, because free-update answers call it without a
    	// null check.
    	this.freeupd = freeupd;
    }

    /**
     * add entry to the end of request list that should be send
     * Ps it will be send AFTER all requests send earlier
     * 
     * @param req 
     */
    public void addAccessDBRequest(DBRequest req)
    {
    	// Requests go out one at a time in queue order. A request leaves the queue only when its
    	// answer arrives, not when it is sent.
    	req_for_send.add(req);
    }
        
    /**
     * Depend on current state generates appropriate commands. 
     */
    public byte[][] getCommands() {
        //this is case where it try to get data
        String cmd = null;
        
        //we have requests - generate them
        if (!req_for_send.isEmpty()) {
        	// peek, not poll: the request is removed only by an 'f', 't' or 'E' answer. Until then
        	// every call resends the same request, and a 'w' answer leaves it queued.
        	DBRequest r = req_for_send.peek();
	        // Tab-separated fields ending with CR. The sort enums go in by their string form, and
	        // a null filter goes in as the text "null".
	        cmd = "AccessDB"+delim+
	        	  "events"+delim+
	              r.getStartDate()+delim+ r.getEndDate()+delim+
	              r.getFilters()+delim+
	              r.getSortColumn()+delim+ r.getSortDirection()+end;
	        // The step set here decides how reciveAnswers reads the next answer, so each answer
	        // must belong to the latest command.
	        current_step = STEP_REQ;    	
        //no request left - use free updates  
        } else {
        	// With an empty queue, every call asks for free updates instead.
        	cmd = "DBFreeUpdates"+delim+ "events"+end;
            
        	//we want free updates         
        	current_step = STEP_FREE_UPDATES;
        }
        
        byte[][] ret = new byte[1][];
        // getBytes uses the platform default charset.
        ret[0] = cmd.getBytes();
        return ret;
    }
    
    /**
     * called by API - if he get answers from server
     * based on CurrentState it works in different ways
     */
    public void reciveAnswers(byte [][] byteArray) {
        // Only the first answer is read. It must hold at least one byte, and at least two for 'E'
        // and 'F', which overwrite bytes 0 and 1.
        byte [] answer = byteArray[0];
        
        //get first char
        byte first_letter = answer[0];
        
        //we wait for command response
        if (current_step == STEP_REQ) {
            //'w' - nothing to handle
            if (first_letter=='w') {
            //ERROR
            } else if (first_letter=='f') {
            	//fAccessDB\terrormessage at least error message is given it without the delimiters
    	        String falseStr = new String(answer);
    	        // delim is a tab, which as a regex matches itself. Only the second field is taken
    	        // as the reason.
    	        String [] sm = falseStr.split(delim);
    	        String reason = "";
    	        if (sm.length>1)
    	        	reason = sm[1];
    	        else
    	        	reason = "No special reason given by server.";
    	        
    	        //do callback with info what was happened
    	        DBRequest r      = req_for_send.poll();
    	        ICalendarChangeEvent cb = r.getCallBackListener();
    	        cb.internalErrorOurured(reason);
            //AccessDB\t0\r - no rows for the time and filter selected
            } else if (first_letter=='t') {
            	//do callback to give user answer that it was no error but also no rows
                DBRequest     r  = req_for_send.poll();
        	    ICalendarChangeEvent cb = r.getCallBackListener();
        	    // An empty array, not null, tells the caller the query succeeded with no rows.
        	    cb.calendarEvent(new CalendarRow[0]);
            //shielded zip data whose first two bytes replace the PK signature
            } else if (first_letter=='E') {
            	// rows stays null if unpacking fails. The caller then gets internalErrorOurured
            	// followed by calendarEvent(null), as the interface allows.
            	CalendarRow[] rows = null;
            	ICalendarChangeEvent cb = null;
            	try {
            		DBRequest r  = req_for_send.poll();
            		cb = r.getCallBackListener();
            		
            		//restore the PK signature of the zip data
            		answer[0] = 'P';
            		answer[1] = 'K';
		            // A skip of 0 is right here: the signature is restored in place, and 'P' and
		            // 'K' are not escape bytes, so they pass through unchanged.
		            byte[] data = unShieldData(answer,0);
		            Map<String,byte[]> ret = DecompressZipObjectsToMap(data);
		            rows          = convertMapToCalendarRows(ret);
            	} catch (Exception e) {
            		e.printStackTrace();
            		cb.internalErrorOurured("Error while decomposing server answer.");
            	}
	        	
		        try {
        	    	cb.calendarEvent(rows);
                }catch (Exception e) {
                	// Exceptions thrown by the caller's callback are logged and not rethrown out
                	// of reciveAnswers.
                	System.err.println("Your application made exception inside call of ICalendarChangeEvent. "+e);
                }
            } else {
        	    System.out.println("Undefined answer from server = "+first_letter+" step="+current_step);
            }
   	    //User waits for free update  
        } else if (current_step == STEP_FREE_UPDATES) {
            //AccessDB\t0\r - no rows for the time and filter selected
            if (first_letter=='t') {

        	//ERROR - we can do callback for that
            }else if (first_letter=='f') {
	        	//fAccessDB\terrormessage at least error message is given it without the delimiters
                String falseStr = new String(answer);
                String [] sm = falseStr.split(delim);
                String reason = "";
                if (sm.length>1)
                	reason = sm[1];
                else
                	reason = "No special reason given by server.";
        	    // Free-update errors go to freeupd only. No queued request is removed in this
        	    // step.
        	    freeupd.internalErrorOurured(reason);
        	//free updates in shielded zip data
            }else if (first_letter=='F') {
    	    	//got PK- zip -> get data from it
    	    	CalendarRow[] rows = null;
				try {
					//restore the PK signature of the zip data
					answer[0] = 'P';
					answer[1] = 'K';
		            byte[] data = unShieldData(answer,0);
		            Map<String,byte[]> ret = DecompressZipObjectsToMap(data);
		            rows          = convertMapToCalendarRows(ret);
				} catch (Exception e) {
					freeupd.internalErrorOurured("Error while decomposing server answer.");
				}
				
				try {
            	    // As with requests, a failed unpack delivers internalErrorOurured and then
            	    // arrivedFreeUpdates(null).
            	    freeupd.arrivedFreeUpdates(rows);
                }catch (Exception e) {
                	System.err.println("Your application made exception inside call of IFreeUpdatesListener. "+e);
                }
            } else {
            	System.out.println("Undefined answer from server = "+first_letter+" step="+current_step);
            }
        } else {
        	//disconnect on error
        	System.out.println("Undefined reciveAnswers state= "+current_step);
        	//immediately disconnect
        	current_step = STEP_DISCONNECT;
        }
    }
    
    /**
     * It convert result to output
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public CalendarRow[] convertMapToCalendarRows(Map<String,byte[]> data) throws Exception {
        // One row per zip entry, in the map's iteration order.
        CalendarRow[] ret = new CalendarRow[data.size()];
        
        int i = 0;
        for (Map.Entry<String,byte[]> e: data.entrySet()) {
        	// InputStreamReader without a charset decodes with the platform default.
        	BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(e.getValue())));
        	
    		ConfigDataEnh cd = new ConfigDataEnh(br);
        	ret[i++] = new CalendarRow(
    		cd.getParameterAsStr(ICalEventFields.ID),
    		cd.getParameterAsStr(ICalEventFields.DATE),
    		cd.getParameterAsStr(ICalEventFields.COUNTRY),
    		cd.getParameterAsStr(ICalEventFields.CURRENCY),
    		cd.getParameterAsStr(ICalEventFields.IMPORTANCE),
    		cd.getParameterAsStr(ICalEventFields.EVENT),
    		cd.getParameterAsStr(ICalEventFields.CATEGORY),
    		cd.getParameterAsStr(ICalEventFields.RELEASE_TYPE),
    		cd.getParameterAsStr(ICalEventFields.VALUE),
    		cd.getParameterAsStr(ICalEventFields.VALUE_NOTE),
    		cd.getParameterAsStr(ICalEventFields.FORECAST),
    		cd.getParameterAsStr(ICalEventFields.FORECAST_NOTE),
    		cd.getParameterAsStr(ICalEventFields.PERV_VALUE),
    		cd.getParameterAsStr(ICalEventFields.PERV_VALUE_NOTE),
    		cd.getParameterAsStr(ICalEventFields.SOURCE));
        }
        return ret;
    }
    

    /**
     * very simple ZIP function
     *
     * @param bmInputData - zip data (without characters removed) 
     * @return Map named data
     * @throws Exception
     */
    public static Map<String,byte[]> DecompressZipObjectsToMap(byte[] bmInputData) throws Exception {
        // LinkedHashMap keeps archive order, so rows come back in the order the server packed
        // them. A repeated entry name replaces the earlier value but keeps its first position.
        Map<String,byte[]> m = new LinkedHashMap<String,byte[]>();

        try {
            byte[] data_tmp = new byte[1024];
            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bmInputData));
            ZipEntry ze = null;
            
            // An archive with no entries gives an empty map.
            while ((ze = zis.getNextEntry()) != null) {
                // <-- addToReturnMap
                int readed = zis.read(data_tmp);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while(readed != -1){
                    baos.write(data_tmp,0,readed);
                    readed = zis.read(data_tmp);
                }
                m.put(ze.getName(), baos.toByteArray());
                // addToReturnMap -->
                
                zis.closeEntry();
            }
            zis.close();
        } catch (Exception e) {
            // Only the cause's text survives; its stack trace is dropped. A null input also ends
            // up here.
            throw new Exception("DecompressZipObjectsToMap: Exception occured="+e.toString());
        }
        return m;
    }
    
    /**
	 * Create appropriate TZ that provide correct converting.
	 * @return default TZ
	 */
	private static SimpleTimeZone createSimpleTimeZone() {
		String useTzId = "MSK";
		// 3 * 60 * 60 * 1000 = 10,800,000 ms, a fixed UTC+3 offset with no daylight-saving rules.
		// For example, 12:00 UTC formats as 15:00.
		return new SimpleTimeZone(3 * 60 * 60 * 1000, useTzId);
	}

	/**
	 * Create default Date format for parsing.
	 * @param pattern - applay pattern
	 * @return formatter
	 */
	public static SimpleDateFormat createDateFormat(String pattern) {
		GregorianCalendar gc = new GregorianCalendar(createSimpleTimeZone());
		SimpleDateFormat dateFormat=new SimpleDateFormat();
		dateFormat.setCalendar(gc);
		dateFormat.applyPattern(pattern);
		return dateFormat;
	}


	 /**
     * In some cases when data come saved as string, slash (\) is used for escaping of some chars.
     * We, to escape \ itself make it a slash twice \\. That for cover variant when it appears after (n and r)
     * 
     * \n cover new line
     * \\n cover slash befor n. (so we do not confuse it with new line)
     * \r newline
     * \t tab
     * 
     * @param list of bytest to be unshielded
     * @return list of bytes
     */
    public static byte [] unShieldData(byte[] bm, int iSkipBytes)
    {
        try
        {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        ByteArrayInputStream bais = new ByteArrayInputStream(bm);
	        
	        // The first byte is read here and one more for each skipped byte, so exactly
	        // iSkipBytes leading bytes are dropped. A value of 0 keeps them all.
	        int sumb=bais.read();
	        //skip unnused bytes
    		while (iSkipBytes-- != 0)
    			sumb=bais.read();

            boolean slash = false;
	        while(sumb!=-1)
	        {
		        // Two backslashes give one backslash. Backslash followed by n, r or t gives byte
		        // 13, 10 or 9. Unescaped n, r, t and all other bytes are copied as is, and a lone
		        // trailing backslash writes nothing.
		        switch(sumb)
		        {
        			//this case is for escape another \
		        	case '\\' :
		        		if (slash)
		        		{
		        			slash=false;
		        			baos.write(92);
		        		//this case is for start escape
		        		}else{
		        			slash=true;
		        		}
		        	break;
		    		case 'n'  : if (slash) {slash=false; baos.write(13);} else baos.write(110); break;
		        	case 'r'  : if (slash) {slash=false; baos.write(10);} else baos.write(114); break;
		        	case 't'  : if (slash) {slash=false; baos.write(9);}  else baos.write(116); break;
		        	default   : baos.write(sumb);
		        }
	            sumb = bais.read();
	        }
	        baos.close();
	        bais.close();
	        
	        return baos.toByteArray();
	        
        }catch (Exception e) {
	    	// Any failure yields null. DecompressZipObjectsToMap then fails on it and reports an
	    	// Exception.
	    	return null;
        }
    }    
}
