/*
 * Binds, unbinds and edits an operator account found by customer id, and reports the outcome as an
 * OmsResultBean instead of throwing. A freshly built bean means success, while
 * OmsResultBean.create carries a message for each refusal or failure. Each method first resolves
 * the TpOmsUser through queryTpOmsUser and then passes that user's own id, not the customer id, to
 * the business update.
 */
package com.ralvalor.cssp.oms.customer.service.impl;

import com.ralvalor.cssp.oms.customer.bean.OmsResultBean;
import com.ralvalor.cssp.oms.customer.business.ITpOmsUserBusiness;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.cssp.oms.customer.service.ITpOmsUserService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class TpOmsUserServiceImpl implements ITpOmsUserService {

    private final transient Logger logger = LoggerFactory.getLogger(getClass());

    @Resource
    private ITpOmsUserBusiness omsUserBusiness;

    @Override
    public OmsResultBean bindUser(Long customerId, String cardId, String note, String sn) {
        OmsResultBean resultBean = new OmsResultBean();
        try {
            // The card check comes before the account lookup, so a card that is already bound is
            // reported even when the account does not exist, and nothing is saved.
            boolean flag = omsUserBusiness.hasCardId(cardId);
            if (flag) {
                resultBean = OmsResultBean.create("该安全卡已经被绑定");
            } else {
                TpOmsUser tpOmsUser = omsUserBusiness.queryTpOmsUser(customerId);
                if (null == tpOmsUser) {
                    resultBean = OmsResultBean.create("该账号不存在");
                } else {
                    omsUserBusiness.saveBindUser(tpOmsUser.getId(), cardId, note, sn);
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup or the save is logged and turned into a generic error
            // message, so callers never see it thrown.
            logger.error("服务器出错", e);
            resultBean = OmsResultBean.create("服务器程序异常");
        }
        return resultBean;
    }

    @Override
    public OmsResultBean unBindUser(Long customerId, String cardId) {
        OmsResultBean resultBean = new OmsResultBean();
        try {
            TpOmsUser tpOmsUser = omsUserBusiness.queryTpOmsUser(customerId);
            if (null == tpOmsUser) {
                resultBean = OmsResultBean.create("该账号不存在");
            } else {
                // cardId is not checked against existing bindings here; what happens for a card
                // that is not bound depends on saveunBindUser.
                omsUserBusiness.saveunBindUser(tpOmsUser.getId(), cardId);
            }
        } catch (Exception e) {
            logger.error("服务器出错", e);
            resultBean = OmsResultBean.create("服务器程序异常");
        }
        return resultBean;
    }

    @Override
    public OmsResultBean editTpOmsUser(Long customerId, String note) {
        OmsResultBean resultBean = new OmsResultBean();
        try {
            TpOmsUser tpOmsUser = omsUserBusiness.queryTpOmsUser(customerId);
            if (null == tpOmsUser) {
                resultBean = OmsResultBean.create("该账号不存在");
            } else {
                omsUserBusiness.updateTpOmsUser(tpOmsUser.getId(), note);
            }
        } catch (Exception e) {
            logger.error("服务器出错", e);
            resultBean = OmsResultBean.create("服务器程序异常");
        }
        return resultBean;
    }

}
