/*
 * Reads user data for the business layer, mixing named-parameter SQL over t_user and t_user_cert
 * with entity searches through the inherited JPA DAO. Each SQL query is built in a StringBuilder,
 * and every condition is added together with its bound parameter. The paged user list is always
 * scoped to the caller's enterprise and, for consumer users, to their own type.
 */
package com.ralvalor.cssp.tpoms.system.dao;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.oms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TUserDao extends BaseJpaDao<TUser, Long>{

	/**
	 * 校验uname和安全卡的绑定关系
	 * @param uName
	 * @param cardId
	 * @return 绑定数量
	 */
	public int queryCardIsBind(String uName, String cardId) {

		// Counts binding rows whose card id matches and whose joined user has this name, so a user
		// with no binding for the card gives 0.
		StringBuilder sql = new StringBuilder("SELECT count(0) ");
		sql.append(" FROM t_user_cert cert");
		sql.append(" LEFT JOIN t_user user ON cert.n_user_id = user.n_id");
		sql.append(" WHERE user.c_user_name = :userName AND cert.c_card_id = :cardId");
		MapSqlParameterSource paramSource = new MapSqlParameterSource();
		paramSource.addValue("userName", uName);
		paramSource.addValue("cardId", cardId);
		return queryForInt(sql.toString(), paramSource);
	}


	public Pagination<TUser> queryAllUsers(TUser currUser, String searchKey, Integer pageNo, Integer pageSize) {

		StringBuilder sql = new StringBuilder();
		MapSqlParameterSource paramSource = new MapSqlParameterSource();

		// The AS aliases match TUser property names so BeanPropertyRowMapper can fill each bean,
		// and WHERE 1 = 1 lets every later condition start with AND.
		sql.append("SELECT n_id AS id, c_name AS name, c_user_name AS username, c_mobile AS mobile, c_email AS email, ")
				.append("n_create_time AS createTime, n_type AS type, n_status AS status, n_custom_id AS customId ")
				.append(" FROM t_user WHERE 1 = 1 ");

		//校验用户权限，如果是普通用户，则只能查看企业下相同类型的用户
		sql.append(" AND n_custom_id = :customId ");
		paramSource.addValue("customId", currUser.getCustomId());
		// Only a consumer-type caller is narrowed to consumer-type rows, while other caller types
		// see every user of their enterprise.
		if (currUser.getType() == UserType.consumerUser.getValue()) {
			sql.append(" AND n_type = :type ");
			paramSource.addValue("type", UserType.consumerUser.getValue());
		}

		//拼装查询条件
		if (StringUtils.isNotBlank(searchKey)) {
			sql.append("AND ( c_name like :name ESCAPE '/' ");
			sql.append("OR c_user_name like :username ESCAPE '/' ");
			sql.append("OR c_mobile like :mobile ESCAPE '/' ");
			sql.append("OR c_email like :email ESCAPE '/') ");

			// '/' is the declared ESCAPE character, so it is doubled before '%' and '_' get their
			// '/' prefix. For example, a_b% becomes a/_b/% and is bound as %a/_b/%% to match it
			// literally anywhere in each field.
			searchKey = searchKey.replaceAll("/", "//");
			searchKey = searchKey.replaceAll("%", "/%");
			searchKey = searchKey.replaceAll("_", "/_");
			paramSource.addValue("name", "%" + searchKey + "%");
			paramSource.addValue("username", "%" + searchKey + "%");
			paramSource.addValue("mobile", "%" + searchKey + "%");
			paramSource.addValue("email", "%" + searchKey + "%");
		}
		// Note the argument order: page size is passed before page number.
		return queryForPage(sql.toString(), pageSize, pageNo, paramSource, BeanPropertyRowMapper.newInstance(TUser.class));

	}


	public List<TUser> queryAllUsers(Long customId) {

		Search search = new Search(TUser.class);
		search.addFilterEqual("customId", customId);
		return search(search);
	}

	/**
	 * 如果存在，返回true
	 *
	 * @param username 用户名
	 * @param userId   修改用户的场景下需要将此用户排除
	 * @param customId 企业id
	 * @return 同上
	 */
	public boolean isNameExist(String username, Long userId, Long customId) {

		StringBuilder sql = new StringBuilder();
		MapSqlParameterSource paramSource = new MapSqlParameterSource();

		sql.append("SELECT COUNT(1) FROM t_user WHERE 1 = 1 ");
		sql.append(" AND n_custom_id = :customId ");
		paramSource.addValue("customId", customId);
		// When editing, the user's own row is excluded so keeping its current name is not a clash.
		// For example, user 7 saving the name tom counts only other rows named tom in the same
		// enterprise.
		if (null != userId) {
			sql.append(" AND n_id != :userId");
			paramSource.addValue("userId", userId);
		}

		sql.append(" AND c_user_name = :username");
		paramSource.addValue("username", username);

		return queryForInt(sql.toString(), paramSource) > 0;
	}
}
