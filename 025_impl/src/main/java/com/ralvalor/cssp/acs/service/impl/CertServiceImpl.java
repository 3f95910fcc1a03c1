/*
 * Checks certificate status and returns certificate and public-key records from the "db::acs" data
 * source. afterPropertiesSet loads base SELECT statements from the "sql/cert" properties into
 * static fields. The query methods then append a WHERE clause: an algorithm filter when caAlg is
 * non-zero, a certificate-type filter when certType is non-zero, and an IN list over the given
 * serial or card numbers. Each filter adds its SQL text and its parameter values together and in
 * the same order, so the statement and the params array stay aligned.
 */
package com.ralvalor.cssp.acs.service.impl;

import com.ralvalor.cssp.acs.ICertService;
import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.acs.bean.cert.PublicKey;
import com.ralvalor.cssp.acs.service.bean.CheckStateCert;
import com.ralvalor.cssp.acs.service.handler.CertBeanListHandler;
import com.ralvalor.cssp.acs.service.handler.CertBeanMapHandler;
import com.ralvalor.cssp.acs.service.handler.CheckStateCertMapHandler;
import com.ralvalor.cssp.acs.service.handler.PublicKeyBeanListHandler;
import com.ralvalor.cssp.acs.service.handler.PublicKeyBeanMapHandler;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.db.SqlHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * 接口{@link com.ralvalor.cssp.acs.ICertService}的实现类
 */
@Component
public class CertServiceImpl implements ICertService, InitializingBean {

	/**
	 * Single DAO shared by all certificate queries.
	 */
	private final Dao acsDao = Dao.use("db::acs");
	/**
	 * Configured "check.cert_byCardNo" statement, bound with the card number and the algorithm in
	 * that order.
	 */
	private static String CHECK_CERT_BY_CARDNO_SQL = null;
	/**
	 * Validates all three inputs, limiting caAlg to 1 or 2, then loads the card's certificates
	 * keyed by serial number. It tests them in order (none found, serial absent, state equal to
	 * 2), and the first hit decides the result; otherwise the result is SUCCESS. Example: a card
	 * holding only sn1 in state 1 gives SUCCESS for sn1 and CARD_SN_DISACCORD for sn2.
	 */
	@Override
	public CertStatus checkCertStatus(String cardNo, String sn, int caAlg) {
		if(StrKit.isBlank(cardNo)){
			throw new IllegalArgumentException("参数cardNo为空");
		}
		if(StrKit.isBlank(sn)){
			throw new IllegalArgumentException("参数sn为空");
		}
		if(caAlg <=0 || caAlg > 2){
			throw new IllegalArgumentException("参数caAlg的取值范围为[1-RSA，2-SM2]");
		}
		CertStatus certStatus = CertStatus.SUCCESS;
		try{
			//根据cardNo查询cardNo下的所有证书（不区分加密、签名类型）
			Map<String, CheckStateCert> certStateMap = this.acsDao.queryForMap(CHECK_CERT_BY_CARDNO_SQL, new CheckStateCertMapHandler(), new Object[]{cardNo, caAlg});
			//卡号下无证书
			if(null == certStateMap || certStateMap.isEmpty()) {
				certStatus = CertStatus.CARD_NOT_EXISTS;
			}
			//判断输入证书的sn是否与cardNo下的证书匹配
			else if(!certStateMap.containsKey(sn)){
				certStatus = CertStatus.CARD_SN_DISACCORD;
			}
			//判断是否被冻结
			else if(2 == certStateMap.get(sn).getState().intValue()){
				certStatus = CertStatus.CERT_FREEZE;
			}
		}catch(SQLException e){
			throw ServiceException.create(String.format("根据卡号%s查询对应的证书信息出错", cardNo), e);
		}
		return certStatus;
	}

