/*
 * Builds a themed dialog with a message and optional positive and negative buttons. The Builder
 * collects a string resource id and each button's text and listener; create fills
 * R.layout.message_dialog in a new dialog, sets the message, and wires or hides each button.
 */
package ru.zenlato.homeapp.ref;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message with up to two buttons, in the app's own dialog layout (R.layout.message_dialog).
 */
public class MessageDialog extends Dialog {

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * A string resource id, handed to TextView.setText as such.
		 */
		private int message;
		private String positiveButtonText, negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(int message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveButtonText = text;
			positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeButtonText = text;
			negativeButtonClickListener = listener;
			return this;
		}

		public MessageDialog create() {
			final MessageDialog dialog = new MessageDialog(context, R.style.BackDimDialog);
			dialog.setContentView(R.layout.message_dialog);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			setButton(dialog, R.id.positiveButton, positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, R.id.negativeButton, negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/** A button without text is hidden. */
		private void setButton(final MessageDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			// A button whose setter was never called keeps null text and is removed from the
			// layout.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clicking does not close the dialog by itself; the listener gets the dialog
					// and BUTTON_POSITIVE or BUTTON_NEGATIVE and has to cancel or dismiss it, as
					// confirmCall's listeners do.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
