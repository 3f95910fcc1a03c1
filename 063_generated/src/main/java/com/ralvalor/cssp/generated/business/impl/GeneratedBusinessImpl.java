/*
 * Spring service that forwards the four table operations unchanged to GeneratedDao and sends ID
 * generation to the static SequenceManager, so callers get block-reserved IDs without touching the
 * table themselves.
 */
package com.ralvalor.cssp.generated.business.impl;

import com.ralvalor.cssp.generated.business.IGeneratedBusiness;
import com.ralvalor.cssp.generated.dao.GeneratedDao;
import com.ralvalor.cssp.generated.operator.SequenceManager;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GeneratedBusinessImpl implements IGeneratedBusiness {

    @Autowired
    private GeneratedDao dao;

    @Override
    public void createNewID(String type, Integer size) {
        dao.createNewID(type, size);
    }

    @Override
    public Map<String, Object> loadId(String type) {
        return dao.loadId(type);
    }

    @Override
    public Integer updateNextBlock(Long newId, String type) {
        return dao.updateNextBlock(newId, type);
    }

    @Override
    public List<Map<String, Object>> queryGenerated() {
        return dao.queryGenerated();
    }

    @Override
    public Long generateId(String serialType) {
        // A null, empty or whitespace-only type returns 0 without reaching SequenceManager, so
        // callers see 0 as "no ID" rather than a stored sequence value.
        if (StringUtils.isBlank(serialType)) {
            return 0L;
        }
        return SequenceManager.nextID(serialType);
    }
}
