/*
 * Sends one form post with a single field, VAL, holding an empty value, to a fixed address as soon
 * as an instance is created. It then reads the reply body and discards it.
 */
package quabero.schafkopfdemo;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NewVal {
	// sendet eine Anfrage an die Webseite
	public NewVal() {

		// The request runs synchronously in the constructor, so creating an object blocks until
		// the server answers or the call fails.
		update();
	}

	public void update() {

		   HttpPost httppost;
		    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    

		    nameValuePairs.add(new BasicNameValuePair("VAL", "")); 

		    try {
		        HttpClient httpclient = new DefaultHttpClient();
		        httppost = new HttpPost("http://www.kartenspiel.example/new_val.php");
		        // The form fields are URL-encoded with UTF-8.
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		        HttpResponse response = httpclient.execute(httppost);
		        HttpEntity resEntity = response.getEntity();

		        if (resEntity != null) {
		          // The body is read only to consume the response, and its text is dropped.
		          EntityUtils.toString(resEntity,"UTF-8");
		        }

		    } catch (Exception e) {
		        // Any failure, whether network or encoding, is printed and swallowed, so callers
		        // get no result or error.
		        e.printStackTrace();
		    }
	}
}
