/*
 * Adapts a dialog's click callback to an item-click listener, passing the clicked index as the
 * position.
 */
package com.download.get.old;

import android.content.DialogInterface;
import android.widget.AdapterView;

final class ItemClickDialogListener implements DialogInterface.OnClickListener {

  private final AdapterView.OnItemClickListener listener;

  ItemClickDialogListener(AdapterView.OnItemClickListener listener) {
    super();
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Parent and view are null and id is 0, so the wrapped listener may rely only on the position.
    listener.onItemClick(null, null, which, 0);
  }
}
