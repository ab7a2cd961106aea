// Stand-in for Play Billing's Purchase (com.android.billingclient, not served by any registry):
// billing is not rebuilt here, so no purchase is ever made; the app only passes the type on.
package com.android.billingclient.api;

public class Purchase {
}
