/*
 * Sends a signup GET request off the main thread and, if it gets through without an IOException,
 * marks it as sent in the default shared preferences. A caller first builds the URL with
 * buildContactologyString, then passes it to the constructor and calls execute(). The response
 * body and status are ignored.
 */
package com.mitatec.babynames.contactology;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Contactology extends AsyncTask<Void, Void, Void>{

	private StringBuilder builder;
	private SharedPreferences prefs;
	public Contactology(Context context, StringBuilder builder){
		this.builder = builder;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Builds the request URL from a fixed base plus fixed list and signup-source fields, with each
	 * user value encoded by encode.
	 */
	public static StringBuilder buildContactologyString(String firstName, String lastName, String email, String zipCode){

		StringBuilder builder = new StringBuilder("http://server1.emailcampaigns.net/autoadd/?c=YOUR_CONTACTOLOGY_KEY");
		builder.append("&email=").append(encode(email));
		builder.append("&lid=31");
		builder.append("&first_name=").append(encode(firstName));
		builder.append("&last_name=").append(encode(lastName));
		builder.append("&Zip=").append(encode(zipCode));
		builder.append("&Signup_App=BabyNamesPregasaurus");
		return builder;
	}

	// Percent-encodes a query value; spaces become %20
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		// Null input gives an empty value. UTF-8 support is guaranteed by Java, so the raw-value
		// fallback is not expected to run.
		try {
			// URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c" and then "a%20b%26c"; a
			// literal "+" in the input is already "%2B" and is not touched by the replace.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		Log.i("pregnames", "Sending data to contactology...");
		try {
			downloadContactologyImage(builder);
			// Any response, whatever its status, counts as sent, and the ask flag is turned off at
			// the same time.
			SharedPreferences.Editor editor  = prefs.edit();
        	editor.putBoolean("already_sent_to_contactology", true);
        	editor.putBoolean("ask_for_facebook", false);
        	// commit writes synchronously, which is acceptable on this background thread.
        	editor.commit();
			
		} catch (IOException e) {
			// On failure neither preference is written, so a later run can try again.
			e.printStackTrace();
		}
		return null;
	}
	
	private void downloadContactologyImage(StringBuilder url) throws IOException{
		
		HttpGet httpget = new HttpGet(url.toString());
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.execute(httpget);
		// Shuts down the client's connection manager to release its connections once the response
		// arrives.
		httpclient.getConnectionManager().shutdown();
	}
}
