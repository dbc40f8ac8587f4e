package com.tnkfactory.ad;

import com.quadatix.android.gatasdkbase.util.GATALogUtil;

/**
 * The SDK's log: the app's SDK logger (d, i, e), under the SDK's name.
 */
class Logger extends GATALogUtil {
}
