/*
 * Shows a multi-select list preference in an AlertDialogBuilder dialog instead of the platform
 * dialog. showDialog preselects the entries that match the stored values, then builds, keeps and
 * shows the dialog. The kept dialog is what getDialog returns, what setEntries updates and what
 * onActivityDestroy dismisses. On confirm, the chosen indexes become entry values, go to the
 * change listener, and are saved only if it accepts them.
 */
package com.application.ui.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AlertDialogBuilder;

public class MaterialMultiSelectListPreference extends MultiSelectListPreference
{
	public         Context context;
	public AlertDialogBuilder dialog;

	public MaterialMultiSelectListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	public static boolean dispatchChange(MaterialMultiSelectListPreference preference, Object newValue) {
		return preference.callChangeListener(newValue);
	}

	@Override
	public Dialog getDialog() {
		return dialog;
	}

	public final void initContext(Context context) {
		this.context = context;
		//Hide the widget on API 10 and lower
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			super.setWidgetLayoutResource(0);
		}
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}


	@Override
	public void setEntries(CharSequence[] entries) //check for RunTime Change
	{
		super.setEntries(entries);

		// Null until showDialog has run once; after that, new entries are also pushed into the
		// dialog that was built.
		if (dialog != null) { dialog.updateEntries(entries); }
	}

	@Override
	public void showDialog(Bundle state) {
		List indexes = new ArrayList();
		Set<String> entries = getValues();
		for (String s : entries) {
			// A stored value with no matching entry value gives -1 and is skipped, so it is not
			// preselected.
			if (this.findIndexOfValue(s) >= 0) {
				indexes.add(findIndexOfValue(s));
			}
		}
		AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(context);
		builder.setTitle(getDialogTitle());
		builder.setContent(getDialogMessage());
		builder.setIcon(getDialogIcon());
		builder.setNegativeText(getNegativeButtonText());
		builder.setPositiveText(getPositiveButtonText());
		builder.setItems(getEntries());
		builder.setMultiChoiceItems(
				(Integer[]) indexes.toArray(new Integer[indexes.size()]),
				new AlertDialogBuilder.MultiChoiceListener() {
					@Override
					public boolean onSelect(AlertDialogBuilder dialog,
											Integer[] selections,
											CharSequence[] stringSelections) {
						// -1 is DialogInterface.BUTTON_POSITIVE, so the base class sees a positive
						// click before the new values are handled.
						MaterialMultiSelectListPreference.this.onClick(null, -1);
						dialog.dismiss();
						Set<String> selectedValues = new HashSet<String>();
						// Each selection indexes the entry values, e.g. selections {0, 2} with
						// entry values a, b, c give {a, c}.
						for (int i : selections) {
							selectedValues.add(getEntryValues()[i].toString());
						}
						if(dispatchChange(MaterialMultiSelectListPreference.this, selectedValues))
						{ setValues(selectedValues); }
						return true;
					}
				});
		builder.setOnDismissListener(this);
		View contentView = onCreateDialogView();
		if (contentView != null) {
			onBindDialogView(contentView);
			builder.setCustomView(contentView, false);
		} else {
			builder.setContent(getDialogMessage());
		}
		PreferenceManager preferenceManager = getPreferenceManager();
		try {
			// If this reflective registration fails, the error is printed and the dialog is still
			// shown, but no destroy callback is registered here.
			Method method = preferenceManager.getClass().getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
			method.setAccessible(true);
			method.invoke(preferenceManager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog = builder.build();
		// State is applied before show, so a dialog recreated from a saved Bundle opens in that
		// state.
		if (state != null) { dialog.onRestoreInstanceState(state); }
		dialog.show();
	}
}
