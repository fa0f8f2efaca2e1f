// Stand-in for an AppsFlyer SDK internal task type that the merged classes pass along.
package com.appsflyer.internal;

public class AFi1aSDK {
}
