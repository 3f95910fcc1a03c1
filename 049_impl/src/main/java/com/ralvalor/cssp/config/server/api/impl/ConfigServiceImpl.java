/*
 * Keeps key-value settings in config.properties, in the directory named by the web.root system
 * property. updateConfig loads the whole file, overlays the caller's entries and writes everything
 * back. getConfig loads the file into a plain string map. Both methods lock the same instance, so
 * its calls never overlap a rewrite. File errors are logged and rethrown as ServiceException with
 * code 0.
 */
package com.ralvalor.cssp.config.server.api.impl;

import com.ralvalor.cssp.config.server.api.IConfigService;
import com.ralvalor.platform.core.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ConfigServiceImpl implements IConfigService {
    
    private Logger logger = LoggerFactory.getLogger(ConfigServiceImpl.class);

    
    @Override
    public synchronized int updateConfig(Map<String, String> configMap) throws IllegalArgumentException {
        if (configMap == null || configMap.isEmpty()) {
            throw new IllegalArgumentException("no params.");
        }
        // If web.root is unset, String.valueOf yields "null", so the path becomes
        // null/config.properties relative to the working directory.
        String configPath = new StringBuilder(String.valueOf(System.getProperty("web.root")))
                .append(File.separatorChar).append("config.properties").toString();
        logger.debug("configPath:" + configPath);
        
        Properties pro = new Properties();
        try
        {
            // The read stream must close before the write stream opens, because opening
            // FileOutputStream truncates the file and the old entries would be lost.
            try (FileInputStream fis =  new FileInputStream(configPath)) {
                pro.load(fis);
            }
            try (FileOutputStream fos = new FileOutputStream(configPath)) {
                // Caller values replace loaded ones for the same key and other keys stay, e.g.
                // file a=1,b=2 plus {b=3} stores a=1,b=3.
                pro.putAll(configMap);
                pro.store(fos,null);
            }
            return 1;
        }
        catch (FileNotFoundException e)
        {
            // FileNotFoundException is an IOException subclass, so this handler must come first to
            // get its own message.
            logger.error("找不到配置文件config.properties", e);
            throw ServiceException.create(0, "找不到配置文件config.properties", e);   
        }
        catch (IOException e)
        {
            logger.error("操作配置文件config.properties失败", e);
            throw ServiceException.create(0, "操作配置文件config.properties失败", e);
        }
    }
                
    @Override
    public synchronized Map<String, String> getConfig() {
        String configPath = new StringBuilder(String.valueOf(System.getProperty("web.root")))
                .append(File.separatorChar).append("config.properties").toString();
        Map<String, String> retMap;
        logger.debug("configPath:" + configPath);
       
        Properties pro = new Properties();
        retMap = new HashMap<String, String>();
        try
        {
            try (FileInputStream fis = new FileInputStream(configPath)) {
                pro.load(fis);
            }
            Set<Map.Entry<Object,Object>> entrySet =  pro.entrySet();
            for(Map.Entry<Object,Object> entry : entrySet){
                // Properties.load only creates String keys and values, so these casts hold.
                retMap.put((String) entry.getKey(),
                        (String) entry.getValue());
            }
            return retMap;
        }
        
        catch (FileNotFoundException e)
        {
            logger.error("找不到配置文件config.properties", e);
            throw ServiceException.create(0, "找不到配置文件config.properties", e);
        }
        catch (IOException e)
        {
            logger.error("打开配置文件config.properties失败", e);
            throw ServiceException.create(0, "打开配置文件config.properties失败", e);
        }
    
    }


}
