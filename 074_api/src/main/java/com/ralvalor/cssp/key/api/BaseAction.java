/*
 * Base for the REST controllers here: gives each a logger and reads hostId from system.properties
 * for error responses.
 */
package com.ralvalor.cssp.key.api;

import com.ralvalor.platform.common.lite.kit.prop.PropKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseAction {
	/**
	 * Logger category is always BaseAction, so every subclass logs under this one name.
	 */
	protected Logger logger = LoggerFactory.getLogger(BaseAction.class);
	public String getHostId(){
		return PropKit.getProp("system.properties").get("hostId");
	}
}
