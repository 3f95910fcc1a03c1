/*
 * Builds the MDM Redis cache at startup. It reads every card number from t_account_asset, queries
 * the certificate service in batches of at most 150 card numbers, and writes one hash entry per
 * returned certificate list with the value cardNo-sn. Any failure is logged and rethrown as
 * ServiceException, so the caller sees either a finished load or an exception. The static
 * loadCache is the only entry point, and it creates a fresh instance per call.
 */
package com.ralvalor.cssp.ums.service.init;

import com.ralvalor.cssp.acs.ICertService;
import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.ums.service.impl.handler.LoadMdmCacheHandler;
import com.ralvalor.cssp.ums.service.util.RedisUtil;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitMdmCache {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private final Dao umsDao = Dao.use("db::ums");

    private ICertService certService = DefaultServiceRefer.getServiceRefer(ICertService.class);

    /**
     * Upper bound on the number of card numbers sent in one queryCertByCardNos call.
     */
    private final int batchLength = 150;

    private InitMdmCache() {
    }

    private void init() {
        logger.info("开始加载MDM缓存数据");
        try {
            String sql = "SELECT c_card_no FROM t_account_asset";
            List<String> allCardNos = umsDao.queryForList(sql, new LoadMdmCacheHandler());
            // With no card numbers the method returns early, so the completion message is not
            // logged.
            if (allCardNos.isEmpty()) {
                return;
            }
            // Ceiling division. For 301 cards, 301/150 = 2, plus 1 for the remainder of 1, gives
            // three batches.
            int count = allCardNos.size() / batchLength + (allCardNos.size() % batchLength != 0 ? 1 : 0);// 分批调用MDM接口批量查询证书
            Map<String, List<Cert>> allCerts = new HashMap<>();
            Map<String, List<Cert>> certs = null;
            StringBuffer value = null;
            List<String> tmp = null;
            for (int i = 0; i < count; i++) {
                // Every batch but the last holds exactly 150 card numbers; the last takes the
                // rest. For 301 cards, the third batch covers indices 300 to 300. The subList is
                // copied into a new ArrayList before it is passed on.
                if ((i + 1) != count) {
                    tmp = new ArrayList<>(allCardNos.subList(i * batchLength, (i + 1) * batchLength));
                } else {
                    tmp = new ArrayList<>(allCardNos.subList(i * batchLength, allCardNos.size()));
                }
                certs = certService.queryCertByCardNos(tmp, 1, 2);
                if (null != certs && !certs.isEmpty()) {
                    // Results from later batches replace earlier ones that use the same map key.
                    allCerts.putAll(certs);
                }
            }
            if (!allCerts.isEmpty()) {
                for (List<Cert> certList : allCerts.values()) {
                    // Only the first certificate of each list is cached. Null or empty lists and a
                    // null first element are skipped.
                    if (null != certList && !certList.isEmpty() && null != certList.get(0)) {
                        value = new StringBuffer();
                        value.append(certList.get(0).getCardNo());
                        value.append("-");
                        value.append(certList.get(0).getSn());

                        // The hash key is the first certificate's own card number, not the map key
                        // it came under.
                        RedisUtil.mdmHSet(certList.get(0).getCardNo(), value.toString());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("加载MDM缓存数据时出错", e);
            throw ServiceException.create("加载MDM缓存数据时出错", e);
        }
        logger.info("加载MDM缓存数据完成");
    }

    public static void loadCache() {
        new InitMdmCache().init();
    }

}
