/*
 * Holds the SQL for mail-server configurations in t_mail_server, run through the platform Dao on
 * the db::smail source. The list query shows only rows with c_status = 1 and can filter by name
 * and sort by a validated column. queryServerConfigById loads one full row, and
 * queryMailConfigExist checks for a valid row with the same URL. Insert and update share defaults
 * for SSL and roll, and each write method returns OPERATE_SUCCESS once its statement runs, without
 * reading the affected-row count.
 */
package com.ralvalor.cssp.oms.smail.dao;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.entity.MailServerConfig;
import com.ralvalor.cssp.oms.smail.util.Constants;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.microservice.db.nutz.Paging;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.springframework.stereotype.Repository;

/**
 * 邮箱配置
 */
@Repository
public class ServerConfigDao {
    /**
     * Value each write method returns after execute completes; it is fixed at 1 and does not
     * reflect how many rows changed.
     */
    private static final int OPERATE_SUCCESS = 1;
    /**
     * Each instance gets its own handle to the db::smail source, used by every query here.
     */
    private Dao smailDao =  Dao.use("db::smail");

    public Paging<MailServerConfig> queryServerConfigs(final MailServerConfig mail,Integer pageNo, Integer pageSize,String sortName,String sortType,DateQueryBean queryBean){
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT n_id AS id , c_name AS name , c_short_name AS shortName ,");
        sql.append(" c_url AS url, c_pop3_url AS pop3Url, c_pop3_port AS pop3Port, c_smtp_url AS smtpUrl,");
        // Column aliases match the MailServerConfig property names, such as c_ssl AS sl, so
        // queryForPaging can fill the beans.
        sql.append(" c_smtp_port AS smtpPort, c_imap_url AS imapUrl, c_imap_port AS imapPort, c_ssl AS sl, ");
        sql.append(" c_status AS status, c_note AS note,n_safe_mark AS safeMark");
        sql.append(" FROM t_mail_server");
        // Only rows with status 1 are listed. The trailing space keeps an appended AND or ORDER BY
        // apart from the previous token.
        sql.append(" WHERE c_status = 1 ");
        Map<String, Object> sqlParam = new HashMap<>();
        if(StringUtils.isNotBlank(mail.getName())){
            sql.append("AND c_name LIKE @name ");
            // This is a substring match on the name: "mail" finds any server whose c_name contains
            // it.
            sqlParam.put("name", "%" + mail.getName() + "%");
        }
        // 排序字段直接拼入SQL，只接受标识符和ASC/DESC
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[\\w.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
            // A validated pair such as n_sort with asc becomes ORDER BY n_sort asc. Anything else,
            // including an empty sortType, falls back to n_sort then n_id, both ascending.
            sql.append("ORDER BY " + sortName + " " + sortType);
        } else {
            sql.append(" ORDER BY n_sort,n_id ASC");
        }
        return  this.smailDao.queryForPaging(MailServerConfig.class,sql.toString(),sqlParam,pageNo, pageSize);
    }

    /**
     * 通过id查询服务配置
     * @param id
     * @return
     */
    public MailServerConfig queryServerConfigById(Long id){
        StringBuffer sql = new StringBuffer();
        // Unlike the list query, this also selects n_sort and c_roll, so a loaded bean carries
        // every field that updateMailConfig writes back.
        sql.append(" SELECT n_id AS id , c_name AS name , c_short_name AS shortName ,n_sort AS sort,");
        sql.append(" c_url AS url, c_pop3_url AS pop3Url, c_pop3_port AS pop3Port, c_smtp_url AS smtpUrl,");
        sql.append(" c_smtp_port AS smtpPort, c_imap_url AS imapUrl, c_imap_port AS imapPort, c_ssl AS sl, ");
        sql.append(" c_roll AS roll,c_status AS status, c_note AS note,n_safe_mark AS safeMark");
        sql.append(" FROM t_mail_server");
        sql.append(" WHERE n_id=@id ");
        Map<String,Object> sqlParam = new HashMap<>();
        sqlParam.put("id",id);
        return this.smailDao.queryForBean(MailServerConfig.class,sql.toString(),sqlParam);
    }

    /**
     * 查询邮箱是否存在相同数据
     * @param mailServer
     * @return
     */
    public boolean queryMailConfigExist(MailServerConfig mailServer){
        StringBuffer sql = new StringBuffer("SELECT n_id, c_name, c_short_name, ");
        sql.append(" c_url, c_pop3_url, c_pop3_port, c_smtp_url,");
        sql.append(" c_smtp_port, c_imap_url, c_imap_port, c_ssl, c_status, c_note ");
        sql.append(" FROM t_mail_server");
        // Matches on status and exact URL only; name and ports are not compared.
        sql.append(" WHERE c_status = @status  AND c_url=@url ");
        sql.append(" ORDER BY n_sort DESC");
        Map<String, Object> params = new HashMap<>();
        params.put("status", Constants.MAIL_SERVER_STATUS_VALID);
        params.put("url",mailServer.getUrl());
        // Returns true when nothing matches. So true means the URL is free among valid
        // configurations, and false means it is already taken.
        return (this.smailDao.queryForList(sql.toString(), params).isEmpty());
    }

