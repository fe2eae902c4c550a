/*
 * Dialog button handler that cancels whichever dialog it is attached to, and keeps the
 * MainActivity passed to its constructor.
 */
package com.quavevio;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        CancelDialogListener(MainActivity activity){
            this.activity=activity;

        }


        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
