// Stand-in for the ad SDK's request: there is no ad service, so a request carries nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
