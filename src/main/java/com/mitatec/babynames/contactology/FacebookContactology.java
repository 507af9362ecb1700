/*
 * Handles a completed profile request by reading first name, last name and email from its JSON
 * response and starting a signup task with an empty zip code. Errors reported through
 * onFacebookError are ignored, so in that case nothing is sent.
 */
package com.mitatec.babynames.contactology;

import android.content.Context;

import com.mitatec.facebook.BaseRequestListener;
import com.mitatec.facebook.FacebookError;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookContactology extends BaseRequestListener{
	
	private Context mContext;
	
	public FacebookContactology(Context context){
		this.mContext = context;
	}
	
    @Override
    public void onComplete(final String response, final Object state) {
        try {
            JSONObject json;
            
                json = new JSONObject(response);
                // getString throws JSONException if any field is missing, and then nothing is
                // sent. Other exceptions are printed.
                String first_name = json.getString("first_name");
                String lastName = json.getString("last_name");
                String email = json.getString("email");
                // An empty zip code encodes to nothing, so the URL carries "&Zip=" with no value.
                StringBuilder builder = Contactology.buildContactologyString(first_name, lastName, email, "");
                // Each response gets a new task, since an AsyncTask instance can run only once.
                Contactology contactology = new Contactology(mContext, builder);
        	    contactology.execute();
            
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFacebookError(final FacebookError e, final Object state) {
    }
}
