// Stand-in for the maker's data center: base of the business classes.
package com.ralvalor.platform.datacenter.jpa.business;

import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

public abstract class BaseBusiness {
    protected Logger logger = LoggerFactory.getLogger(getClass());
}
