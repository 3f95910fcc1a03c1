/*
 * Reads and writes strategy release records, plus the app strategy rows and grayscale persons
 * linked to each record by n_record_id, all through one Dao bound to the db::oms source.
 * Multi-statement writes run inside Trans.exec, so they commit or roll back together. Adding a
 * release first marks each app as new or updated by comparing it with packages already stored. It
 * then inserts the record and uses the record's id for the app rows. The stored message type and
 * version carry label prefixes, which the latest-content lookup strips off again.
 */
package com.ralvalor.cssp.oms.strategy.dao;

import com.ralvalor.cssp.oms.strategy.bean.FormBean;
import com.ralvalor.cssp.oms.strategy.bean.StrategyFormBean;
import com.ralvalor.cssp.oms.strategy.entity.GrayscalePerson;
import com.ralvalor.cssp.oms.strategy.entity.StrategyReleaseRecord;
import com.ralvalor.cssp.oms.strategy.util.Constants;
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

@Repository
public class AppStrategyDao {


	/**
	 * One shared handle for the db::oms source; every query in this class goes through it.
	 */
	private Dao dao = Dao.use("db::oms");

    /**查询发布记录**/
	public Paging<Map<String, Object>> queryAppStrategy(Integer pageSize,Integer pageNo,String sortName,String sortType) {
		StringBuffer sql = new StringBuffer("SELECT n_id id,c_name name ," +
				"n_time time ,n_release_time releaseTime,n_status status " +
				"FROM t_strategy_release_record  ");

		// 排序字段只允许普通列名，排序方式只允许 ASC/DESC
		if(StringUtils.isNotBlank(sortName) && sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")){
			// For sortName "releaseTime" and sortType "DESC" this yields "ORDER BY releaseTime
			// DESC". A sortType such as "up" becomes empty and leaves the database's default
			// ascending order.
			String order = ("asc".equalsIgnoreCase(sortType) || "desc".equalsIgnoreCase(sortType)) ? sortType : "";
			sql.append("ORDER BY ").append(sortName).append("  ").append(order);
		}else{
			sql.append(" ORDER BY releaseTime  DESC, id DESC");
		}
		// The page number is passed before the page size, the reverse of this method's own
		// parameter order.
		return dao.queryForPaging(sql.toString(),new HashMap<String,Object>(), pageNo, pageSize);
	}
    /**验证发布是否还在灰度阶段**/
	public  boolean queryAppStrategyStatus() {
		String sql = "SELECT n_id,c_name FROM t_strategy_release_record  WHERE n_status = 0 ";
		List<Map<String,Object>> list = dao.queryForList(sql);
		// Any row with status 0 makes this true; an empty table gives false.
		return list.size()>0;
	}
    /**发布灰度/确定发布/废弃**/

	public void updateAppStrategyStatus(Integer status, Long id) {
		String sql = "UPDATE t_strategy_release_record SET n_status=@status WHERE n_id=@id";
		Sql sqls = Sqls.create(sql);
		sqls.params().set("id", id)
		             .set("status", status);
		dao.execute(sqls);
	}

    /**删除发布**/
    public  void deleteAppStrategyStatus(final Long id) {
        // The record, its app strategy rows and its grayscale person rows are removed in one
        // transaction, so a failing delete leaves all three tables unchanged.
        Trans.exec(new Atom() {
            @Override
            public void run() {
                Sql sql = Sqls.create("DELETE FROM t_strategy_release_record  WHERE n_id=@id");
                sql.params().set("id", id);
                dao.execute(sql);
                Sql sql_app = Sqls.create("DELETE FROM t_app_strategy  WHERE n_record_id=@id");
                sql_app.params().set("id", id);
                dao.execute(sql_app);
                Sql sql_person = Sqls.create("DELETE FROM t_grayscale_person  WHERE n_record_id=@id");
                sql_person.params().set("id", id);
                dao.execute(sql_person);
            }
        });

    }
    
