/*
 * Reads and updates profile columns of rows in t_dev_account_info through named-parameter SQL:
 * nickname, password, email and head image. Each method builds one statement, binds its values
 * into a MapSqlParameterSource and passes both to an inherited executeSql or query helper. No
 * state is kept between calls. The nickname checks and the change-counter read are separate
 * statements from updateNickName, so callers run them before the update.
 */
package com.ralvalor.cssp.open.workshop.dao;

import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class MyInformationDao extends BaseJdbcDao {


    /**
     * 昵称修改
     *
     * @param id
     * @param nickName
     * @return
     */
    public int updateNickName(Long id, String nickName) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // The guard n_updatenic_times < 3 limits an account to three nickname changes. With the
        // counter at 2, the row updates and the counter becomes 3. With the counter at 3, the
        // WHERE clause matches nothing and the row stays unchanged. The name and the counter
        // change in the same statement.
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_account_info SET c_user_name = :nickName , n_updatenic_times = n_updatenic_times + 1 WHERE n_id = :id ")
                                   .append(" AND n_updatenic_times < 3");
        sqlParameterSource.addValue("id", id);
        sqlParameterSource.addValue("nickName", nickName);
        return executeSql(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * 密码修改
     *
     * @param id
     * @param newPassword
     * @return
     */
    public int updatePassword(long id, String oldPassword, String newPassword) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // The old password must equal the stored value in the WHERE clause. A wrong old password
        // leaves the row unchanged instead of raising an error. Values are compared exactly as
        // given, with no hashing here.
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_account_info SET c_password = :newPassword  WHERE n_id = :id AND c_password = :oldPassword ");
        sqlParameterSource.addValue("id", id);
        sqlParameterSource.addValue("oldPassword", oldPassword);
        sqlParameterSource.addValue("newPassword", newPassword);
        return executeSql(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * 邮箱修改
     *
     * @param oldMail
     * @param newMail
     * @return
     */
    public int updateEmail(String oldMail, String newMail) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // Rows are matched by their current address, not by id, so every row holding oldMail
        // receives newMail.
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_account_info SET c_email = :newMail  WHERE c_email = :oldMail ");
        sqlParameterSource.addValue("oldMail", oldMail);
        sqlParameterSource.addValue("newMail", newMail);
        return executeSql(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * 绑定邮箱
     * @param userId
     * @param email
     * @return
     */
    public int updateEmail(Long userId , String email) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // Unlike the overload above, this targets one account by id whatever its current email is.
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_account_info SET c_email = :email  WHERE n_id = :userId ");
        sqlParameterSource.addValue("userId", userId);
        sqlParameterSource.addValue("email", email);
        return executeSql(sqlBuilder.toString(), sqlParameterSource);
    }


    /**
     * 修改头像
     *
     * @param id
     * @param headImgName
     * @return
     */
    public int updateHeadImg(long id, String headImgName){
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_account_info SET n_headimg = :headImgName, n_headimg_time = :headImgTime  WHERE n_id = :id ");
        sqlParameterSource.addValue("id", id);
        sqlParameterSource.addValue("headImgName", headImgName);
        // The timestamp comes from the application clock in epoch milliseconds, not from the
        // database clock.
        sqlParameterSource.addValue("headImgTime", System.currentTimeMillis());
        return executeSql(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * 修改昵称时验证昵称是否存在
     * @param nickName
     * @return
     */
    public int checkNickName(String nickName){
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // Counts exact matches across all accounts, including the caller's own row if it already
        // has this name.
        StringBuilder sqlBuilder = new StringBuilder("SELECT count(*) count FROM t_dev_account_info t WHERE t.c_user_name = :nickName");
        sqlParameterSource.addValue("nickName", nickName);
        return queryForInt(sqlBuilder.toString(),sqlParameterSource);
    }

    /**
     * 获取昵称修改次数
     * @param id
     * @return
     */
    public Map<String,Object> getUpdateNickNameTimes(long id){
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder( "SELECT n_updatenic_times times FROM t_dev_account_info t WHERE t.n_id = :id");
        sqlParameterSource.addValue("id", id);
        // The resulting map holds the counter under the alias "times". With the limit in
        // updateNickName, a value of 3 means further nickname changes will match no row.
        return queryForMap(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * 判断昵称是否已经存在
     * @param nickName
     * @return
     */
    public Boolean queryNickNameIsExist(String nickName){
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT COUNT(n_id) FROM t_dev_account_info t WHERE c_user_name = :nickName ");
        sqlParameterSource.addValue("nickName", nickName);
        // This is the same check as checkNickName, reduced to a Boolean. Any count above zero
        // yields true, including a match on the caller's own current name.
        return queryForLong(sqlBuffer.toString(), sqlParameterSource) > 0;

    }
}
