package com.evtato.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/*
   * Method to parse a date string to date format, falling back to the current date
   */
	public static Date getFormattedDate(String date){
		Date date_now;
		// Z expects a numeric offset such as +0530 and parsing uses the default locale; a failed
		// parse returns the current time, so bad input reads as "now". A null string is not
		// caught.
		SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		
		System.out.println("date before parsing "+date);
		try {
			date_now=inputDateFormat.parse(date);
			
		} catch (ParseException e) {
			System.out.println("oopssss");
			e.printStackTrace();
			date_now=new Date();
		}
		
		return date_now;
		
	}
	/*
	 * It returns the time differecne in miliseconds between 2 dates
	 */
	public static long getTimeDiffrence(long time1, long time2) {
		 long diff;
		 if (time1 > time2){
			 diff = (time1 - time2);
		 } else {
			 diff = (time2 - time1);
		 }
		 return diff;
	}
	/*
	 * It returns the string difference in time from current time
	 */
	public static String dateDiff(Date oldDate) {

		// A Date is already absolute, so it is compared with the clock in no zone's terms.
		long milis = oldDate.getTime();
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        long elapsed=cal.getTimeInMillis()-milis;
		long temp = 0;
		String msg = null;
		// Up to 1 second, and any negative difference, gives "just now".
		if (elapsed / 1000 < 60) {
			temp = elapsed / 1000;
			if (temp <= 1) {
				return "just now";
			}
			msg = temp + "s ";
		} else if ((temp = elapsed / 60000) < 60) {
			msg = temp + "m ";
		} else if ((temp = elapsed / 3600000) < 24) {
			if (temp == 1) {
				msg = temp + "hr ";
			} else {
				msg = temp + "hrs ";
			}
		} else if ((temp = elapsed / 86400000) < 30) {
			// Exactly 7 days stays "7 days"; 8 to 29 days become 1 to 4 whole weeks.
			if (temp > 7) {
				temp = (temp / 7);
				if (temp == 1) {
					msg = temp + " week ";
				} else {
					msg = temp + " weeks ";
				}
			} else if (temp == 1) {
				msg = temp + " day ";
			} else {
				msg = temp + " days ";
			}
		} else if ((temp = elapsed / 2592000000l) < 12) {
			if (temp == 1) {
				msg = temp + " month ";
			} else {
				msg = temp + " months ";
			}
		} else if ((temp = elapsed / 2592000000l / 12) >= 1) {
			if (temp == 1) {
				msg = temp + " year ";
			} else {
				msg = temp + " years ";
			}
		}
		return (msg + "ago");

	}
}
