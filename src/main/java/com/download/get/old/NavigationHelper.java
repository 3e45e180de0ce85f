/*
 * Shows one confirmation dialog at a time for list actions: delete, clear, restart, service, wait,
 * first start and rating. showDialog builds the shared alert layout, sets the message and button
 * labels for the given mode, and gives each confirm button a listener that performs the action.
 * Every listener first calls dismissDialogDelayed, which after 50 ms runs DismissDialogTask to
 * close the dialog and drop the static reference.
 */
package com.download.get.old;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dv.get.old.download.LinkList;

final class NavigationHelper
{

	/**
	 * The only dialog reference; showDialog overwrites it and dismissDialog sets it to null.
	 */
	private static AlertDialog dialog;

	public static void dismissDialog()
	{

		//DISMISS DIALOG
		if (dialog != null)
		{
			try
			{
				// Dismiss failures are ignored, and the reference is released either way.
				dialog.dismiss();
			}
			catch (Throwable caught)
			{
			}
		}

		//RELEASE DIALOG
		dialog = null;

	}

	public static void open(int mode)
	{	

		//CHECK VALID ACTIVITY
		if (Main.activityInstance != null && !Main.activityInstance.isFinishing())
		{
			//INITIALIZE VIEW HOLDERS
			View dialogHolder = Main.activityInstance.getLayoutInflater().inflate(R.layout.alert_dialog, null);
			TextView infoView = (TextView) dialogHolder.findViewById(R.id.message_text);
			infoView.setTextColor(DownloadRowHolder.textColor);
			// actionButton01 is always the cancel button; below API 11 it maps to the
			// negative_button id and from 11 onward to positive_button, with actionButton02 the
			// reverse.
			Button actionButton01 = (Button) dialogHolder.findViewById(Build.VERSION.SDK_INT < 11 ? R.id.negative_button : R.id.positive_button);
			Button actionButton02 = (Button) dialogHolder.findViewById(Build.VERSION.SDK_INT < 11 ? R.id.positive_button : R.id.negative_button);
			Button actionButton03 = (Button) dialogHolder.findViewById(R.id.neutral_button);

			//INITIALIZE BUTTONS
			Main.setButtonEnabledStyle(actionButton01, true);
			Main.setButtonEnabledStyle(actionButton02, true);
			Main.setButtonLabel(actionButton01, R.string.cancel);
			Main.setButtonLabel(actionButton02, R.string.ok);
			//CANCEL BUTTON CLOSES DIALOG
			actionButton01.setOnClickListener(new DismissClickListener());

			//INITIALIZE BUTTON MODES
			switch (mode)
			{
				// Mode 1 offers two actions: the OK button cancels and removes the checked items,
				// and the neutral button deletes their entries.
				case 1:
					infoView.setText(R.string.prompt_delete);
					actionButton02.setOnClickListener(new CancelAndRemoveListener());
					Main.setButtonLabel(actionButton02, R.string.prompt_delete_all);
					Main.setButtonLabel(actionButton03, R.string.prompt_delete_complete);
					Main.setButtonEnabledStyle(actionButton03, true);
					actionButton03.setVisibility(View.VISIBLE);
					actionButton03.setOnClickListener(new ConfirmRemoveListener());
					break;
				case 2:
					infoView.setText(R.string.prompt_clear);
					actionButton02.setOnClickListener(new ConfirmClearListener());
					break;
				case 3:
					// With no items in the current page and category, the method returns before
					// any dialog is shown.
					if (LinkList.listByCategory(Main.actionFullMode, Main.actionType).size() != 0)
					{
						infoView.setText(R.string.prompt_restart);
						actionButton02.setOnClickListener(new RemoveAllListener());
					} else
					{
						return;
					}
					break;
				case 4:
					infoView.setText(R.string.prompt_service);
					actionButton02.setOnClickListener(new StopItemListener());
					break;
				case 5:
					infoView.setText(R.string.prompt_wait);
					actionButton02.setOnClickListener(new ExitListener());
					break;
				case 6:
					infoView.setText(
							AppUtils.getResString(R.string.code) + "\n\n" + AppUtils.getResString(R.string.warn_incompatible) + "\n\n" + AppUtils.getResString(R.string.path_choose) + "\n"
									+ AppUtils.externalDownloadDir
					);
					actionButton02.setOnClickListener(new StartServiceListener());
					break;
				case 7:
					Pref.setRateApp(9);
					// The rating dialog hides OK, relabels cancel, and can only be closed by a
					// button or by rating.
					RatingBar ratingBar = (RatingBar) dialogHolder.findViewById(R.id.rating_bar);
					ratingBar.setVisibility(View.VISIBLE);
					ratingBar.setOnRatingBarChangeListener(new RatingListener());
					actionButton02.setVisibility(View.GONE);
					Main.setButtonLabel(actionButton01, R.string.prompt_never);
					infoView.setText(R.string.prompt_rate);
					break;
				default:
					break;
			}

			//DISPLAY DIALOG
			try
			{
				dialog = Main.showViewDialog(Main.activityInstance, dialogHolder);
				// Failure to show or style the dialog leaves no reference behind.
				dialog.getWindow().setBackgroundDrawableResource(AppUtils.getIconRes());
				if (mode == 7)
				{
					dialog.setCancelable(false);
				}
			}
			catch (Throwable caught)
			{
				dialog = null;
			}
		}

	}

	public static void dismissDialogDelayed()
	{

		// Posted on the window's view, so the dismiss runs 50 ms later.
		Main.activityInstance.getWindow().getDecorView().postDelayed(
				new DismissDialogTask(),
				50
		);

	}

}