    /**
     * 添加邮箱
     * @param mailServer
     * @return
     */
    public int addMailConfig(MailServerConfig mailServer){
        StringBuffer sql = new StringBuffer("INSERT INTO t_mail_server(c_name,c_short_name,");
        sql.append("n_sort,c_url,c_pop3_url,c_pop3_port, c_smtp_url,c_smtp_port,c_ssl,c_roll,");
        sql.append("c_status,c_note,n_time,c_imap_url,c_imap_port,n_safe_mark)");
        sql.append("VALUES(@c_name, @c_short_name, @n_sort, @c_url, @c_pop3_url,");
        sql.append(" @c_pop3_port, @c_smtp_url, @c_smtp_port, @c_ssl, @c_roll, @c_status,");
        sql.append(" @c_note, @n_time, @c_imap_url, @c_imap_port, @n_safe_mark)");
        Sql sqlObjInsertAsset = Sqls.create(sql.toString());
        // c_short_name is filled from the name, not from a separate field. c_status is forced to
        // the valid constant, so new rows are seen by queryMailConfigExist. SSL and roll become 2
        // when blank, but a null safe mark is stored as null.
        sqlObjInsertAsset.params().set("c_name", mailServer.getName())
                .set("c_short_name", mailServer.getName())
                .set("n_sort", mailServer.getSort())
                .set("c_url", mailServer.getUrl())
                .set("c_pop3_url", mailServer.getPop3Url())
                .set("c_pop3_port", mailServer.getPop3Port())
                .set("c_smtp_url", mailServer.getSmtpUrl())
                .set("c_smtp_port", mailServer.getSmtpPort())
                .set("c_ssl", StringUtils.isBlank(mailServer.getSl()) ? 2 : mailServer.getSl())
                .set("c_roll", StringUtils.isBlank(mailServer.getRoll()) ? 2 : mailServer.getRoll())
                .set("c_status",Constants.MAIL_SERVER_STATUS_VALID)
                .set("c_note", mailServer.getNote())
                .set("n_time", System.currentTimeMillis())
                .set("c_imap_url", mailServer.getImapUrl())
                .set("c_imap_port", mailServer.getImapPort())
                .set("n_safe_mark", mailServer.getSafeMark());
        // Runs as a plain statement; the new row's generated id is not read back.
        this.smailDao.execute(sqlObjInsertAsset);
        return OPERATE_SUCCESS;
    }

    /**
     * 更新邮箱配置信息
     * @param mailServer
     * @return
     */
    public int updateMailConfig(MailServerConfig mailServer){
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_mail_server SET c_name=@c_name,c_short_name=@c_short_name,n_sort=@n_sort,c_url=@c_url,");
        sql.append(" c_pop3_url=@c_pop3_url,c_pop3_port=@c_pop3_port,c_smtp_url=@c_smtp_url,");
        sql.append(" c_smtp_port=@c_smtp_port,c_ssl=@c_ssl,c_roll=@c_roll,");
        sql.append(" c_note=@c_note,c_imap_url=@c_imap_url,c_imap_port=@c_imap_port,");
        sql.append(" n_safe_mark=@n_safe_mark WHERE n_id =@n_id");
        Sql sqlObjUpdateAsset = Sqls.create(sql.toString());
        // Every column except c_status and n_time is overwritten from the bean, so callers must
        // supply the full record, and a null field clears that column. Blank SSL or roll become 2,
        // and a null safe mark also becomes 2, unlike addMailConfig.
        sqlObjUpdateAsset.params().set("c_name", mailServer.getName())
                .set("n_sort", mailServer.getSort())
                .set("c_short_name", mailServer.getName())
                .set("c_pop3_url", mailServer.getPop3Url())
                .set("c_pop3_port", mailServer.getPop3Port())
                .set("c_smtp_url", mailServer.getSmtpUrl())
                .set("c_smtp_port", mailServer.getSmtpPort())
                .set("c_ssl", StringUtils.isBlank(mailServer.getSl()) ? 2 : mailServer.getSl())
                .set("c_roll", StringUtils.isBlank(mailServer.getRoll()) ? 2 : mailServer.getRoll())
                .set("c_note", mailServer.getNote())
                .set("c_imap_url", mailServer.getImapUrl())
                .set("c_imap_port", mailServer.getImapPort())
                .set("c_url", mailServer.getUrl())
                .set("n_safe_mark",null == mailServer.getSafeMark() ? 2 : mailServer.getSafeMark())
                .set("n_id", mailServer.getId());
        // Targets the row by n_id. If getId is null or matches nothing, no row changes, but 1 is
        // still returned.
        this.smailDao.execute(sqlObjUpdateAsset);
        return OPERATE_SUCCESS;
    }

    /**
     * 删除邮箱配置信息
     * @param id
     * @return
     */
    public int delMailConfig(Long id){
        // Removes the row outright rather than changing c_status. t_mail rows that point to it
        // through n_mail_server_id are not touched here.
        String sql = "DELETE FROM t_mail_server WHERE n_id=@n_id";
        Sql sqlDel = Sqls.create(sql);
        sqlDel.params().set("n_id",id);
        this.smailDao.execute(sqlDel);
        return OPERATE_SUCCESS;
    }
}
