// Stand-in for the Unity Ads SDK (not served by any registry here): only the members this project calls.
package com.unity3d.ads;

public final class UnityAdsShowOptions {
}
