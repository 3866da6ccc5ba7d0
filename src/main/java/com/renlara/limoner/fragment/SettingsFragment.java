/*
 * Settings screen whose checkboxes start from Settings2 and whose edits go into a UserSettings
 * object taken from Settings2's user config. Each checkbox change writes a 1 or 0 flag and marks
 * the settings changed, and onPause saves them once; the push flag also starts or cancels the
 * PushAlarmManager alarm. Rows toggle their checkbox, and the cache row shows and clears the image
 * loader's disk cache. The logout button is shown only when logged in.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.R;
import com.renlara.limoner.Settings2;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.UserSettings;
import com.renlara.limoner.util.FileUtil;
import com.renlara.limoner.util.PushAlarmManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SettingsFragment extends LifecycleFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private UserSettings settings;
	private View rootView;
	
	private View logoutButton;
	
	/**
	 * Set by any checkbox change and cleared when onPause saves, so an unchanged screen is never
	 * written.
	 */
	private boolean settingsChanged;
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.fragment_settings_push_checkbox:
				if (isChecked) {
					settings.pushEnabled = 1;
					PushAlarmManager.startPushAlarm(getActivity());
					ViewUtils.showToast(getActivity(), "推送已经开启！");
				} else {
					settings.pushEnabled = 0;
					PushAlarmManager.cancelPushAlarm(getActivity());
					ViewUtils.showToast(getActivity(), "推送已经关闭！");
				}
				break;
			case R.id.fragment_settings_eye_checkbox:
				if (isChecked) {
					settings.eyeMode = 1;
					ViewUtils.showToast(getActivity(), "眼保已经开启！");
				} else {
					settings.eyeMode = 0;
					ViewUtils.showToast(getActivity(), "眼保已经关闭！");
				}
				break;
			case R.id.fragment_settings_shake_checkbox:
				if (isChecked) {
					settings.shakeEnabled = 1;
					ViewUtils.showToast(getActivity(), "摇一摇已经开启！");
				} else {
					settings.shakeEnabled = 0;
					ViewUtils.showToast(getActivity(), "摇一摇已经关闭！");
				}
				break;
		}
		settingsChanged = true;
	}
	
	
	@Override
	public void onClick(final View v) {
		// Toggling the checkbox fires onCheckedChanged, so row taps and direct checkbox taps take
		// the same path.
		switch (v.getId()) {
			case R.id.fragment_settings_push:
			case R.id.fragment_settings_eye:
			case R.id.fragment_settings_shake:
				// A tap on the row toggles its only child, the checkbox.
				((CheckBox) ((ViewGroup) v).getChildAt(0)).toggle();
				break;
			// After clearing, the description shows the template filled with "0B" instead of
			// measuring the directory again.
			case R.id.fragment_settings_cache_clear:
				ImageLoader.getInstance().clearDiskCache();
				ViewUtils.showToast(getActivity(), "清除缓存成功！");
				((TextView) ViewUtils.findView(rootView, R.id.fragment_settings_cache_description)).setText(String
						.format(getString(R.string.settings_cache_description), "0B"));
				break;
			case R.id.fragment_settings_logout:
				((LemonActivity) getActivity()).refreshSecondaryMenu();
				// Disabling the button keeps a second tap from refreshing the menu again.
				logoutButton.setEnabled(false);
				ViewUtils.showToast(getActivity(), "退出成功！");
				break;
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_settings, null);
			((TextView) rootView.findViewById(R.id.action_bar_title))
					.setText(getResources().getString(R.string.settings));
			
			rootView.findViewById(R.id.fragment_settings_push).setOnClickListener(this);
			rootView.findViewById(R.id.fragment_settings_eye).setOnClickListener(this);
			rootView.findViewById(R.id.fragment_settings_shake).setOnClickListener(this);
			
			rootView.findViewById(R.id.fragment_settings_cache).setOnClickListener(this);
			rootView.findViewById(R.id.fragment_settings_cache_clear).setOnClickListener(this);
			
			logoutButton = rootView.findViewById(R.id.fragment_settings_logout);
			// The click listener is attached only when logged in; otherwise the button is removed
			// from the layout.
			if (Settings2.getInstance().isLoggedIn()) {
				logoutButton.setOnClickListener(this);
			} else {
				logoutButton.setVisibility(View.GONE);
			}
			
			
			final CheckBox pushCheck = (CheckBox) rootView.findViewById(R.id.fragment_settings_push_checkbox);
			// Each box is set before its listener is attached, so loading the stored state fires
			// no onCheckedChanged while settings is still null.
			pushCheck.setChecked(Settings2.getInstance().isPushEnabled());
			pushCheck.setOnCheckedChangeListener(this);
			
			final CheckBox eyeCheck = (CheckBox) rootView.findViewById(R.id.fragment_settings_eye_checkbox);
			eyeCheck.setChecked(Settings2.getInstance().isEyeModeOn());
			eyeCheck.setOnCheckedChangeListener(this);
			
			final CheckBox shakeCheck = (CheckBox) rootView.findViewById(R.id.fragment_settings_shake_checkbox);
			shakeCheck.setChecked(Settings2.getInstance().isShakeEnabled());
			shakeCheck.setOnCheckedChangeListener(this);
			
			//Display cache size
			final File imagesDir = StorageUtils.getCacheDirectory(getActivity());
			
			((TextView) ViewUtils.findView(rootView, R.id.fragment_settings_cache_description)).setText(String
					.format(getString(R.string.settings_cache_description), FileUtil.formatSize(FileUtil
							.getDirectorySize(imagesDir))));
			
			
			// A missing user config falls back to a new UserSettings, so onCheckedChanged has an
			// object to write to.
			settings = Settings2.getInstance().getUserConfig();
			if (settings == null) {
				settings = new UserSettings();
			}
		}
		return rootView;
	}
	
	@Override
	public void onPause() {
		if (settingsChanged) {
			// The flag is reset before saving, so each round of changes is saved once.
			settingsChanged = false;
			Settings2.getInstance().setUserConfig(settings);
		}
		super.onPause();
	}
}
