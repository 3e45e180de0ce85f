package com.download.get.old;

import android.widget.RatingBar;

/**
 * Closes the rating dialog, saves the chosen rating, and calls AppUtils.openMarketPage
 * only for ratings above 3, such as 3.5 or 4.
 */
final class RatingListener implements RatingBar.OnRatingBarChangeListener
{

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{

		NavigationHelper.dismissDialogDelayed();

		Pref.saveMainApp(rating);
		if (rating > 3.0f)
		{
			AppUtils.openMarketPage();
		}

	}

}
