/*
 * Reads and writes small text files in one data directory: a "zhizhe" folder on external storage
 * when it is mounted, otherwise the app's internal files directory. Each public method looks up
 * that directory again on every call, so a change in storage state between calls can send them to
 * different places.
 */
package com.welvetia.launcher.weather2;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {
    /**
     * If external storage is not mounted, dataPath stays null and the internal files directory is
     * used instead.
     */
    private static String getDataDir(Context context)
    {
        String dataPath = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
           File source = Environment.getExternalStorageDirectory();
            dataPath = source.getPath()+"/zhizhe";
            File file = new File(dataPath);
            if(!file.exists())
            	file.mkdirs();
            
        }
        if(dataPath == null)
        	dataPath =  context.getFilesDir().getAbsolutePath();
        
        return dataPath;
    }
    
    // Returns the last line of the file
    public static String readFile(Context context, String filename) throws IOException {
    	// Stays empty for a file with no lines, so an empty file returns an empty string.
    	String lastLine = "";
    	File file = new File(getDataDir(context), filename);
    	BufferedReader br = new BufferedReader(new FileReader(file));
    	
    	String line = "";    	
    	try {
    		while((line = br.readLine()) != null) {
    			lastLine = line;
    		}
    	} finally {
    		br.close();
    	}
    	
        return lastLine;
    }
    
    public static void writeFile(Context context, String filename, String content) throws IOException {
    	File file = new File(getDataDir(context), filename);
    	
    	// The stream is not opened in append mode, so each write replaces the whole file.
    	FileOutputStream fos = new FileOutputStream(file);
    	
    	try {
    		fos.write(content.getBytes());
    	} finally {
    		fos.close();
    	}
    }
    
    public static String getFilePath(Context context, String filename) {
    	return new File(getDataDir(context), filename).getAbsolutePath();
    }
}
