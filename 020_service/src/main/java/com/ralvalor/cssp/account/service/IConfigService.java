package com.ralvalor.cssp.account.service;

import java.util.Map;

public interface IConfigService {

    /**
     * Every value comes back as a String, so numeric settings need parsing by the caller.
     */
    public Map<String, String> getServerConfigs();
}
