/*
 * Exposes ID generation through IGeneratedKeyService by delegating to the business layer, where a
 * blank serial type yields 0 instead of a sequence value.
 */
package com.ralvalor.cssp.generated.service.impl;

import com.ralvalor.cssp.generated.business.IGeneratedBusiness;
import com.ralvalor.cssp.generated.service.IGeneratedKeyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GeneratedServiceImpl implements IGeneratedKeyService {

    @Autowired
    private IGeneratedBusiness business;

    @Override
    public Long generateId(String serialType) {
        return business.generateId(serialType);
    }
}
