/*
 * JPA repository for FBData rows keyed by Long. It adds nothing to the inherited base DAO
 * operations.
 */
package com.ralvalor.cssp.feedback.gather.dao;

import com.ralvalor.cssp.feedback.entity.FBData;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import org.springframework.stereotype.Repository;

@Repository
public class FeedbackJpaDao extends BaseJpaDao<FBData, Long> {



}
