// Stand-in for the store community-bar SDK's Tools: resource ids looked up by name.
package com.garnorio.lionbarsdk.utils;

import android.content.Context;

public class Tools {
	/** The id of resource name of the given type ("layout", "id", ...) in the app; 0 if none. */
	public static int findId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
