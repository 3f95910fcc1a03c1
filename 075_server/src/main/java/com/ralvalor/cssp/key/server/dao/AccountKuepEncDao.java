/*
 * Reads a user's key together with the copy of its private key that was encrypted for one device
 * certificate, and deletes those encrypted copies by account. Both queries join t_account_kuep_enc
 * to t_account_kuep through n_kuep_id = n_id. The deletion therefore depends on the parent key
 * rows still existing.
 */
package com.ralvalor.cssp.key.server.dao;

import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.entity.TAccountKuepEnc;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class AccountKuepEncDao extends BaseJpaDao<TAccountKuepEnc,Long> {

    public DeviceKuepBean findKuep(String account,String kdepCertSn,int kdepCertAlg){
        StringBuilder sb = new StringBuilder();
        // The device certificate is identified by its serial number plus algorithm. A key
        // encrypted for the same serial under another algorithm is a separate row that this query
        // does not match.
        sb.append(" SELECT kuep.n_id id,kuep.c_account account,kuep.c_kuepub kuepub,")
                .append(" kuep.n_kuep_alg kuepAlg, enc.c_kuepri_enc encryptKuepri ")
                .append(" FROM t_account_kuep kuep INNER JOIN t_account_kuep_enc enc")
                .append(" ON kuep.n_id = enc.n_kuep_id WHERE kuep.c_account = :account")
                .append(" AND enc.c_kdep_sn =:sn AND enc.n_alg = :alg");
        MapSqlParameterSource ps = new MapSqlParameterSource();
        ps.addValue("account" , account);
        ps.addValue("sn" , kdepCertSn);
        ps.addValue("alg" , kdepCertAlg);
        Map<String ,Object> map = queryForMap(sb.toString() , ps);
        DeviceKuepBean bean = new DeviceKuepBean();
        // The casts assume the driver returns n_id as Long and n_kuep_alg as Integer. Any other
        // numeric type throws ClassCastException, and a null algorithm throws NullPointerException
        // at toString.
        bean.setKuepId( (Long)map.get("id") );
        bean.setEncryptKuepri((String)map.get("encryptKuepri"));
        // The algorithm is stored as a decimal string in the bean, for example 2 becomes "2".
        bean.setKuepAlg( ((Integer)map.get("kuepAlg")).toString());
        bean.setKuepub((String)map.get("kuepub"));
        return bean;
    }

    public void delAccountKuepEnc(List<String> accounts){
        StringBuilder sql =new StringBuilder();
        // This multi-table DELETE removes only the enc rows and leaves the t_account_kuep rows in
        // place. If those key rows are deleted first, the join finds nothing and the encrypted
        // copies remain.
        sql.append(" DELETE enc FROM t_account_kuep_enc enc INNER JOIN ")
                .append(" t_account_kuep kuep ON kuep.n_id = enc.n_kuep_id  ")
                .append(" WHERE kuep.c_account IN (:account)");
        MapSqlParameterSource ps = new MapSqlParameterSource();
        ps.addValue("account" , accounts);
        deleteBySql(sql.toString() , ps);
    }

}