	/**
	 * Reads the same "query.cert.publickey" statement as the card-number variant; only the WHERE
	 * clause differs.
	 */
	private static String QUERY_PUBLICKEY_BY_SNLIST_SQL = null;
	@Override
	public List<PublicKey> queryPublicKeyBySnList(List<String> snList, int caAlg){
		if(null == snList || snList.isEmpty()){
			throw new IllegalArgumentException("参数snList为空");
		}
		// Parameters start empty and are reassigned after each filter, because ArrayUtils.add and
		// addAll return new arrays.
		Object[] params = new Object[0];
		// The configured statement must not carry its own WHERE, because one is appended here.
		// Each optional filter ends with AND, so the IN list always closes the clause.
		StringBuffer sql = new StringBuffer(QUERY_PUBLICKEY_BY_SNLIST_SQL).append(" WHERE ");
		//算法类型
		if(caAlg != 0){
			params = ArrayUtils.add(params, caAlg);
			sql.append("n_ca_alg=? AND ");
		}
		//SN LIST
		params = ArrayUtils.addAll(params, snList.toArray());
		// Example: caAlg 2 with serials X and Y yields WHERE n_ca_alg=? AND c_cert_sn IN (...)
		// with two placeholders and params [2, X, Y].
		sql.append(SqlHelper.prepare("c_cert_sn IN (#snList)", "#snList", snList.size()));
		//执行SQL查询
		try{
			return this.acsDao.queryForList(sql.toString(), new PublicKeyBeanListHandler(), params);
		}catch(SQLException e){
			throw ServiceException.create("根据证书列表查询指定算法和类型的公钥信息时出错", e);
		}
	}
	private static String QUERY_PUBLICKEY_BY_CARDNOLIST_SQL = null;
	/**
	 * Uses the same filtering as the serial variant plus an optional certificate type, and returns
	 * a map of lists built by PublicKeyBeanMapHandler.
	 */
	@Override
	public Map<String, List<PublicKey>> queryPublicKeyByCardNos(List<String> cardNoList, int caAlg, int certType){
		if(null == cardNoList || cardNoList.isEmpty()){
			throw new IllegalArgumentException("参数cardNoList为空");
		}
		Object[] params = new Object[0];
		StringBuffer sql = new StringBuffer(QUERY_PUBLICKEY_BY_CARDNOLIST_SQL).append(" WHERE ");
		//算法类型
		if(caAlg != 0){
			params = ArrayUtils.add(params, caAlg);
			sql.append("n_ca_alg=? AND ");
		}
		//证书类型
		if(certType != 0){
			// A non-zero certType binds two values, the requested type and the SINGLE type, so
			// rows of the SINGLE type also match whatever type is asked for.
			params = ArrayUtils.add(params, certType);
			//单证或双证
			params = ArrayUtils.add(params, PublicKey.CertType.SINGLE.value);
			sql.append("(n_cert_type=? OR n_cert_type=?) AND ");
		}
		//CardNo LIST
		params = ArrayUtils.addAll(params, cardNoList.toArray());
		// Example: caAlg 1, certType 2 and cards A and B give params [1, 2, SINGLE value, A, B],
		// filling n_ca_alg, the two n_cert_type slots and the IN list in that order.
		sql.append(SqlHelper.prepare("c_card_no IN (#cardNoList)", "#cardNoList", cardNoList.size()));
		//执行SQL查询
		try{
			return this.acsDao.queryForMap(sql.toString(), new PublicKeyBeanMapHandler(), params);
		}catch(SQLException e){
			throw ServiceException.create("根据证书列表查询指定算法和类型的公钥信息时出错", e);
		}
	}
	
