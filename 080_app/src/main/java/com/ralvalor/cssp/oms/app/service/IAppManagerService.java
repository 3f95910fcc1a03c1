package com.ralvalor.cssp.oms.app.service;

import com.ralvalor.cssp.oms.app.entity.AppInfo;
import com.ralvalor.cssp.oms.app.entity.AppPackage;
import com.ralvalor.cssp.oms.app.entity.AppPackageRelease;
import com.ralvalor.cssp.oms.app.entity.AppPicture;
import com.ralvalor.cssp.oms.app.entity.Label;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Write and lookup operations for apps, packages, pictures and custom labels. Label ids arrive as
 * a String array, not as Long values. addApp, modifyApp and updateApp share one signature, so only
 * the method name decides which path runs. Two names are overloaded. getAppPackage(appId) returns
 * an AppPackage. getAppPackage(pkgId, appId, status) takes the package id first and returns a
 * plain Object, so swapping its two Long arguments still compiles. queryAppLable() lists custom
 * labels, while queryAppLable(labelName, labelId) only answers whether a match exists in
 * App_Lable.
 */
@RemoteService(serviceCode = "oms")
public interface IAppManagerService {

    /**
     * 新增应用
     * @param appInfo
     * @param labelId
     * @param pkgInfo
     * @param listPicture
     * @param userId
     */
    void addApp(AppInfo appInfo, String[] labelId, AppPackage pkgInfo, List<AppPicture> listPicture, Long userId);

    /**
     * 根据应用ID查询应用
     * @param appId
     * @return
     */
    AppInfo getAppInfoById(Long appId);
    /**
     * 根据应用ID查询最新应用包
     * @param appId
     * @return
     */
    AppPackage getAppPackage(Long appId);
    /**
     * 根据appId获取release_app_pkg的应用包
     * @param appId
     * @return
     */
    AppPackageRelease getReleaseAppPackage(Long appId);
    /**
     * 根据应用ID查询应用标签
     * @param appId
     * @return
     */
    List<Map<String,Object>> getAppLabels(Long appId);
    /**
     * 根据应用ID查询应用截图
     * @param appId
     * @param pkgId
     * @param status
     * @return
     */
    List<AppPicture> getAppPictures(Long appId, Long pkgId, Integer status);
    /**
     * 编辑应用
     * @param appInfo
     * @param labelId
     * @param pkgInfo
     * @param listPicture
     * @param userId
     */
    void modifyApp(AppInfo appInfo, String[] labelId, AppPackage pkgInfo, List<AppPicture> listPicture, Long userId);
    /**
     * web上传应用
     * @param appInfo
     * @param labelId
     * @param pkgInfo
     * @param listPicture
     * @param userId
     */
    void updateApp(AppInfo appInfo, String[] labelId, AppPackage pkgInfo, List<AppPicture> listPicture, Long userId);
    /**
     * 审核应用
     * @param appId
     * @param appStatus
     * @param recordStatus
     * @param contents
     * @param userId
     */
    void updateAppStatus(Long appId, Integer appStatus, Integer recordStatus, String contents, Long userId);
    /**
     * 审批应用
     * @param appId
     * @param userId
     */
    void updateAppPkgToRelease(Long appId, Long userId);
    /**
     * 回退应用
     * @param appId
     * @param userId
     * @param contents
     */
    void insertPkgForRollback(Long appId, Long userId, String contents);
    /**
     * 新增自定义应用标签
     * @param label
     */
    Label addAppLable(Label label);
    /**
     * 修改自定义应用标签
     * @param label
     */
    void updateAppLable(Label label);
    /**
     * 删除自定义应用标签
     * @param labelId
     */
    void delAppLable(Long labelId);
    /**
     * 查询所有自定义应用标签
     * @return
     */
    List<Label> queryAppLable();
    /**
     * 查询App_Lable表中是否有该标签
     * @param labelName
     * @param labelId
     * @return
     */
    boolean queryAppLable(String labelName, Long labelId);
    /**
     * 查询标签是否被使用
     * @param labelId
     * @return
     */
    boolean queryAppLableUsed(Long labelId);
    /**
     * 删除应用
     * @param appId
     * @param pkgId
     * @param userId
     */
    void deleteApp(Long appId, Long pkgId, Long userId);
    /**
     * 上架应用 下载应用
     * @param pkgId
     * @param appId
     * @param status
     * @return
     */
    Object getAppPackage(Long pkgId, Long appId, Integer status);
    /**
     * 验证应用包名、名称是否存在
     * @param appId
     * @param appName
     * @param type
     * @return
     */
    boolean queryAppExist(Long appId, String appName, Integer type);

}
