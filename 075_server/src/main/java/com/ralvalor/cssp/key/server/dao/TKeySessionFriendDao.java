/*
 * Repository for TKeySessionFriend with a Long id that adds no queries of its own. All of its data
 * access is inherited from BaseJpaDao.
 */
package com.ralvalor.cssp.key.server.dao;

import com.ralvalor.cssp.key.server.entity.TKeySessionFriend;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import org.springframework.stereotype.Repository;

@Repository
public class TKeySessionFriendDao extends BaseJpaDao<TKeySessionFriend,Long> {
}
