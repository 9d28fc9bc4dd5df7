/*
 * Fragment that shows one localized HTML message, GOOGLE_PAYMENT, rendered with Html.fromHtml so
 * its markup becomes styled text; it takes no input and sets viewType to 13 during initDimensions.
 */
package ro.garnerio.seenow.android.account;

import android.text.Html;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class NoPaymentsScreen extends BaseFragment {

	@Override
	protected void initDimensions() {

		super.initDimensions();

		firstResume = false;
		viewType = 13;

		// find label contentText
		TextView contentText = (TextView) findChildView(ViewIds.nopayments_content_text);

		contentText.setText(Html.fromHtml(LocalizedString.GOOGLE_PAYMENT
				.getText()));

	}

	@Override
	protected int getLayoutId() {

		return LayoutIds.screen_no_payments;
	}

}
