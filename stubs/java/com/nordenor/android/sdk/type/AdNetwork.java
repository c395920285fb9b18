// Stand-in for the AdClient SDK's AdNetwork: the network an adapter serves.
package com.nordenor.android.sdk.type;

public class AdNetwork {
}
