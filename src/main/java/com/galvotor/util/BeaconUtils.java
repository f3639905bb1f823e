/*
 * Holds a static hook for starting the beacon service from an activity; its body is empty.
 */
package com.galvotor.util;

import com.galvotor.activities.BaseActivity;

public class BeaconUtils {
    public static void startBeaconService(BaseActivity activity) {
    }
}
