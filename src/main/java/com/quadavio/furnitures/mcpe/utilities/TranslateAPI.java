/*
 * The constructor itself builds the request and queues it on the application's Volley queue, so a
 * translation starts as soon as the object is made. The response is a nested JSON array whose
 * first element lists the segments, and the first string of each segment is appended in order.
 * Results go to whichever listener is set at the moment the response arrives.
 */
package com.quadavio.furnitures.mcpe.utilities;

import android.net.Uri;

import com.android.volley.toolbox.StringRequest;
import com.quadavio.furnitures.mcpe.activities.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Translates a text with the translation web service's free endpoint; the listener hears the
 * translated text, joined from the service's segments, or the error.
 */
public class TranslateAPI {

    /**
     * Null until setTranslateListener is called; a response that arrives before then is dropped.
     */
    private TranslateListener listener;

    public TranslateAPI(String langFrom, String langTo, String text) {
        // Only the text is URL-encoded; the language codes are placed in the URL as given.
        String url = "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&sl=" + langFrom
                + "&tl=" + langTo + "&q=" + Uri.encode(text);
        StringRequest request = new StringRequest(url, response -> {
            try {
                // Example: [[["Hola","Hello"],[" mundo"," world"]]] yields "Hola mundo".
                JSONArray segments = new JSONArray(response).getJSONArray(0);
                StringBuilder translated = new StringBuilder();
                for (int i = 0; i < segments.length(); i++) {
                    translated.append(segments.getJSONArray(i).getString(0));
                }
                if (listener != null) listener.onSuccess(translated.toString());
            } catch (JSONException e) {
                if (listener != null) listener.onFailure(e.getMessage());
            }
        }, error -> {
            // The Volley error's string form is passed on, so the listener receives text rather
            // than the exception.
            if (listener != null) listener.onFailure(String.valueOf(error));
        });
        // MyApplication must already exist, because getInstance is read here.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    public void setTranslateListener(TranslateListener listener) {
        this.listener = listener;
    }

    public interface TranslateListener {
        void onSuccess(String translatedText);

        void onFailure(String errorText);
    }
}
