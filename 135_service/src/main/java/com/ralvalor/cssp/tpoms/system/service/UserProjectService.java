package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.oms.customer.bean.ProjectBase;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * Remote interface under service code tpoms; project ids are handled as Long.
 */
public @RemoteService(serviceCode = "tpoms")
interface UserProjectService {
    /**
     * 根据用户id获取项目id
     * @param user
     * @return
     */
    public List<Long> getProjectsByUserId(TUser user);

    /**
     * 判断项目id在传入的projectIds中是否存在
     * @param projectId
     * @param projectIds
     * @return
     */
    public boolean isExistProjectId(Long projectId, List<Long> projectIds);

    /**
     * 获取项目id
     * @param user
     * @param queryPro
     * @return
     */
    List<Long> getProjectsList(TUser user, String queryPro);

    /**
     * Works on the project list passed in by the caller, alongside the user.
     */
    List<ProjectBase> getNoSelectedProjects(TUser user, List<ProjectBase> projects);

    /**
     * 已选项目
     * @param user
     * @return
     */
    List<ProjectBase> getSelectedProjectList(TUser user);
}
