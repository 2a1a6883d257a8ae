// Stand-in for the Digits SDK (phone-number sign-in service): the session of a confirmed phone number.
package com.digits.sdk.android;

public class DigitsSession {
}
