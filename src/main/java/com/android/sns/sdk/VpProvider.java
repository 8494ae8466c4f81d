package com.android.sns.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Tells whether the active network runs over a VPN.
 */
public final class VpProvider {

	private VpProvider() {
	}

	/**
	 * "1" over a VPN, else "0".
	 */
	public static String getVp(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
			Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = manager.getNetworkCapabilities(
			manager.getActiveNetwork());
		boolean vpn = capabilities != null &&
			capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
		return vpn ? "1" : "0";
	}
}
