/*
 * Shows six fixed system-app tiles, each with an icon, a label and a SystemAppClickListener.
 * onCreate caches the LauncherApplication whose app list the listener searches, and onAttach
 * requires the host activity to implement OnAppSelectListener. onStart looks up the tiles, sets
 * their icons and listeners, then applies the six labels. The tiles are found through the
 * activity's view tree, so the fragment's layout must already be attached, which holds by onStart.
 */
package com.welvetia.launcher.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetia.launcher.R;
import com.welvetia.launcher.application.LauncherApplication;
import com.welvetia.launcher.button.CustomSystemView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemAppsFragment extends Fragment {

	/**
	 * Package-private so SystemAppClickListener can read its app list for the calculator lookup.
	 */
	LauncherApplication app;
	private String manufacturer;
	private OnAppSelectListener listener;

	// 声明6个系统应用界面组件
	private CustomSystemView cameraView = null;
	private CustomSystemView albumView = null;
	private CustomSystemView musicView = null;
	private CustomSystemView calculatorView = null;
	private CustomSystemView settingsView = null;
	private CustomSystemView otherAppView = null;
	public List<String> labels = null;
	/**
	 * Parsed from the SDK string in bindViews before the listeners are attached; the listener
	 * compares it to choose how to open the gallery.
	 */
	int sdkVersion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.index2_main, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindViews();
		labels = loadLabels();
		bindLabels(labels);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host activity that does not implement the interface fails at once with a
			// ClassCastException that names the activity.
			this.listener = (OnAppSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implementMyOnItemClickListenerForThreerApp");
		}
	}

	public void bindViews() {
		// 获得6个系统界面组件对象
		cameraView = (CustomSystemView) getActivity().findViewById(R.id.cameraView);
		albumView = (CustomSystemView) getActivity().findViewById(R.id.photoView);
		musicView = (CustomSystemView) getActivity().findViewById(R.id.musicView);
		calculatorView = (CustomSystemView) getActivity()
				.findViewById(R.id.jisuanqiView);
		settingsView = (CustomSystemView) getActivity().findViewById(R.id.setView);
		otherAppView = (CustomSystemView) getActivity().findViewById(
				R.id.otherappView);
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// 为6个图标设置图片
		cameraView.setIcon(R.drawable.camera);
		albumView.setIcon(R.drawable.photo);
		musicView.setIcon(R.drawable.music);
		calculatorView.setIcon(R.drawable.jisuanqi);
		settingsView.setIcon(R.drawable.set);
		otherAppView.setIcon(R.drawable.otherapp);
		// 获取设备的生产厂商
		manufacturer = Build.MANUFACTURER;
		// 设置6个图标的监听器
		cameraView.setOnClickListener(new SystemAppClickListener(this));
		albumView.setOnClickListener(new SystemAppClickListener(this));
		musicView.setOnClickListener(new SystemAppClickListener(this));
		calculatorView.setOnClickListener(new SystemAppClickListener(this));
		settingsView.setOnClickListener(new SystemAppClickListener(this));
		otherAppView.setOnClickListener(new SystemAppClickListener(this));

	}

	/**
	 * Expects at least six labels, in tile order: camera, album, music, calculator, settings,
	 * other.
	 */
	public void bindLabels(List<String> labels) {
		cameraView.setSystem_text(labels.get(0));
		albumView.setSystem_text(labels.get(1));
		musicView.setSystem_text(labels.get(2));
		calculatorView.setSystem_text(labels.get(3));
		settingsView.setSystem_text(labels.get(4));
		otherAppView.setSystem_text(labels.get(5));
	}

	public List<String> loadLabels() {
		// 获取存放系统应用标题的列表
		labels = new ArrayList<String>();
		labels.add("相机");
		labels.add("相册");
		labels.add("音乐");
		labels.add("计算");
		labels.add("设置");
		labels.add("其他");
		return labels;
	}

	/**
	 * 第一次创建fragment的时候, 会调用到这个方法.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is available here because onAttach has already run; the click listener reads
		// this field later.
		app = (LauncherApplication) getActivity()
				.getApplication();
	}

}
