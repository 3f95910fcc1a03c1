/*
 * Declares a remote service contract, registered under service code "open", for looking up OpenApp
 * records.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.system.entity.OpenApp;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * @Description: 开发库应用调用接口
 */
@RemoteService(serviceCode = "open")
public interface IOpenAppInfoService {
    
    /**
     * Takes varargs, so callers may pass any number of ids or a single array.
     */
    Map<String,OpenApp> queryAppInfo(String ... appIds);

    /**
     * Takes a list of string-to-string maps and returns a list of OpenApp records.
     */
    List<OpenApp> queryAppInfoList(List<Map<String,String>> maps);

    List<String> test(String s);
}
