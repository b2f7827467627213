/*
 * Keeps the camera's flash lit as a torch while the service runs. onStart opens the camera, starts
 * a preview and switches the flash mode to torch; onDestroy turns the flash off and releases the
 * camera. The camera and its parameters are held in fields between the two calls.
 */
package com.welvetia.launcher.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.widget.Button;
import android.widget.Toast;

/**
 * 闪光灯实现类
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FlashlightService extends Service {

    /**
     * Preview target with no view behind it; kept in a field so it lives as long as the preview.
     */
    private SurfaceTexture previewTexture;

    private Button torchButton = null;
    private Camera camera = null;
    private Camera.Parameters cameraParameters = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cameraParameters is set only after Camera.open and getParameters succeed, so a non-null
        // value also means camera is non-null. The flash is switched off before the camera is
        // released; a camera opened without parameters is released too.
        if(cameraParameters!=null){
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
        }
        if(camera!=null){
            camera.release();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);

        try{
            // The camera stays open until onDestroy, so no other app can use it meanwhile.
            camera = Camera.open();
            // Build.VERSION.SDK is a string, so it is parsed before being compared with API level
            // 14.
            if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
                previewTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(previewTexture);
            }
            // The torch mode is set only after the preview has started.
            camera.startPreview();
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
        }catch(Exception e){
            // Any failure, whether in opening, the preview or the flash mode, only shows a toast;
            // the service keeps running.
            Toast.makeText(getApplicationContext(), "你的手机不支持手电筒", Toast.LENGTH_SHORT).show();
        }

    }
}
