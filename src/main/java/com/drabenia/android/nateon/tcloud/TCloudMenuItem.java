/*
 * Holds one menu entry's icon and label resource ids, which TCloudIconListAdapter binds into a
 * list row.
 */
package com.drabenia.android.nateon.tcloud;

final class TCloudMenuItem {
	final TCloudActivity activity;
	int iconResId = 0;
	int label = 0;

    public TCloudMenuItem(TCloudActivity activity, int iconResId, int label)
    {
      this.activity = activity;
      this.iconResId = iconResId;
      this.label = label;
    }
}
