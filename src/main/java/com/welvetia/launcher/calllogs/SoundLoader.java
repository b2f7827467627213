/*
 * On a worker thread it loads each key sound and stores the returned id at the same index as its
 * resource.
 */
package com.welvetia.launcher.calllogs;

//启动一个线程，读取声音文件，由SoundPool的load函数完成读取操作  
class SoundLoader 
	implements Runnable {  
	final CallActivity activity;
	  
    SoundLoader(CallActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public void run() { 
        // 按照资源文件的顺序，逐个读取声音文件
        synchronized(activity.keySoundStreams) {
        	// Runs while holding the lock on the id array, so readers that synchronize on it wait
        	// until all ids are stored; the array must be at least as long as keySoundRes.
        	for(int i = 0; i < activity.keySoundRes.length; i++) {
	        	activity.keySoundStreams[i] = activity.keySound.load(
	        			activity.getApplication(), 
	        			activity.keySoundRes[i].intValue(), 1);
	        }
        }  
    }  
}
