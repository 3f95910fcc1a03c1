/*
 * Declares the remote user service under service code "tpoms": user lookups by name, card ID or
 * id, paged user lists, duplicate checks, saving, starting and pausing users, and certificate
 * management.
 */
package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

public @RemoteService(serviceCode = "tpoms")
interface IUserService {


    public TUser getUserByUserName(String userName);

	public TUser getUserByCardId(String cardId);

    /**
     * cardId是否存在
     * @param cardId 证书标识
     * @param userId 当前用户的ID
     * @return
     */
    boolean cardIdIsExist(String cardId,String userId);

	/**
	 * 分页查询所有一般用户
	 *
	 * @param user 父用户
	 * @param pageNo   页码
	 * @return
	 */
	public LitePaging<TUser> queryAllUsers(TUser user,String queryName, Integer pageNo, Integer pageSize);

    /**
     * Unpaged counterpart of the paged queryAllUsers, selecting by a single id.
     */
    List<TUser> queryAllUsers(Long id);

    boolean isNameExist(String name, Long id, Long seachId);

    public  void saveUser(TUser user, Long[] projectIds);
	
	public TUser findById(Long id);

	public TUser findAdmin(Long unitId);

    public void startUser(Long id);// 启动
    public void pauseUser(Long id);// 停用



    /** 返回数组的目的是TUserCert和客户名称CustomName */
    public Object[] queryUserCertByCardId(String cardId);


    /**
     * The paging arguments here are primitive ints, so unlike queryAllUsers they cannot be passed
     * as null.
     */
    public LitePaging<TUserCert> queryAllUserCert(Long id, int pageNo, int pageSize);

    public void deleteCard(Long id);

    public void saveUserCert(TUserCert userCert);

    public TUserCert getUserCert(Long id);


    /**
     * Overload that saves the user with cutomIds and roleIds, beside the overload taking only
     * projectIds.
     */
    public void saveUser(TUser user,Long[] cutomIds,Long[] roleIds);

}
