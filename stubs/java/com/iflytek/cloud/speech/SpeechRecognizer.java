package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speech SDK's cloud recognizer. There is no microphone or speech service here:
 * what the user "says" is the text of the system property speech.heard. Listening hands that text
 * on, word by word, in the result format the app parses ({"ws":[{"cw":[{"w":"..."}]}]}), with
 * isLast true on the last piece; with nothing heard it reports an error. Callbacks run on the main
 * looper.
 */
public class SpeechRecognizer
{
    /** The system property that holds what the user says. */
    public static final String HEARD = "speech.heard";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context)
    {
        return new SpeechRecognizer();
    }

    /**
     * Keys and values are ignored in this stub, unlike the SDK, which applies them to the
     * recognition session.
     */
    public void setParameter(String key, String value)
    {
    }

    public boolean isListening()
    {
        return listening;
    }

    public void startListening(final RecognizerListener listener)
    {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                listener.onBeginOfSpeech();
            }
        });
        deliver(handler, new Delivery() {
            @Override
            public void result(RecognizerResult result, boolean isLast)
            {
                if(isLast)
                {
                    listening = false;
                    listener.onEndOfSpeech();
                }
                listener.onResult(result, isLast);
            }

            @Override
            public void error(SpeechError error)
            {
                listening = false;
                listener.onEndOfSpeech();
                listener.onError(error);
            }
        });
    }

    /** Ends the recording; what was heard is still handed on. */
    public void stopListening()
    {
        listening = false;
    }

    /** The pieces of what was heard: words, each with the blanks that follow it. */
    static List<String> heardPieces()
    {
        String heard = System.getProperty(HEARD, "");
        List<String> pieces = new ArrayList<String>();
        for(String piece : heard.trim().split("(?<=\\s)(?=\\S)"))
            if(piece.length() > 0)
                pieces.add(piece);
        return pieces;
    }

    static String toResultJson(String word)
    {
        try
        {
            JSONObject candidate = new JSONObject().put("w", word);
            JSONObject entry = new JSONObject().put("cw", new JSONArray().put(candidate));
            return new JSONObject().put("ws", new JSONArray().put(entry)).toString();
        }
        catch(JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Where the pieces of one listening session go. */
    public interface Delivery
    {
        void result(RecognizerResult result, boolean isLast);

        void error(SpeechError error);
    }

    /** Posts each heard piece, or an error when nothing was heard, to the handler. */
    public static void deliver(Handler handler, final Delivery delivery)
    {
        final List<String> pieces = heardPieces();
        if(pieces.isEmpty())
        {
            handler.post(new Runnable() {
                @Override
                public void run()
                {
                    delivery.error(new SpeechError("no speech heard"));
                }
            });
            return;
        }
        for(int i = 0; i < pieces.size(); i++)
        {
            final RecognizerResult result = new RecognizerResult(toResultJson(pieces.get(i)));
            final boolean isLast = i == pieces.size() - 1;
            handler.post(new Runnable() {
                @Override
                public void run()
                {
                    delivery.result(result, isLast);
                }
            });
        }
    }
}