    /**查询灰度人员**/

	public   List<Map<String,Object>> queryGrayscalePerson(Long recordId) {
		String sql ="SELECT n_record_id,c_account,c_name,c_mobile,c_identify,n_time FROM t_grayscale_person WHERE n_record_id=@recordId";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("recordId", recordId);
		return dao.queryForList(sql,params);
	}

	/**根据证件号获取唯一个人**/

	public  boolean queryGraycale(Long recordId,String cardNo) {
		// Same lookup as queryPerson, differing only in the selected columns; both only test
		// whether a row exists.
		String sql = "SELECT n_id,c_account FROM t_grayscale_person WHERE n_record_id=@recordId AND c_identify=@cardNo";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("recordId", recordId);
		params.put("cardNo", cardNo);
		List<Map<String,Object>> list = dao.queryForList(sql,params);
		return list.size()>0;
	}

	/**灰度发布--增加中间记录**/
	public void saveGraycale(final Long recordId,final List<GrayscalePerson> listGrayscalePersons)throws Exception {
		final String sql_str ="INSERT INTO t_grayscale_person(n_record_id,c_account,c_name,c_mobile,c_identify,n_time)"+
				"VALUES(@recordId,@account,@name,@mobile,@identify,@time)";

		    Trans.exec(new Atom() {
				@Override
				public void run() {
					// An empty list inserts nothing. Each person whose card number is already
					// stored under the record is skipped, and each insert is stamped with the
					// current time in milliseconds.
					if(listGrayscalePersons.size()>0){
						for(int i =0;i<listGrayscalePersons.size();i++){
							GrayscalePerson person = listGrayscalePersons.get(i);
							if(!queryPerson(recordId,person.getIdentify())){
								Sql sql = Sqls.create(sql_str);
								sql.params().set("recordId", recordId)
											.set("account", person.getAccount())
								        .set("name", person.getName())
								        .set("mobile", person.getMobile())
								        .set("identify", person.getIdentify())
								        .set("time", System.currentTimeMillis());
								dao.execute(sql);
							}
						}
					}

				}
			});
	}
	
	/**根据发布记录Id查询应用对应的应用策略信息**/
	public List<Map<String,Object>>  queryStrategyDetail(Long recordId) {
		String sql = "SELECT n_id,c_app_name,c_app_package,c_app_desc,c_app_msg_type,c_app_version,c_strategy" +
				" FROM t_app_strategy WHERE n_record_id =@recordId";
		Map<String,Object> param = new HashMap<>();
		param.put("recordId", recordId);
		return dao.queryForList(sql, param);
	}

    /**应用发布记录插入**/
	public  void addAppStrategy(FormBean formBean) throws Exception{
     // Content items are classified as add or update before the transaction starts; getBeans
     // changes the caller's items in place and returns the same bean.
     final FormBean bean = formBean.getContent() != null ? getBeans(formBean) : formBean;
		Trans.exec(new Atom() {
		@Override
		public void run() {

     	//1,生成发布记录 t_strategy_release_record
		StrategyReleaseRecord record = new StrategyReleaseRecord();
		record.setName(bean.getStrategy());
		record.setTime(System.currentTimeMillis());
		record.setStatus(Constants.STRATEGY_HUI_DU_STATUS);
		record.setIdentify(bean.getUpdateSerial());
		// insert returns the stored record, and its id links every app row inserted below.
		record = dao.insert(record);
		final Long recordId = record.getId();

		if(bean.getContent()!=null&&bean.getContent().size()>0){
		Sql[] sqls = new Sql[bean.getContent().size()];
		StringBuffer appSQL = new StringBuffer("INSERT INTO t_app_strategy");
		appSQL.append("(n_record_id,c_app_name,c_app_package,c_app_desc,c_app_msg_type,c_app_version,c_path,c_strategy,n_stauts,n_time)");
		appSQL.append("VALUES(@recordId,@name,@appPackage,@appDesc,@apMsg,@version,@path,@strategy,@status,@time)");
		for (int i = 0; i < bean.getContent().size(); i++) {
			StrategyFormBean formBean = bean.getContent().get(i);
			Sql app_sql = Sqls.create(appSQL.toString());
			app_sql.params().set("recordId", recordId)
							.set("name", formBean.getAppName())
							.set("appPackage",formBean.getPackageName())
							.set("appDesc", formBean.getDesc())
							.set("apMsg", "消息类型："+formBean.getMsgType())
							.set("version", "支持版本："+ formBean.getVersion())
							.set("path", formBean.getPath())
							.set("strategy", formBean.getStrategyContent())
							.set("status", formBean.getStatus())
							.set("time", System.currentTimeMillis());
			sqls[i]=app_sql;
		}
		// All app inserts are sent as one batch inside the same transaction as the record insert.
		dao.execute(sqls);
	  }

    }
  });
}

