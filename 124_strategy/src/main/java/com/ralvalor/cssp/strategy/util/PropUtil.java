/*
 * Loads the system.properties file through PropKit and returns its Prop for key lookups.
 */
package com.ralvalor.cssp.strategy.util;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;

public class PropUtil {

    public static Prop getProp(){
        Prop prop = PropKit.use("system.properties");
        return prop;
    }
}
