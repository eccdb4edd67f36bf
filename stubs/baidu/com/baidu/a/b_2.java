// Stand-in for the statistics service's page hooks (onResume/onPause), written for this project.
// It sends nothing and does nothing.
package com.baidu.a;

import android.content.Context;

public class b_2 {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
