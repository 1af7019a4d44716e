// Stand-in for the store community-bar SDK's BaseAction: the bar shows no pictures here, so there
// is no image loader to set up.
package com.garnorio.lionbarsdk.modules;

import android.content.Context;

public class BaseAction {
	public void initImageLoader(Context context) {
	}
}
