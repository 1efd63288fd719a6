/*
 * Builds a Toast that uses the app's custom layout, with its text view set to a string resource;
 * the caller decides when to show it.
 */
package com.lannera.stormfly.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.stormfly.R;

public class ToastFactory {

	public static Toast makeToast(Context context, int messageId, int duration) {
		View view = View.inflate(context, R.layout.stormfly_toast, null);
		TextView message = (TextView) view.findViewById(R.id.text);
		message.setText(messageId);

		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(view);

		return toast;
	}

}