	/**
	 * Reads the "query.cert.cert" key, the same statement used by the card-number certificate
	 * query.
	 */
	private static String QUERY_CERT_BY_SNLIST_SQL = null;
	/**
	 * Builds the same WHERE clause as queryPublicKeyBySnList but maps the rows to Cert through
	 * CertBeanListHandler.
	 */
	@Override
	public List<Cert> queryCertBySnList(List<String> snList, int caAlg){
		if(null == snList || snList.isEmpty()){
			throw new IllegalArgumentException("参数snList为空");
		}
		Object[] params = new Object[0];
		StringBuffer sql = new StringBuffer(QUERY_CERT_BY_SNLIST_SQL).append(" WHERE ");
		//算法类型
		if(caAlg != 0){
			params = ArrayUtils.add(params, caAlg);
			sql.append("n_ca_alg=? AND ");
		}
		//SN LIST
		params = ArrayUtils.addAll(params, snList.toArray());
		sql.append(SqlHelper.prepare("c_cert_sn IN (#snList)", "#snList", snList.size()));
		//执行SQL查询
		try{
			return this.acsDao.queryForList(sql.toString(), new CertBeanListHandler(), params);
		}catch(SQLException e){
			throw ServiceException.create("根据证书列表查询指定算法和类型的公钥信息时出错", e);
		}
	}
	private static String QUERY_CERT_BY_CARDNOLIST_SQL = null;
	/**
	 * Mirrors queryPublicKeyByCardNos for full certificates: a non-zero certType also admits
	 * Cert.CertType.SINGLE, and CertBeanMapHandler builds the result map.
	 */
	@Override
	public Map<String, List<Cert>> queryCertByCardNos(List<String> cardNoList, int caAlg, int certType){
		if(null == cardNoList || cardNoList.isEmpty()){
			throw new IllegalArgumentException("参数cardNoList为空");
		}
		Object[] params = new Object[0];
		StringBuffer sql = new StringBuffer(QUERY_CERT_BY_CARDNOLIST_SQL).append(" WHERE ");
		//算法类型
		if(caAlg != 0){
			params = ArrayUtils.add(params, caAlg);
			sql.append("n_ca_alg=? AND ");
		}
		//证书类型
		if(certType != 0){
			params = ArrayUtils.add(params, certType);
			//单证或双证
			params = ArrayUtils.add(params, Cert.CertType.SINGLE.value);
			sql.append("(n_cert_type=? OR n_cert_type=?) AND ");
		}
		//CardNo LIST
		params = ArrayUtils.addAll(params, cardNoList.toArray());
		sql.append(SqlHelper.prepare("c_card_no IN (#cardNoList)", "#cardNoList", cardNoList.size()));
		//执行SQL查询
		try{
			return this.acsDao.queryForMap(sql.toString(), new CertBeanMapHandler(), params);
		}catch(SQLException e){
			throw ServiceException.create("根据证书列表查询指定算法和类型的公钥信息时出错", e);
		}
	}
	/**
	 * Statement read from "query.cert.his" for the history certificate query.
	 */
	private static String QUERY_HIS_CERT_SQL = null;
	/**
	 * Works like queryCertBySnList but against the history statement, with only the algorithm and
	 * serial filters.
	 */
	@Override
	public List<Cert> queryHisCertBySnList(List<String> snList, int caAlg){
		if(null == snList || snList.isEmpty()){
			throw new IllegalArgumentException("参数snList为空");
		}
		Object[] params = new Object[0];
		StringBuffer sql = new StringBuffer(QUERY_HIS_CERT_SQL).append(" WHERE ");
		if(caAlg != 0){
			params = ArrayUtils.add(params, caAlg);
			sql.append("n_ca_alg=? AND ");
		}
		params = ArrayUtils.addAll(params, snList.toArray());
		sql.append(SqlHelper.prepare("c_cert_sn IN (#snList)", "#snList", snList.size()));
		try{
			return this.acsDao.queryForList(sql.toString(), new CertBeanListHandler(), params);
		}catch(SQLException e){
			throw ServiceException.create("根据证书列表查询历史证书信息时出错", e);
		}
	}
	/**
	 * Loads the "sql/cert" properties when Spring initializes the bean, and any blank statement
	 * aborts startup.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		final Prop sqlProp = PropKit.use("sql/cert");
		//判断证书可用性
		CHECK_CERT_BY_CARDNO_SQL = sqlProp.get("check.cert_byCardNo");
		if(StrKit.isBlank(CHECK_CERT_BY_CARDNO_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "check.cert_byCardNo"));
		}
		//查询公钥信息
		QUERY_PUBLICKEY_BY_CARDNOLIST_SQL = sqlProp.get("query.cert.publickey");
		if(StrKit.isBlank(QUERY_PUBLICKEY_BY_CARDNOLIST_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "query.cert.publickey"));
		}
		// Both public-key fields read the "query.cert.publickey" key, so the serial and
		// card-number queries start from one statement.
		QUERY_PUBLICKEY_BY_SNLIST_SQL = sqlProp.get("query.cert.publickey");
		if(StrKit.isBlank(QUERY_PUBLICKEY_BY_SNLIST_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "query.cert.publickey"));
		}
		//查询证书信息
		QUERY_CERT_BY_CARDNOLIST_SQL = sqlProp.get("query.cert.cert");
		if(StrKit.isBlank(QUERY_CERT_BY_CARDNOLIST_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "query.cert.cert"));
		}
		// The same sharing holds here: both certificate fields hold the "query.cert.cert"
		// statement.
		QUERY_CERT_BY_SNLIST_SQL = sqlProp.get("query.cert.cert");
		if(StrKit.isBlank(QUERY_CERT_BY_SNLIST_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "query.cert.cert"));
		}
		QUERY_HIS_CERT_SQL = sqlProp.get("query.cert.his");
		if(StrKit.isBlank(QUERY_HIS_CERT_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "query.cert.his"));
		}
	}
	
}
