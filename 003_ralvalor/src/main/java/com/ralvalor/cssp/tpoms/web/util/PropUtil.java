/*
 * Returns the Prop for system.properties through PropKit.use on every call.
 */
package com.ralvalor.cssp.tpoms.web.util;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;

/**
 * 获取 属性文件
 *
 */
public class PropUtil {

    public static Prop getSystemProp() {
        Prop prop = PropKit.use("system.properties");
        return prop;
    }

}
