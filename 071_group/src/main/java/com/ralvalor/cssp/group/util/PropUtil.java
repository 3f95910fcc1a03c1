/*
 * Gives access to the settings in system.properties through PropKit.
 */
package com.ralvalor.cssp.group.util;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;

/**
 * <p>className: com.ralvalor.cssp.group.util.PropUtil</p>
 *
 */
public class PropUtil {
    public static Prop getProp() {
        // Every call goes back to PropKit.use; PnMsgThread calls this once and keeps the result.
        Prop prop = PropKit.use("system.properties");
        return prop;
    }
}
