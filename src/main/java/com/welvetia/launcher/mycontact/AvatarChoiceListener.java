/*
 * Handles the avatar source dialog: it closes the dialog, copies the current photo view into the
 * activity's photoBitmap, then starts the camera or picker path by item index.
 */
package com.welvetia.launcher.mycontact;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class AvatarChoiceListener implements DialogInterface.OnClickListener {

	final EditContactActivity activity;
	
	AvatarChoiceListener(EditContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		activity.photoView.setDrawingCacheEnabled(true);  
		activity.photoBitmap= Bitmap.createBitmap(activity.photoView.getDrawingCache());  
		activity.photoView.setDrawingCacheEnabled(false);
		
		// Index 0 calls takePhoto and 1 calls pickPhoto; any other index only closes the dialog.
		switch (which) {
		case 0:
			activity.takePhoto();
			break;
		case 1:

			activity.pickPhoto();
			break;

		default:
			break;
		}
	}

}
