package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
