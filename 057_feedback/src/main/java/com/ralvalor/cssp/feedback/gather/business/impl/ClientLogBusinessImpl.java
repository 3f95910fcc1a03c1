/*
 * Spring service that passes each client log batch straight to ClientLogJdbcDao with no validation
 * or transformation. The DAO ignores a null batch or a null entry list.
 */
package com.ralvalor.cssp.feedback.gather.business.impl;

import com.ralvalor.cssp.feedback.entity.FBClientLog;
import com.ralvalor.cssp.feedback.gather.business.IClientLogBusiness;
import com.ralvalor.cssp.feedback.gather.dao.ClientLogJdbcDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClientLogBusinessImpl implements IClientLogBusiness {

    @Autowired
    private ClientLogJdbcDao clientLogDao;

    @Override
    public void saveClientLog(FBClientLog clientLog)  {
        clientLogDao.saveClientLog(clientLog);
    }
}
