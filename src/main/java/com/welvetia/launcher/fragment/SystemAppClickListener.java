/*
 * Handles taps on the six system-app tiles of SystemAppsFragment by switching on the tapped view's
 * id. It starts the matching camera, gallery, music, calculator, settings or app-manager screen
 * through the owning fragment. Every case except the app-manager one wraps the launch in a try
 * block and shows a short toast if starting fails. The listener keeps no state of its own and
 * reads the fragment's sdkVersion and installed-app list.
 */
package com.welvetia.launcher.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welvetia.launcher.R;
import com.welvetia.launcher.activity.AppManagerActivity;

/**
 * 系统App自定义点击监听器
 *
 * 该监听器负责监听系统自带应用界面上icon的点击事件
 *
 */
class SystemAppClickListener implements OnClickListener {
	/**
	 * Used to start activities and as the toast context, and read for sdkVersion and the app list;
	 * both are filled by the fragment before any listener is attached.
	 */
	final SystemAppsFragment owner;

		/**
		 * 创建SystemAppClickListener时，一定要将外部类的对象传递进来
		 * @param fragment SystemAPpFragment对象
		 */
		SystemAppClickListener(SystemAppsFragment fragment) {
			this.owner = fragment;
		}

		@Override
		public void onClick(View v) {
			Intent it;
			switch (v.getId()) {
			case R.id.cameraView:

				try {
					it = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.startActivity(it);
				} catch (Exception e) {
					Toast.makeText(owner.getActivity(), "相机打开失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.photoView:
				try {
					// On API 14 and later, a generic view intent for an image directory type lets
					// the system pick a gallery; older versions name one specific gallery
					// component.
					if (owner.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						it = new Intent(Intent.ACTION_VIEW);
						it.setType("vnd.android.cursor.dir/image");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						owner.startActivity(it);
					} else {
						it = new Intent();
						it.setComponent(new ComponentName(
								"com.cooliris.media", "com.cooliris.media.Gallery"));
						owner.startActivityForResult(it,3);
					}
				} catch (Exception e) {
					Toast.makeText(owner.getActivity(), "相册打开失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.musicView:
				try {
					it = new Intent();
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
					owner.startActivity(it);
				} catch (Exception e) {
					Toast.makeText(owner.getActivity(), "音乐打开失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.jisuanqiView:
				try {
					boolean found = false;
					// Scans the app list in order and launches the first app whose title contains
					// the calculator label; found stays false when nothing matches, so the toast
					// below can report it.
					for (int i = 0; i < owner.app.getApps().size(); i++) {
						if (owner.app.getApps().get(i).getTitle().contains("计算器")) {
							it = new Intent();
							// 取出apps数组中第i个应用的包名和关键类名
							it.setComponent(new ComponentName(owner.app.getApps()
									.get(i).getPackageName(), owner.app.getApps().get(i)
									.getClassName()));
							owner.startActivityForResult(it,3);
							found = true;
							break;
						}
					}
					// 遍历完仍未找到计算器时提示
					if (!found)
						Toast.makeText(owner.getActivity(),
								"您的手机没有可执行的计算器程序", Toast.LENGTH_SHORT)
								.show();

				} catch (Exception e) {
					Toast.makeText(owner.getActivity(), "计算器打开失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.setView:
				try {
					it = new Intent(Settings.ACTION_SETTINGS);
					owner.startActivityForResult(it,5);
				} catch (Exception e) {
					Toast.makeText(owner.getActivity(), "设置打开失败",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.otherappView:
				it = new Intent(owner.getActivity(),
						AppManagerActivity.class);
				owner.startActivity(it);

				break;
			}
		}

	}
