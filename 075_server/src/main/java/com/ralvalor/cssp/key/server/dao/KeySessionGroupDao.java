/*
 * Fetches a group's session key record by group id with a named-parameter SQL query. The column
 * aliases equal TKeySessionGroup's property names, which lets BeanPropertyRowMapper fill the
 * entity.
 */
package com.ralvalor.cssp.key.server.dao;

import com.ralvalor.cssp.key.server.entity.TKeySessionGroup;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class KeySessionGroupDao extends BaseJpaDao<TKeySessionGroup, Long> {

    /**
     * 根据群组id查询群组会话密钥，不存在时返回null
     */
    public TKeySessionGroup findKsgByGroupId(Long groupId) {
        // Each alias must keep matching a property name, or that property stays null in the mapped
        // object.
        String sql = "SELECT n_id id, n_group_id groupId, c_ksg_id ksgId, n_limit_time limitTime, n_status status, n_time time"
                + " FROM t_key_session_group WHERE n_group_id = :groupId";
        MapSqlParameterSource ps = new MapSqlParameterSource();
        ps.addValue("groupId", groupId);
        List<TKeySessionGroup> list = queryForList(sql, ps, BeanPropertyRowMapper.newInstance(TKeySessionGroup.class));
        // If several rows share a group id, the first one returned wins; there is no ORDER BY, so
        // which row that is isn't fixed.
        return list.isEmpty() ? null : list.get(0);
    }
}
