package com.welvetia.launcher;

public final class GifViewStyleable
{
    public static final int[] GifView = {
            2130771968
    };
    /**
     * Index into GifView; 0 selects its single entry.
     */
    public static final int GifView_movie = 0;
}
