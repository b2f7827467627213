package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechRecognizer;

/**
 * Stand-in for the speech SDK's recognizer dialog. Shown, it "listens" as the stand-in
 * SpeechRecognizer does (the text of the system property speech.heard), hands the pieces to its
 * listener on the main looper and closes after the last one, or after an error when nothing was
 * heard.
 */
public class RecognizerDialog extends Dialog
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context)
    {
        super(context);
        TextView prompt = new TextView(context);
        prompt.setText("请说话");
        setContentView(prompt);
    }

    public void setListener(RecognizerDialogListener recognizerDialogListener)
    {
        listener = recognizerDialogListener;
    }

    /**
     * Ignores its arguments, unlike the SDK's dialog, which applies them to recognition.
     */
    public void setParameter(String key, String value)
    {
    }

    @Override
    public void show()
    {
        super.show();
        SpeechRecognizer.deliver(handler, new SpeechRecognizer.Delivery() {
            @Override
            public void result(RecognizerResult result, boolean isLast)
            {
                if(listener != null)
                    listener.onResult(result, isLast);
                if(isLast)
                    dismiss();
            }

            @Override
            public void error(SpeechError error)
            {
                if(listener != null)
                    listener.onError(error);
                dismiss();
            }
        });
    }
}
