// Stand-in for the maker's framework: a module that the Spring loader starts once the context is ready.
package com.ralvalor.platform.core.module;

import com.ralvalor.platform.core.ServiceException;
import org.springframework.context.ApplicationContext;

public interface BaseModule {
    void init(ApplicationContext context) throws ServiceException;
}
