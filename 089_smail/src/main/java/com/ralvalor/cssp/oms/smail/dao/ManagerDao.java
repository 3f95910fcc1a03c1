/*
 * Runs the SQL for public mailboxes in t_mail through the platform Dao on the db::smail source.
 * Listing builds a filtered, sorted page, and checkMail tests for an exact address. addMail
 * resolves the server id from the address domain before inserting. updateMail moves a row into
 * t_invalid_mail inside one transaction. Values go in as named @ parameters, while the sort column
 * is spliced into the text only after validation.
 */
package com.ralvalor.cssp.oms.smail.dao;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.entity.Mail;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.microservice.db.nutz.Paging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.trans.Atom;
import org.nutz.trans.Trans;
import org.springframework.stereotype.Repository;

/**
 * 公共邮箱
 */
@Repository
public class ManagerDao {
    /**
     * Handle to the db::smail source; every statement in this class runs through it.
     */
    private Dao smailDao =  Dao.use("db::smail");

    public Paging<Mail> queryMails (final Mail mail,Integer pageNo, Integer pageSize,String sortName,String sortType,DateQueryBean queryBean){
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT n_id AS id,c_mail AS mail,c_user_account AS account,");
        sql.append(" n_mail_server_id AS serverId , n_time AS time");
        // WHERE 1=1 lets each optional filter below start with AND. The trailing spaces keep an
        // appended ORDER BY from running into the previous token.
        sql.append(" FROM t_mail WHERE 1=1 ");
        Map<String, Object> sqlParam = new HashMap<>();
        if(StringUtils.isNotBlank(mail.getMail())){
            sql.append(" AND c_mail LIKE @mail ");
            // The value is wrapped in % on both sides, so a filter of "abc" matches any address
            // containing abc. A blank filter adds no condition.
            sqlParam.put("mail", "%" + mail.getMail()+ "%");
        }
        if(StringUtils.isNotBlank(mail.getAccount())){
            sql.append(" AND c_user_account LIKE @account ");
            sqlParam.put("account","%"+mail.getAccount()+"%");
        }
        // 排序字段直接拼入SQL，只接受标识符和ASC/DESC
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[\\w.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
            // Example: sortName c_mail with sortType desc yields ORDER BY c_mail desc. A name
            // containing a comma or a space fails the [\w.]+ check, and the default
            // newest-id-first order applies instead.
            sql.append("ORDER BY " + sortName + " " + sortType);
        } else {
            sql.append(" ORDER BY n_id DESC");
        }
        return  this.smailDao.queryForPaging(Mail.class,sql.toString(),sqlParam,pageNo, pageSize);
    }

    /*校验公共邮箱*/
    public boolean checkMail(String mail){
        String sql = "SELECT c_mail,c_password FROM t_mail WHERE c_mail =@mail";
        Map<String, Object> map = new HashMap();
        map.put("mail",mail);
        // Only whether any row matches matters; any match means the address is taken and false is
        // returned.
        if(smailDao.queryForList(sql, map).size()>0){
            return false;
        }
        return true;
    }

    public void addMail(Mail mail){
        String serverSql = "SELECT n_id FROM t_mail_server WHERE c_name=@serverName";
        Map<String, Object> param = new HashMap();
        String email = mail.getMail();
        param.put("serverName",email.subSequence(email.indexOf("@")+1,email.length()));
        Long serviceId = smailDao.queryForLong(serverSql, param);
        StringBuffer sql = new StringBuffer("INSERT INTO t_mail (");
        sql.append(" c_mail, c_password, c_user_account,");
        sql.append(" n_mail_server_id, c_roll,n_time)");
        sql.append(" VALUES(@c_mail, @c_password, @c_user_account,");
        sql.append(" @n_mail_server_id, @c_roll, @n_time)");
        Sql sqlObject = Sqls.create(sql.toString());
        // Roll defaults to 2 when unset, and n_time records the insert moment in epoch
        // milliseconds.
        sqlObject.params().set("c_mail", mail.getMail())
            .set("c_password", mail.getPwd())
            .set("c_user_account", mail.getAccount())
            .set("n_mail_server_id", serviceId)
            .set("c_roll", null == mail.getRoll() ? 2 : mail.getRoll())
            .set("n_time", System.currentTimeMillis());
        this.smailDao.execute(sqlObject);

    }

    /**
     * 更新邮箱配置，在事务中把t_mail中的该条数据删除，并复制到t_invalid_mail表中
     * @param id
     */
    public void updateMail(Long id){
        StringBuffer sql = new StringBuffer("SELECT n_id, c_mail, c_password, c_user_account,");
        sql.append(" n_mail_server_id, c_roll,n_time ");
        sql.append(" FROM t_mail WHERE n_id=@id");
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        List<Map<String,Object>> dataList = smailDao.queryForList(sql.toString(), map);
        // If no row has this id, nothing is changed.
        if(null != dataList && !dataList.isEmpty()){
            final Map<String, Object> data = dataList.get(0);
            // Delete and insert run in one Trans.exec so they commit or roll back together. data
            // is final so the anonymous Atom can read it.
            Trans.exec(new Atom() {
                @Override
                public void run() {
                    String del_sql = "DELETE FROM t_mail WHERE  n_id = @id";
                    Sql delSql = Sqls.create(del_sql);
                    delSql.params().set("id", data.get("n_id"));
                    ManagerDao.this.smailDao.execute(delSql);
                    StringBuffer insert_sql = new StringBuffer("INSERT INTO t_invalid_mail (");
                    insert_sql.append(" c_mail,c_password,c_user_account,");
                    insert_sql.append(" n_mail_server_id,c_roll,n_time)");
                    insert_sql.append(" VALUES(@c_mail,@c_password,@c_user_account,");
                    insert_sql.append(" @n_mail_server_id,@c_roll,@n_time)");
                    Sql sqlObjInsert = Sqls.create(insert_sql.toString());
                    // The copy keeps every column except n_id, and it stamps n_time with the time
                    // of the move rather than the original insert time.
                    sqlObjInsert.params().set("c_mail", data.get("c_mail"))
                            .set("c_password", data.get("c_password"))
                            .set("c_user_account", data.get("c_user_account"))
                            .set("n_mail_server_id", data.get("n_mail_server_id"))
                            .set("c_roll",data.get("c_roll"))
                            .set("n_time", System.currentTimeMillis());
                    ManagerDao.this.smailDao.execute(sqlObjInsert);
                }
            });
        }



    }
}
