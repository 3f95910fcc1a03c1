/*
 * Answers account and certificate lookups against the PCS database through one shared Dao.
 * queryCertBySnList builds an IN query over certificate serial numbers, with an optional algorithm
 * filter. checkUserInfo first asks checkCertStatus whether the card and serial number match a
 * usable certificate for the algorithm. It then reads the account row for the card and returns a
 * numeric status, with the account details on success. updateLoginTime stamps the account's update
 * time, and also its first login time when none is known.
 */
package com.ralvalor.cssp.as.business.impl;

import com.ralvalor.cssp.as.business.AsBusiness;
import com.ralvalor.cssp.as.business.handler.CertBeanListHandler;
import com.ralvalor.cssp.as.business.handler.CheckStateCertMapHandler;
import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.impl.bean.AsResult;
import com.ralvalor.cssp.as.service.impl.bean.CertStatus;
import com.ralvalor.cssp.as.service.impl.bean.CheckStateCert;
import com.ralvalor.cssp.as.service.impl.bean.ResultInfo;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.db.SqlHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AsBusinessImpl implements AsBusiness {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Looked up by the Constants.DB_PCS name, the same name AsConfig gives its DbUtilsPlugin;
     * every query in this class goes through it.
     */
    private final Dao pcsDao = Dao.use(Constants.DB_PCS);


    @Override
    public List<Cert> queryCertBySnList(List<String> snList, int caAlg) {
        if (null == snList || snList.isEmpty()) {
            throw new IllegalArgumentException("参数snList为空");
        }
        Object[] params = new Object[]{};
        StringBuilder sql = new StringBuilder()
                .append("SELECT c_card_no cardNo, c_cert_sn sn, n_ca_alg caAlg, n_cert_type certType, c_cert cert ")
                .append("FROM t_cert_info WHERE ");
        // A caAlg of 0 means no algorithm filter. Parameters follow the order of the ? markers:
        // for caAlg=2 and snList [a, b] they are [2, a, b], with the n_ca_alg marker before the IN
        // list; with caAlg=0 they are just [a, b].
        if (caAlg != 0) {
            params = ArrayUtils.add(params, caAlg);
            sql.append("n_ca_alg=? AND ");
        }
        params = ArrayUtils.addAll(params, snList.toArray());
        // SqlHelper.prepare expands the #snList token for snList.size() values, so that count has
        // to match the serial numbers appended to params just above.
        sql.append(SqlHelper.prepare("c_cert_sn IN (#snList)", "#snList", snList.size()));

        try {
            return pcsDao.queryForList(sql.toString(), new CertBeanListHandler(), params);
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw ServiceException.create("根据证书列表查询指定算法和类型的公钥信息时出错", e);
        }
    }

    @Override
    public AsResult checkUserInfo(String cardNo, String sn, int caAlg) {
        if (StringUtils.isBlank(cardNo) || StringUtils.isBlank(sn)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        // Only the RSA and SM2 enum values pass here; checkCertStatus then applies its own numeric
        // range of 1 to 2.
        if (caAlg != Cert.CaAlg.RSA.value && caAlg != Cert.CaAlg.SM2.value) {
            throw new IllegalArgumentException("参数非法，原因：caAlg不在枚举范围内");
        }

        AsResult result = new AsResult();
        //检查卡或证书状态
        CertStatus certStatus = this.checkCertStatus(cardNo, sn, caAlg);
        // A status not listed here, such as SUCCESS, falls through to the account lookup; each
        // listed status returns at once with its code and no info.
        switch (certStatus) {
            case CARD_NOT_EXISTS:
                result.setResultStatus(3);
                return result;
            case CARD_SN_DISACCORD:
                // 卡存在,但是SN不匹配
                result.setResultStatus(4);
                return result;
            case CERT_FREEZE:
                //证书冻结
                result.setResultStatus(5);
                return result;
            case CERT_REVOKED:
                //证书吊销
                result.setResultStatus(6);
                return result;
        }

        StringBuilder sql = new StringBuilder()
                .append("SELECT n_person_id personId, n_first_login_time firstLoginTime ")
                .append("FROM t_person_asset WHERE c_asset_identify=?");
        try {
            List<Map<String, Object>> personIdLoginTime = pcsDao.queryForList(sql.toString(), new Object[]{cardNo});

            // A card whose certificate check passed but has no account row gives status 7.
            if (personIdLoginTime.isEmpty()) {
                result.setResultStatus(7);
                return result;
            }
            ResultInfo userInfo = new ResultInfo();
            userInfo.setCardNo(cardNo);
            userInfo.setCardSn(sn);
            userInfo.setCaAlg(caAlg);
            // Only the first returned row is read. A null first login time becomes 0, which
            // updateLoginTime treats as no recorded first login; a non-numeric value makes
            // parseLong throw, and the catch below turns that into a ServiceException.
            Object firLoginTime = personIdLoginTime.get(0).get("firstLoginTime");
            userInfo.setFirstLoginTime(firLoginTime == null ? 0L : Long.parseLong(firLoginTime.toString()));
            result.setInfo(userInfo);
            result.setResultStatus(1);
        } catch (Exception e) {
            logger.error(String.format("根据SN检测账户时出错，cardNo=%s ，SN=%s, caAlg=%s", cardNo, sn, caAlg), e);
            throw ServiceException.create(String.format("根据SN检测账户时出错，cardNo=%s ，SN=%s, caAlg=%s", cardNo, sn, caAlg),e);
        }

        return result;
    }

    /**
     * @param cardNo 卡号
     * @param sn     卡内序列号
     * @param caAlg  选取算法
     * @return CertStatus
     */
    public CertStatus checkCertStatus(String cardNo, String sn, int caAlg) {
        if (StrKit.isBlank(cardNo)) {
            throw new IllegalArgumentException("参数cardNo为空");
        }
        if (StrKit.isBlank(sn)) {
            throw new IllegalArgumentException("参数sn为空");
        }
        if (caAlg <= 0 || caAlg > 2) {
            throw new IllegalArgumentException("参数caAlg的取值范围为[1-RSA，2-SM2]");
        }
        String sql = "SELECT c_cert_sn sn, n_cert_state state FROM t_cert_info WHERE c_card_no=? AND n_ca_alg=?";
        try {
            // The handler's map is keyed by serial number. An empty map means the card has no
            // certificate for caAlg, and a missing key means the card exists only under other
            // serial numbers.
            Map<String, CheckStateCert> certStateMap = pcsDao.queryForMap(sql, new CheckStateCertMapHandler(),
                    new Object[]{cardNo, caAlg});
            // 不存在该卡
            if (certStateMap.isEmpty()) {
                return CertStatus.CARD_NOT_EXISTS;
            } else if (!certStateMap.containsKey(sn)) {
                //卡存在 但sn不匹配
                return CertStatus.CARD_SN_DISACCORD;
            }

            // State 2 is reported as frozen; any other state of a matching serial number yields
            // SUCCESS.
            if (2 == certStateMap.get(sn).getState().intValue()) {
                //证书冻结
                return CertStatus.CERT_FREEZE;
            }

        } catch (SQLException e) {
            throw ServiceException.create(String.format("根据卡号%s查询对应的证书信息出错", cardNo), e);
        }
        return CertStatus.SUCCESS;
    }


    @Override
    public void updateLoginTime(String cardNo, long firstLoginTime) {
        if (StringUtils.isBlank(cardNo)) {
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        List<Object> parames = new ArrayList<>();
        // One timestamp is taken, so the update time and a first login time written in the same
        // call are identical.
        long nowTime = System.currentTimeMillis();

        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_person_asset SET n_update_time = ?");
        parames.add(nowTime);
        //首次登录将时间更新为当前时间
        if (firstLoginTime <= 0) {
            // With firstLoginTime 0 the statement becomes UPDATE t_person_asset SET n_update_time
            // = ?, n_first_login_time = ? WHERE c_asset_identify = ? with parameters [now, now,
            // cardNo]; with a positive value the middle clause and its parameter are left out.
            sql.append(", n_first_login_time = ?");
            parames.add(nowTime);
        }
        sql.append(" WHERE c_asset_identify = ?");
        parames.add(cardNo);
        try {
            pcsDao.update(sql.toString(), parames.toArray());
        } catch (Exception e) {
            logger.error(String.format("更新账户登录时间时出错，cardNo=%s , firstLoginTime=%s", cardNo, firstLoginTime), e);
            throw ServiceException.create(String.format("更新账户登录时间时出错，cardNo=%s , firstLoginTime=%s", cardNo, firstLoginTime),e);
        }
    }
}
