/*
 * A text preference for a place name whose dialog holds an AutoCompleteTextView with optional
 * suggestions, a locate button and a progress bar. Clicking locate swaps the button for the
 * progress bar and posts a PreferenceMarker on the shared bus; nothing here switches it back, and
 * setLocating(false) restores the button. Confirming the dialog stores the text, shows it as the
 * summary and starts a LocationLookupTask. The preference cancels that task if its activity is
 * destroyed before the task finishes.
 */
package com.lannera.stormfly.preference;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.lannera.stormfly.R;
import com.lannera.stormfly.logging.BusHolder;

import java.util.List;

public class LocationPreference extends EditTextPreference implements
		View.OnClickListener {

	private AutoCompleteTextView locationInput;
	private ProgressBar progressBar;
	private ImageButton locateButton;
	private ArrayAdapter<String> suggestionAdapter;
	private AsyncTask<String, Void, Boolean> lookupTask;

	public LocationPreference(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LocationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocationPreference(Context context) {
		super(context);
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		if (lookupTask != null
				&& lookupTask.getStatus() != AsyncTask.Status.FINISHED) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no error dialog
			// is built on the destroyed activity's context.
			lookupTask.cancel(true);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		// Fills the autocomplete view from the stored text; the base class's binding is not run.
		locationInput.setText(getText());
	}

	@Override
	public EditText getEditText() {
		// Callers receive the autocomplete view rather than the framework's own field.
		return locationInput;
	}

	@Override
	public CharSequence getSummary() {
		// Before the dialog view exists, the summary falls back to the persisted value, or null if
		// none is stored.
		if (locationInput != null) {
			return locationInput.getText().toString();
		} else {
			return getPersistedString(null);
		}
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();

		// The dialog layout must provide an AutoCompleteTextView as R.id.edit, plus R.id.progress
		// and R.id.locate, or the casts and calls here fail.
		locationInput = (AutoCompleteTextView) view.findViewById(R.id.edit);
		// Suggestions given before the dialog was built are applied here.
		if (suggestionAdapter != null) {
			locationInput.setAdapter(suggestionAdapter);
		}

		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		locateButton = (ImageButton) view.findViewById(R.id.locate);
		locateButton.setOnClickListener(this);

		// Since API 30 EditTextPreference.showDialog asks its own field for the keyboard, so that
		// field has to sit, hidden, in this view.
		EditText frameworkField = super.getEditText();
		// A view can have only one parent, so the field is detached first; otherwise addView would
		// throw.
		if (frameworkField.getParent() != null) {
			((ViewGroup) frameworkField.getParent()).removeView(frameworkField);
		}
		frameworkField.setVisibility(View.GONE);
		((ViewGroup) view).addView(frameworkField);

		return view;
	}

	public void setSuggestions(List<String> suggestions) {
		suggestionAdapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_dropdown_item_1line, suggestions);
		// If the dialog view already exists, the new list takes effect at once.
		if (locationInput != null) {
			locationInput.setAdapter(suggestionAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.locate) {
			setLocating(true);
			BusHolder.getBus().post(new PreferenceMarker());
		}
	}

	/**
	 * Overridden so that LookupErrorDialogListener, in this package, may reopen the dialog.
	 */
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
	}

	@Override
	protected void onDialogClosed(boolean okClicked) {
		if (okClicked) {
			String location = locationInput.getText().toString();
			// The stored value and summary change only when the change listener accepts; the
			// lookup starts either way.
			if (callChangeListener(location)) {
				setText(location);
				setSummary(location);
			}

			startLookup(location);
		}
	}

	private void startLookup(String location) {
		lookupTask = new LocationLookupTask(this).execute(location);
	}

	public void setLocating(boolean locating) {
		// Until the dialog view is created, both widgets are null, so this call does nothing.
		if (progressBar != null) {
			if (locating) {
				progressBar.setVisibility(View.VISIBLE);
				locateButton.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.GONE);
				locateButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
