/*
 * Fetches one URL with an HTTP GET on a background thread, then parses the returned body as JSON
 * on the UI thread. doInBackground builds an Apache HTTP client whose https scheme uses port 443
 * and a browser-compatible hostname verifier. It runs the request and returns the body text only
 * when the status is 200, otherwise null. onPostExecute receives that string and reads its
 * "status" field. The URL must be the first argument passed to execute, and any further arguments
 * are ignored.
 */
package com.norvano.family360.Retrofit;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsAsycClass extends AsyncTask<String, String, String> {

    public SendSmsAsycClass() {
    }

    @Override
    protected String doInBackground(String... url) {
        String response = null;

        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        AbstractHttpClient client = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        // The registry and single-connection manager are wrapped in a second client that shares
        // the first client's params, so only this second client carries the https registration.
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        CloseableHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

        // Set verifier
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        try {
            HttpResponse execute = httpClient.execute(new HttpGet(url[0]));

            StatusLine statusLine = execute.getStatusLine();
            // Any status other than 200, including other 2xx codes, takes the else branch, and the
            // IOException thrown there is caught below, so the method returns null.
            if (statusLine.getStatusCode() == 200) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                execute.getEntity().writeTo(bos);
                response = bos.toString();
                bos.close();
            } else {
                //Closes the connection.
                execute.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mgr.shutdown();
        }

        // Null means a non-200 status or a transport failure, and onPostExecute skips parsing in
        // that case.
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null) {
            try {
                // A body that is not a JSON object, or has no "status" key, throws JSONException,
                // which is only printed.
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                if (status != null) {
                    status.equals("success");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
