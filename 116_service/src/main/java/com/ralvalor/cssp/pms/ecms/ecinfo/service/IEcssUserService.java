package com.ralvalor.cssp.pms.ecms.ecinfo.service;

import com.ralvalor.cssp.pms.core.entity.TEcssUser;
import com.ralvalor.cssp.pms.core.entity.TEcssUserCert;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * EC-ECSS管理员 服务接口
 *
 */
@RemoteService(serviceCode = "pms")
public interface IEcssUserService {

	/**
	 * 添加 平台 管理员
	 * 
	 * @param user
	 * @param userCert
	 * @return
	 */
	public TEcssUser addAdmin(TEcssUser user,TEcssUserCert userCert);

	/**
	 * 根据 code 查询 平台管理员
	 * 
	 * @param userCode
	 * @return
	 */
	public TEcssUser queryEcssUserByCode(String userCode);


	/**
	 * Takes the user and its certificate together, like addAdmin, so a certificate change travels
	 * with the user update. isCardBind and isNameExist also take the user id.
	 */
	public TEcssUser updateEcssUser(TEcssUser ecssUser, TEcssUserCert userCert);
    /**
     * 判断用户名是否重复
     *
     * @param userName
     * @param id
     * @return
     */
    public boolean isNameExist(String userName , Long id);

    /**
     * 判证书是否已经绑定
     *
     * @param sn
     * @param id
     * @return
     */
    public boolean isCardBind(String sn , Long id);

    /**
     * 根据 sn 查询 已启用用户
     * @param sn
     * @return
     */
    public TEcssUser queryEcssUserByCardId(String sn);





}
