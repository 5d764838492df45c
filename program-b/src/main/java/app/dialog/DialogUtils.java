/*
 * Builds and shows the app's standard dialogs. Message and confirm/cancel dialogs go through
 * MessageDialog.Builder and icon dialogs through ImageDialog.Builder; there are also list or grid
 * pickers, date and time pickers, a permission prompt and a copy-or-share prompt. Most public
 * methods are thin wrappers that fill in default texts and listeners and fall through a chain
 * ending in showConfigurableDialog. Each method that calls show() builds the dialog first, then
 * returns without showing it when the Context is an Activity that is finishing. Date-then-time
 * selection chains two picker dialogs through one caller-supplied Calendar that is changed in
 * place.
 */
package app.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.quaralia.platform.widget.R;

import app.ui.dialog.CancelableDialog;
import app.ui.dialog.DialogItem;

import app.common.util.PermissionUtils;
import app.common2.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DialogUtils {
	/**
	 * Passed as the third, style argument of the DatePicker and TimePicker constructors. It is
	 * public and mutable, so a change affects only pickers created afterwards.
	 */
	public static int pickerStyle = 0x00000003;
	/**
	 * 显示完整dialog
	 */
	public static void showFullDialog(Context context, int icon, int cancelIcon, int leftText, String title, String message,
			boolean cancelable, String positiveText, String negativeText, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener nlistener, DialogInterface.OnDismissListener oDismissListener) {
		ImageDialog.Builder builder = new ImageDialog.Builder(context);
			builder.setCancelable(cancelable);
			builder.setIcon(icon);
			// nlistener is attached to the cancel icon only. Both text buttons below receive
			// listener, so that callback must tell them apart by its which argument.
			builder.setCancelIcon(cancelIcon, nlistener);
			builder.setCancelVisibility(leftText);
			// TextUtils.isEmpty is true for null as well as "", so a missing title, message or
			// button text is skipped and the builder keeps its own default for it.
			if (!TextUtils.isEmpty(title))
				builder.setTitle(title);
			if (!TextUtils.isEmpty(message))
				builder.setMessage(message);
			if (!TextUtils.isEmpty(positiveText))
				builder.setPositiveButton(positiveText, listener);
			if (!TextUtils.isEmpty(negativeText))
				builder.setNegativeButton(negativeText, listener);
			if (null != oDismissListener)
				builder.setDismissListener(oDismissListener);

			Dialog dialog = builder.create();
			// The dialog is created before this check; on a finishing Activity it is dropped
			// unshown rather than attached to a window that is going away.
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			dialog.show();
		}
	/**
	 * 显示简单化的dialog
	 */
	public static void showSimpleDialog(Context context, int icon,String title, String message,
			boolean cancelable,String positiveText, DialogInterface.OnClickListener listener,
			DialogInterface.OnDismissListener oDismissListener) {
		ImageDialog.Builder builder = new ImageDialog.Builder(context);
		builder.setCancelable(cancelable);
		builder.setIcon(icon);
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		if (!TextUtils.isEmpty(message))
			builder.setMessage(message);
		if (!TextUtils.isEmpty(positiveText))
			builder.setPositiveButton(positiveText, listener);
		// The dismiss listener is passed on only from API 17 (JELLY_BEAN_MR1) upward; on older
		// devices it is ignored and never called.
		if (null != oDismissListener&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			builder.setDismissListener(oDismissListener);
		Dialog dialog = builder.create();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();

	}



	/**
	 * 展示栅格或者列表
	 */

	public static void showGridOrListDialog(final Context context, String title, boolean cancelable,
			String[] itemArray, int columns, DialogInterface.OnClickListener listener) {
		LinearLayout container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		// A 1-pixel divider goes under the title only when a title is given; the height of 1 in
		// LayoutParams is in pixels.
		if (!TextUtils.isEmpty(title)) {
			LinearLayout line = new LinearLayout(context);
			LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			line.setBackgroundColor(ContextCompat.getColor(context, R.color.line));
			line.setLayoutParams(lineParam);
			container.addView(line);
		}
		AbsListView listView;
		// Each item becomes a map under the key "text", the key that both CheckableListAdapter and
		// the SimpleAdapter mapping read. Example: {"Red","Blue"} becomes [{text=Red},
		// {text=Blue}].
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String item : itemArray) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", item);
			list.add(map);
		}

		// A columns value of 1 or less, including 0 or a negative value, gives a single-column
		// ListView whose CheckableListAdapter hides the check icons. Any larger value gives a
		// GridView with that many columns.
		if (columns <= 1) {
			listView = new ListView(context);
			listView.setLayoutParams(layoutParams);
			listView.setAdapter(new CheckableListAdapter(context, list));

		} else {
			listView = new GridView(context);
			((GridView) listView).setNumColumns(columns);
			LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes raw pixels, so the 15-pixel gaps above and below the grid look
			// smaller on denser screens.
			gridLayoutParams.setMargins(0, 15, 0, 15);
			listView.setLayoutParams(gridLayoutParams);
			listView.setAdapter(
					new SimpleAdapter(context, list, R.layout.frm_simple_adapter, new String[] { "text" }, new int[] { R.id.tv }));

		}

		container.addView(listView);
		MessageDialog.Builder builder = new MessageDialog.Builder(context);
		builder.setContentView(container);
		builder.setTitle(title);
		builder.setHighlightTitle(true);
		builder.setCancelable(cancelable);
		// List rows are left-aligned and grid cells are centred.
		builder.setGravity(columns <= 1 ? Gravity.LEFT : Gravity.CENTER);
		builder.setPositiveButton("", null);
		MessageDialog dialog = builder.create();

		// The listener is attached after create() so the lambda can capture the dialog. It reports
		// the tapped position as which, then dismisses the dialog. Example: items {"A","B","C"}
		// with columns 3 form one row, and tapping "C" calls listener.onClick(dialog, 2). The
		// listener must not be null, or the first tap throws.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			listener.onClick(dialog, position);
			if (null != dialog) {
				dialog.dismiss();
			}
		});
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();
	}

	/**
	 * 显示符逻辑的列表dialog
	 */

	public static void showListDialog(final Context context, String title, boolean cancelable, String[] array,
			DialogInterface.OnClickListener listener) {
		showGridOrListDialog(context, title, cancelable, array, 1, listener);

	}


	public static void showSimpleListDialog(final Context context, String[] array,
			DialogInterface.OnClickListener listener) {
		// No title is given, so no divider is drawn, and the dialog is always cancelable.
		showGridOrListDialog(context, "", true, array, 1, listener);
	}


	public static void showCancelableCustomDialog(final Context context, DialogItem data, DialogInterface.OnCancelListener onCancelListener, Boolean cancelable, Boolean cancel_on_touch) {
        // When the dialog permissions are not granted, no dialog is shown. A permission request
        // with DIALOG_REQUEST_CODE starts instead, and the caller must call this method again
        // after the grant because nothing here retries. cancelable and cancel_on_touch are
        // unboxed, so passing null throws a NullPointerException.
        boolean isAvailable = PermissionUtils.checkPermission(context, PermissionUtils.DIALOG_PERMISSIONS);
		if (isAvailable) {
			CancelableDialog dialog = new CancelableDialog(context);
			dialog.setData(data);
			dialog.setOnCancelListener(onCancelListener);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancel_on_touch);

			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			dialog.show();
        }else {
            PermissionUtils.startRequestPermissions(context, PermissionUtils.DIALOG_PERMISSIONS, PermissionUtils.DIALOG_REQUEST_CODE);
        }

	}



	/**
	 * 显示分享/复制对话框
	 */

	public static void showCopyOrShareDialog(final Context context, final String title, final String message) {
		// The title is centred and the message start-aligned; both Gravity values are positive, so
		// showConfigurableDialog applies them. Both buttons act on the message, or on the title
		// when the message is empty. Copy puts that text on the clipboard through AppUtils. Send
		// wraps an ACTION_SEND text/plain intent in a chooser titled with the send string.
		showConfigurableDialog(context, title, Gravity.CENTER, message, Gravity.START, true, context.getString(R.string.copy),
				context.getString(R.string.send), (dialog, which) -> AppUtils.copyToClipboard(context, TextUtils.isEmpty(message) ? title : message), (dialog, which) -> {
					Intent intentSend = new Intent();
					intentSend.setAction(Intent.ACTION_SEND);
					intentSend.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(message) ? title : message);
					intentSend.setType("text/plain");
                    context.startActivity(Intent.createChooser(intentSend, context.getString(R.string.send)));
                }, null);
	}

	public static void showDatePicker(final Context context, String title, Calendar calendar, final DatePickerDialog.OnDateSetListener listener) {
		showDatePickerDialog(context, title, calendar, listener);
	}

	public static void showDateTimePicker(final Context context, String dateTitle, String timeTitle, final Calendar calendar,
			final TimePickerDialog.OnTimeSetListener listener) {
		// A one-element array lets the lambda change the flag while the captured variable stays
		// effectively final. The flag makes the time picker open at most once, even if the date
		// callback fires again.
		final boolean[] isDateChoosen = { false };
		showDatePicker(context, dateTitle, calendar, (view, year, month, dayOfMonth) -> {
			// The chosen date is written into the caller's Calendar before the time picker opens.
			// onTimeSet reports only hour and minute, so the caller reads the date back from this
			// same Calendar object.
			calendar.set(year, month, dayOfMonth);
			if (!isDateChoosen[0]) {
				isDateChoosen[0] = true;
				showTimePickerDialog(context, timeTitle, calendar, listener);
			}
		});
	}

	public static void showDatePickerDialog(final Context context, String title, Calendar time, final DatePickerDialog.OnDateSetListener listener) {
		LinearLayout container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);

		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line.setBackgroundColor(ContextCompat.getColor(context, R.color.line));
		line.setLayoutParams(lineParam);
		container.addView(line);

		final DatePicker picker = new DatePicker(context, null, pickerStyle);
		picker.setLayoutParams(layoutParams);
		// Calendar.MONTH and DatePicker both count months from 0, so the month passes through
		// unchanged. The null listener means no callback fires while the user scrolls the picker.
		picker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DATE), null);
		picker.setCalendarViewShown(false);
		// Blocking descendant focus keeps the picker's child fields from taking focus.
		picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		container.addView(picker);

		MessageDialog.Builder builder = new MessageDialog.Builder(context);
		builder.setContentView(container);
		builder.setTitle(title);
		// Only a confirm button is added, so the date listener runs only from it. The dialog is
		// dismissed first, then the values are read from the picker at click time.
		builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
			dialog.dismiss();
			listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		});
		Dialog dialog = builder.create();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();

	}

	public static void showTimePickerDialog(final Context context, String title, Calendar time,
			final TimePickerDialog.OnTimeSetListener listener) {
		LinearLayout container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);

		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.line));
		line.setLayoutParams(lineParam);
		container.addView(line);

		final TimePicker picker = new TimePicker(context, null, pickerStyle);
		picker.setLayoutParams(layoutParams);
		// HOUR_OF_DAY runs from 0 to 23, which matches the 24-hour view set below. Example: 21:05
		// shows as hour 21 and minute 5.
		picker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(time.get(Calendar.MINUTE));
		picker.setIs24HourView(true);
		container.addView(picker);

		MessageDialog.Builder builder = new MessageDialog.Builder(context);
		builder.setContentView(container);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
			dialog.dismiss();
			listener.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute());
		});
		Dialog dialog = builder.create();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();

	}

	public static void showPermissionRequest(final Context context, String permission) {
		// The positive button opens the permission settings screen; the negative listener is
		// empty, so cancel has no action of its own.
		showPermissionDialog(context, permission,
				(dialog, which) -> PermissionUtils.openPermissionSettings(context),
                (dialog, which) -> {
		        });
	}

	public static void showPermissionDialog(Context context, String permission, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener nlistener) {
		String title = context.getString(R.string.permission_request);
		// The format string receives three arguments in this order: the app name, the permission
		// text, and the app name again. The dialog is then built with cancelable set to false.
		String message = String.format(context.getString(R.string.permission_remind_content), context.getString(R.string.app_name), permission, context.getString(R.string.app_name));
		String next = context.getString(R.string.permission_goset);
		String cancel = context.getString(R.string.cancel);
		DialogUtils.showDialogWithButtons(context, title, message, false, next, cancel, listener, nlistener);
	}





	public static void showConfigurableDialog(final Context context, String title, int titleGravity, String message,
			int messageGravity, boolean cancelable, String positiveText, String negativeText,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener nlistener,
			DialogInterface.OnDismissListener oDismissListener) {

		MessageDialog.Builder builder = new MessageDialog.Builder(context);
			builder.setCancelable(cancelable);

			// A gravity is applied only when it is above 0. The wrapper chain passes 0, which
			// leaves the builder's default alignment in place.
			if (!TextUtils.isEmpty(title)) {
				builder.setTitle(title);
				if (titleGravity > 0) {
					builder.setTitleGravity(titleGravity);
				}

			}
			if (!TextUtils.isEmpty(message)) {
				builder.setMessage(message);
				if (messageGravity > 0) {
					builder.setMessageGravity(messageGravity);
				}

			}
			// A button whose text is null or empty is left out. For example, showMessageWithButton
			// passes a null negative text and so gets a single button.
			if (!TextUtils.isEmpty(positiveText)) {
				builder.setPositiveButton(positiveText, listener);
			}
			if (!TextUtils.isEmpty(negativeText)) {
				builder.setNegativeButton(negativeText, nlistener);
			}

			if (null != oDismissListener&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				builder.setDismissListener(oDismissListener);
			}
		Dialog dialog = builder.create();
		if (dialog != null) {
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			dialog.show();
		}

	}


	/**
	 * The message is "", so only the title, confirm and cancel are set.
	 */
	public static void showConfirmCancelDialog(Context context, String title, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener nlistener) {
		showConfirmCancelWithMessage(context, title, "", true, listener, nlistener);

	}

	/**
	 * A single confirm button with no listener, in a cancelable dialog.
	 */
	public static void showMessageDialog(Context context, String title, String message) {
		showMessageWithButton(context, title, message, context.getString(R.string.confirm));
	}

	public static void showMessageWithListener(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		showMessageWithCancelable(context, title, message, true, listener);
	}

	public static void showMessageWithConfirmCancel(Context context, String title, String message,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener nlistener) {
		showConfirmCancelWithMessage(context, title, message, true, listener, nlistener);
	}

	public static void showMessageWithButton(Context context, String title, String message, String positiveText) {
		showDialogWithButtons(context, title, message, true, positiveText, null, null, null);
	}

	public static void showMessageWithCancelable(Context context, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		showDialogWithButtons(context, title, message, cancelable, context.getString(R.string.confirm), null, listener, null);
	}

	public static void showConfirmCancelWithMessage(Context context, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener nlistener) {
		showDialogWithButtons(context, title, message, cancelable, context.getString(R.string.confirm), context.getString(R.string.cancel), listener, nlistener);
	}

	public static void showDialogWithButtons(Context context, String title, String message, boolean cancelable,
			String positiveText, String negativeText, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener nlistener) {
		showDialogWithDismiss(context, title, message, cancelable, positiveText, negativeText, listener, nlistener, null);
	}

	/**
	 * This is the bottom of the wrapper chain. For example, showMessageDialog(ctx, "T", "M") goes
	 * through showMessageWithButton and showDialogWithButtons with negative text, both listeners
	 * and the dismiss listener all null. It arrives here and reaches showConfigurableDialog with
	 * gravity 0, producing a cancelable dialog with one confirm button.
	 */
	public static void showDialogWithDismiss(Context context, String title, String message, boolean cancelable,
			String positiveText, String negativeText, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener nlistener, DialogInterface.OnDismissListener oDismissListener) {
		showConfigurableDialog(context, title, 0, message, 0, cancelable, positiveText, negativeText, listener,
				nlistener, oDismissListener);
	}

	public static void showViewDialog(Context context, String title, boolean cancelable, View contentView,
			int titleGravity, String positiveText, String negativeText, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener nlistener) {

		// Unlike showConfigurableDialog, the title and both buttons go to the builder even when
		// their text is empty or null. titleGravity, when above 0, goes to setGravity rather than
		// setTitleGravity.
		MessageDialog.Builder builder = new MessageDialog.Builder(context);
		builder.setContentView(contentView);
		builder.setTitle(title);
			builder.setCancelable(cancelable);
			if (titleGravity > 0) {
				builder.setGravity(titleGravity);
			}
			builder.setPositiveButton(positiveText, listener);
			builder.setNegativeButton(negativeText, nlistener);
		Dialog dialog = builder.create();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();
	}

	public static void showViewConfirmDialog(Context context, String title, boolean cancelable, View contentView,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener nlistener) {
		// Uses the confirm and cancel strings and passes gravity 0, so the builder's default
		// alignment is kept.
		showViewDialog(context, title, cancelable, contentView, 0, context.getString(R.string.confirm), context.getString(R.string.cancel), listener,
				nlistener);
	}
}
