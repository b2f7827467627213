package com.iflytek.cloud.speech;

/**
 * Stand-in for the speech SDK's error: a description.
 */
public class SpeechError extends Exception
{
    public SpeechError(String description)
    {
        super(description);
    }
}
