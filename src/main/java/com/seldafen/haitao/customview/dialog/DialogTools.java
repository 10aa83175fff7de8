/*
 * Static factories build preconfigured CustomBlueDialog and CustomDialog instances that the caller
 * must show. Each disables closing on an outside tap, makes the back key cancel, and substitutes
 * default string resources for null text or for ids of 0 and -1. The singleton instance holds one
 * progress dialog tied to the activity that ActManager reports as current, and showProgressDialog
 * and hideProgressDialog both work on that shared field. showAddressOrderDialog both builds and
 * shows its dialog.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;
import com.seldafen.haitao.base.ActManager;

public class DialogTools {
	/**
	 * volatile makes the double-checked lock in instance() publish a fully constructed object to
	 * other threads.
	 */
	private volatile static DialogTools instance = null;

	private DialogTools() {

	}

	public static DialogTools instance() {
		if (instance == null) {
			synchronized (DialogTools.class) {
				if (instance == null) {
					instance = new DialogTools();
				}
			}
		}
		return instance;
	}

	/**
	 * [快捷私聊 弹层]] - ShortCutPopup
	 * 
	 * @param activity
	 */
	public static ShortCutPopup getShortCutPopup(Activity activity) {
		// Each call builds a new popup; nothing is cached.
		return new ShortCutPopup(activity);
	}

	/**
	 * @title getBlueDialogForSingleButton
	 * @describe 获取Dialog,需自行show()
	 * @param context
	 * @param title
	 * @param message
	 * @param negativeButtonText
	 * @param negativeButtonListener
	 */
	public static CustomBlueDialog getBlueDialogForSingleButton(final Context context, final String title, final String message,
			final String negativeButtonText, final DialogInterface.OnClickListener negativeButtonListener) {
		// Unlike getDialogForSingleButton, this one does not check whether the context's activity
		// is finishing.
		CustomBlueDialog blueDialog = new CustomBlueDialog(context);
		blueDialog.setCanceledOnTouchOutside(false);
		if (title != null) {
			blueDialog.setTitle(title);
		} else {
			blueDialog.setTitle(R.string.STR_COMMON_01);
		}
		blueDialog.setMessage(message);
		// Consumes both the down and the up event of BACK and calls cancel() for each. Any other
		// key returns false and gets default handling.
		blueDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					return true;
				}
				return false;
			}
		});

		DialogInterface.OnClickListener neButtonListener = negativeButtonListener;
		// A null listener is replaced with a no-op, so the button setter always receives a
		// non-null listener.
		if (neButtonListener == null) {
			neButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			};
		}

		if (negativeButtonText == null) {
			// 默认确定按钮
			blueDialog.setNegativeButton(R.string.STR_COMMON_03, neButtonListener);
		} else {
			// On the blue dialog the single button is placed in the negative slot; the
			// CustomDialog variant below uses the positive slot.
			blueDialog.setNegativeButton(negativeButtonText, neButtonListener);
		}

		return blueDialog;
	}

	/**
	 * 
	 * @title getDialogForSingleButton
	 * @describe 获取Dialog,需自行show()
	 * @param context
	 * @param title
	 * @param message
	 * @param negativeButtonText
	 * @param negativeButtonListener
	 */
	public static CustomDialog getDialogForSingleButton(final Activity context, final String title, final String message,
			final String negativeButtonText, final DialogInterface.OnClickListener negativeButtonListener) {
		// Returns null for a missing or finishing activity, so callers must null-check before
		// calling show().
		if (context == null || context.isFinishing()) {
			return null;
		}
		CustomDialog customDialog = new CustomDialog(context);
		customDialog.setCanceledOnTouchOutside(false);
		if (title != null) {
			customDialog.setTitle(title);
		} else {
			customDialog.setTitle(R.string.STR_COMMON_01);
		}
		customDialog.setMessage(message);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					return true;
				}
				return false;
			}
		});

		DialogInterface.OnClickListener neButtonListener = negativeButtonListener;
		if (neButtonListener == null) {
			neButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			};
		}

		if (negativeButtonText == null) {
			// 默认确定按钮
			customDialog.setPositiveButton(R.string.STR_COMMON_03, neButtonListener);
		} else {
			customDialog.setPositiveButton(negativeButtonText, neButtonListener);
		}

		return customDialog;
	}

	/**
	 * getDialogForTwoButton
	 * <p>
	 * <b>获取Dialog,需自行show()</b><br>
	 * 
	 * </p>
	 * 
	 * @param context
	 */
	public static CustomDialog getDialogForTwoButtons(Context context, int title, int message, int positiveButtonText,
			DialogInterface.OnClickListener positiveButtonListener, int negativeButtonText,
			DialogInterface.OnClickListener negativeButtonListener) {
		CustomDialog customDialog = new CustomDialog(context);
		customDialog.setCanceledOnTouchOutside(false);
		// A title of 0 or -1 means "use the default": 0 is never a valid resource id, and -1
		// serves as a sentinel, so either gives STR_COMMON_01.
		if (title == -1 || title == 0) {
			customDialog.setTitle(R.string.STR_COMMON_01);
		} else {
			customDialog.setTitle(title);
		}
		customDialog.setMessage(message);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					return true;
				}
				return false;
			}
		});
		// Defaults are STR_COMMON_04 for the positive button and STR_COMMON_03 for the negative
		// one. Listeners are passed through unchanged and may be null.
		if (positiveButtonText == -1 || positiveButtonText == 0) {
			customDialog.setPositiveButton(R.string.STR_COMMON_04, positiveButtonListener);
		} else {
			customDialog.setPositiveButton(positiveButtonText, positiveButtonListener);
		}

		if (negativeButtonText == -1 || negativeButtonText == 0) {
			// 默认确定按钮
			customDialog.setNegativeButton(R.string.STR_COMMON_03, negativeButtonListener);
		} else {
			customDialog.setNegativeButton(negativeButtonText, negativeButtonListener);
		}

		return customDialog;
	}

	/**
	 * Same as the int overload, except that null text, rather than 0 or -1, selects the default
	 * resource.
	 */
	public static CustomDialog getDialogForTwoButtons(Context context, String title, String message, String positiveButtonText,
			DialogInterface.OnClickListener positiveButtonListener, String negativeButtonText,
			DialogInterface.OnClickListener negativeButtonListener) {
		CustomDialog customDialog = new CustomDialog(context);
		customDialog.setCanceledOnTouchOutside(false);
		if (title != null) {
			customDialog.setTitle(title);
		} else {
			customDialog.setTitle(R.string.STR_COMMON_01);
		}
		customDialog.setMessage(message);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					return true;
				}
				return false;
			}
		});
		if (positiveButtonText == null) {
			customDialog.setPositiveButton(R.string.STR_COMMON_04, positiveButtonListener);
		} else {
			customDialog.setPositiveButton(positiveButtonText, positiveButtonListener);
		}

		if (negativeButtonText == null) {
			// 默认确定按钮
			customDialog.setNegativeButton(R.string.STR_COMMON_03, negativeButtonListener);
		} else {
			customDialog.setNegativeButton(negativeButtonText, negativeButtonListener);
		}

		return customDialog;
	}

	/**
	 * Builds, fills and shows the address dialog immediately, and returns it so the caller can
	 * dismiss it later.
	 */
	public CustomOrderAddressDialog showAddressOrderDialog(Context context, VerifyAddressEntity data,
			View.OnClickListener clickListener) {
		CustomOrderAddressDialog orderAddressDialog = new CustomOrderAddressDialog(context);
		if (orderAddressDialog.isShowing()) {
			return orderAddressDialog;
		}
		orderAddressDialog.setCanceledOnTouchOutside(true);
		orderAddressDialog.setData(data);
		orderAddressDialog.setOnAddressClickListener(clickListener);
		orderAddressDialog.show();
		return orderAddressDialog;
	}

	/**
	 * Shared by showProgressDialog and hideProgressDialog. Its owner activity is recorded so that
	 * a later call can tell whether it still belongs to the current activity.
	 */
	private ThreePointDialog progressDialog;

	/**
	 * For example, if activity A showed the spinner and B is now current, A's dialog is dismissed
	 * (unless A is destroyed) and a new one is made and shown on B.
	 */
	public void showProgressDialog() {
		Activity activity = ActManager.instance().currentActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (progressDialog != null && progressDialog.getOwnerActivity() != activity) {
			// One made for an earlier activity is closed while that activity's window is still
			// there, and a new one is made for the current activity below.
			if (!progressDialog.getOwnerActivity().isDestroyed()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		if (progressDialog == null) {
			// Reused until hideProgressDialog clears it or another activity is current.
			progressDialog = new ThreePointDialog(ActManager.instance().currentActivity());
			progressDialog.setOwnerActivity(activity);
		}
		// Repeated calls while the spinner is visible do not show it a second time.
		if (progressDialog.isShowing()) {
			return;
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Clears the shared progress dialog and always leaves the field null, so the next show builds
	 * a fresh one.
	 */
	public void hideProgressDialog() {
		Activity activity = ActManager.instance().currentActivity();
		// A finishing activity's window is still there, so its dialog is dismissed; otherwise only
		// the reference is dropped, because dismissing a window of a destroyed activity can fail.
		if (activity == null || activity.isFinishing()) {
			if (progressDialog != null && progressDialog.getOwnerActivity() == activity) {
				progressDialog.dismiss();
			}
			progressDialog = null;
			return;
		}
		// Normal case: the current activity is alive, so the dialog is dismissed whichever
		// activity owns it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
