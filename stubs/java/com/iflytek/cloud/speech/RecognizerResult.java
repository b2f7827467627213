package com.iflytek.cloud.speech;

/**
 * Stand-in for the speech SDK's recognition result: one piece of what was heard, as JSON text.
 */
public class RecognizerResult
{
    private final String resultString;

    public RecognizerResult(String resultString)
    {
        this.resultString = resultString;
    }

    public String getResultString()
    {
        return resultString;
    }
}