	/**
	 * For each content item, sets UPDATE_STATUS if its package matches any package already in
	 * t_app_strategy, ignoring case, and ADD_STATUS otherwise.
	 */
	public FormBean getBeans(FormBean bean) {
		String sql = "SELECT c_app_package FROM t_app_strategy  GROUP BY  c_app_package ";
		List<Map<String, Object>> list = dao.queryForList(sql);
		for (int i = 0; i < bean.getContent().size(); i++) {
			StrategyFormBean formBean = bean.getContent().get(i);
			if (list != null && list.size() >= 1) {
				for (int j = 0; j < list.size(); j++) {
					Map<String, Object> map = list.get(j);
					if (formBean.getPackageName().toLowerCase().equals(
							map.get("c_app_package").toString().toLowerCase())) {
						formBean.setStatus(Constants.UPDATE_STATUS);
						break;
					}
					// This is set on every non-matching row, but a later match overwrites it and
					// breaks the loop. So for stored packages [a, b] and item "B" the result is
					// UPDATE_STATUS.
					formBean.setStatus(Constants.ADD_STATUS);
				}
			} else {
				// With no stored packages, every item counts as new.
				formBean.setStatus(Constants.ADD_STATUS);
			}

		}
		return bean;
	}

    /**
     * 
     * @param packageName 应用包名
     * @return  应用包中的最大记录Id中 对应的策略信息
     */
	public Map<String, Object> queryStrateContent(String packageName) {
		// The subquery picks the row with the highest n_id for the package.
		String sql = "SELECT c_app_name,c_app_package,c_app_desc,c_app_msg_type,c_app_version,c_path"
				+ " FROM t_app_strategy WHERE c_app_package=@appPack AND n_id = (SELECT MAX(n_id) FROM t_app_strategy WHERE c_app_package=@appPack) ";
		Map<String, Object> param = new HashMap<>();
		param.put("appPack", packageName);
		Map<String, Object> map = new HashMap<String, Object>();
		List<Map<String, Object>> list = dao.queryForList(sql, param);
		if (list != null && list.size() > 0) {
			map = list.get(0);
			map.put("c_app_msg_type", map.get("c_app_msg_type").toString()
					.replace("消息类型：", ""));
			map.put("c_app_version", map.get("c_app_version").toString()
					.replace("支持版本：", ""));
		  }
		  // An unknown package yields an empty map rather than null.
		  return map;
		}


    /**
     * 
     * @param recordId 发布记录ID
     * @param identify 个人证件号
     * @return 该发布记录下是否已存在此人
     */
	public boolean queryPerson(Long recordId, String identify) {
		String sql = "SELECT n_id,c_identify from t_grayscale_person  WHERE n_record_id=@recordId AND c_identify=@identify";
		Map<String, Object> param = new HashMap<>();
		param.put("recordId", recordId);
		param.put("identify", identify);
		// saveGraycale calls this to skip card numbers already stored under the record.
		return dao.queryForList(sql, param).size() > 0;
	}

    

}
