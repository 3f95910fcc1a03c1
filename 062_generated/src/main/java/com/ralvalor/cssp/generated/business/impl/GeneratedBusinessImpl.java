/*
 * Passes each key-type call straight to the injected data-access object with no logic of its own.
 * Registering, checking and listing key types all end in that object's table queries.
 */
package com.ralvalor.cssp.generated.business.impl;

import com.ralvalor.cssp.generated.business.IGeneratedBusiness;
import com.ralvalor.cssp.generated.dao.GeneratedDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GeneratedBusinessImpl implements IGeneratedBusiness {

    /**
     * Injected by Spring. Every method below returns or rethrows exactly what this object gives.
     */
    @Autowired
    private GeneratedDao dao;

    @Override
    public void createNewID(String keyType) throws Exception {
       dao.createNewID(keyType);
    }

    @Override
    public boolean loadId(String keyType) {
        return dao.loadId(keyType);
    }

    @Override
    public List<Map<String, Object>> queryGenerated() {
        return dao.queryGenerated();
    }
}
