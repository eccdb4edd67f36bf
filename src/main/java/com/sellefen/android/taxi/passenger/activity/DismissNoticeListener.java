/*
 * Dialog button handler that closes the dialog it was clicked in.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DismissNoticeListener implements DialogInterface.OnClickListener {
		Activity01 activity = null;
		
		DismissNoticeListener (Activity01 activity) {
			super();
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Every button index is treated alike, so the notice is only closed and nothing else
			// is done.
			dialog.dismiss();
		}
	    
	}
