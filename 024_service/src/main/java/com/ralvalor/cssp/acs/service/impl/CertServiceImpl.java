/*
 * Answers certificate questions from the same database, using SQL loaded from the "sql/cert"
 * properties in afterPropertiesSet, which must run before either query. checkCertStatus turns one
 * card number and serial into a CertStatus. queryPublicKeyByCardNos binds an algorithm, a
 * certificate type and a list of card numbers into one IN query, then groups the returned public
 * keys by card number. SQL failures surface as ServiceException.
 */
package com.ralvalor.cssp.acs.service.impl;

import com.ralvalor.cssp.acs.ICertService;
import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.acs.bean.cert.PublicKey;
import com.ralvalor.cssp.acs.service.Constants;
import com.ralvalor.cssp.acs.service.SqlHelper;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.kit.StrKit;
import com.ralvalor.platform.microservice.kit.prop.Prop;
import com.ralvalor.platform.microservice.kit.prop.PropKit;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public class CertServiceImpl implements ICertService, InitializingBean {

	private final Dao acsDao = Dao.use(Constants.DB_ACS);

	private static String QUERY_CERT_BY_CARDNO_SQL = null;

	@Override
	public CertStatus checkCertStatus(String cardNo, String sn) {
		// SUCCESS stands only when a certificate is found, its state is not 2, and its serial
		// equals sn.
		CertStatus certStatus = CertStatus.SUCCESS;
		try {
			// 查找卡号对应的证书
			Cert cert = acsDao.queryForObject(Cert.class,
					QUERY_CERT_BY_CARDNO_SQL, cardNo);
			if (null == cert) {
				certStatus = CertStatus.CARDNOTEXISTS;
			} else {
				// The state check comes before the serial comparison. A certificate in state 2
				// therefore reports CERTBLOCK even when sn matches, and a null state falls through
				// to the serial check.
				if (null != cert.getCertState()
						&& 2 == cert.getCertState().intValue()) {
					certStatus = CertStatus.CERTBLOCK;
				} else if (!cert.getCertSn().equals(sn)) {
					certStatus = CertStatus.DISACCORD;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw ServiceException.create(
					String.format("根据卡号%s查询对应的证书信息出错", cardNo), e);
		}

		return certStatus;
	}

	private static String QUERY_CERT_BY_CARDNOLIST_SQL = null;

	@Override
	public Map<String, List<PublicKey>> queryPublicKeyByCardNos(
			List<String> cardNoList, int caAlg, int certType) {
		// Parameter order must match the placeholders: caAlg, then certType, then each card
		// number. For two cards the array is [caAlg, certType, c1, c2] and "#cardNoList" becomes
		// "?,?". An empty list makes SqlHelper throw StringIndexOutOfBoundsException, which is not
		// wrapped in ServiceException.
		Object[] params = new Object[2 + cardNoList.size()];
		params[0] = caAlg;
		params[1] = certType;
		int index = 2;
		for (String cardNo : cardNoList) {
			params[index++] = cardNo;
		}
		String sql = SqlHelper.prepare(QUERY_CERT_BY_CARDNOLIST_SQL,
				"#cardNoList", cardNoList.size());

		try {
			return acsDao.queryForMap(sql,
					new ResultSetHandler<Map<String, List<PublicKey>>>() {
						@Override
						public Map<String, List<PublicKey>> handle(ResultSet rs)
								throws SQLException {
							Map<String, List<PublicKey>> results = new HashMap<String, List<PublicKey>>();

							if (!rs.next()) {
								// 无查询结果，返回空MAP
								return results;
							}

							List<PublicKey> pks = null;
							PublicKey pk = null;

							do {
								// Rows are grouped under their CARDNO, and several keys for one
								// card are appended in row order. A card with no matching
								// certificate gets no map entry.
								pks = results.get(rs.getString("CARDNO"));
								if (null == pks) {
									pks = new ArrayList<PublicKey>();
									results.put(rs.getString("CARDNO"), pks);
								}

								pk = new PublicKey();
								pk.setSn(rs.getString("SN"));
								pk.setCaAlg(PublicKey.CaAlg.valueOf(rs
										.getInt("CAALG")));
								pk.setCertType(PublicKey.CertType.valueOf(rs
										.getInt("CERTTYPE")));
								pk.setPublicKey(rs.getString("PUBLICKEY"));

								pks.add(pk);
							} while (rs.next());

							return results;
						}
					}, params);
		} catch (SQLException e) {
			throw ServiceException.create("根据证书列表查询指定算法和类型的公钥信息时出错", e);
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		Prop sqlProp = PropKit.use("sql/cert");

		// The blank check stops bean initialisation when the statement is missing, rather than
		// letting a query run with null SQL.
		QUERY_CERT_BY_CARDNO_SQL = sqlProp.get("query.cert.byCardNo");
		if (StrKit.isBlank(QUERY_CERT_BY_CARDNO_SQL)) {
			throw ServiceException.create(String.format("sql语句%s不存在",
					"query.cert.byCardNo"));
		}

		QUERY_CERT_BY_CARDNOLIST_SQL = sqlProp
				.get("query.cert.by_cardno_alg_type");
		if (StrKit.isBlank(QUERY_CERT_BY_CARDNOLIST_SQL)) {
			throw ServiceException.create(String.format("sql语句%s不存在",
					"query.cert.by_cardno_alg_type"));
		}
	}

}
