/*
 * Shows toasts with an icon drawn to the left of the message text, using a success icon, an error
 * icon or a drawable given by the caller. Every overload ends in the String-based showToast, which
 * attaches the drawable to the first TextView that is a direct child of the toast's view. If that
 * view is not a ViewGroup or has no direct TextView child, the toast shows without an icon.
 */
package com.mitatec.babynames.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mitatec.babynames.R;

public class ToastUtils {
	
	public static void showSuccessToast(Context c, int messageId) {
		showToast(c, messageId, Toast.LENGTH_LONG, R.drawable.ok);
	}
	
	public static void showErrorToast(Context c, int messageId) {
		showToast(c, messageId, Toast.LENGTH_LONG, R.drawable.error);
	}
	
	public static void showCustomToast(Context c, int messageId, int drawableId) {
		showToast(c, messageId, Toast.LENGTH_LONG, drawableId);
	}
	
	public static void showSuccessToast(Context c, String message) {
		showToast(c, message, Toast.LENGTH_LONG, R.drawable.ok);
	}
	
	public static void showToast(Context c, int messageId, int duration, int drawableId) {
		showToast(c, c.getString(messageId), duration, drawableId);
	}

	public static void showToast(Context c, String message, int duration, int drawableId) {
		Toast toast = Toast.makeText(c, message, duration);
		
		if (toast.getView() instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) toast.getView();
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				// Put the icon next to the first text view of the toast
				if (viewGroup.getChildAt(i) instanceof TextView) {
					TextView text = (TextView) viewGroup.getChildAt(i); 
					text.setCompoundDrawablesWithIntrinsicBounds(c.getResources().getDrawable(drawableId), null, null, null);
					// The padding is given in pixels, so the gap between the icon and the text
					// does not scale with screen density.
					text.setCompoundDrawablePadding(10);
					break;
				}
			}
		}
		
		toast.show();
	}

}
