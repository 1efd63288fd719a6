/*
 * Dismisses the lookup error dialog and reopens the location preference's dialog so another name
 * can be entered.
 */
package com.lannera.stormfly.preference;

import android.content.DialogInterface;

class LookupErrorDialogListener implements DialogInterface.OnClickListener {

	final LocationLookupTask task;

	LookupErrorDialogListener(LocationLookupTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.preference.showDialog(null);
	}

}
