/*
 * Spring component implementing IAppManagerService for application management by passing each call
 * straight to the injected IAppManagerBusiness. The calls cover adding, modifying, updating,
 * deleting and rolling back apps and packages, changing status, and maintaining labels. No method
 * checks, converts or catches anything, so null arguments, empty label arrays or picture lists,
 * and any exception from the business layer reach the caller unchanged. The two layers share only
 * that one bean, and no order between calls is enforced here.
 */
package com.ralvalor.cssp.oms.app.service.impl;

import com.ralvalor.cssp.oms.app.business.IAppManagerBusiness;
import com.ralvalor.cssp.oms.app.entity.AppInfo;
import com.ralvalor.cssp.oms.app.entity.AppPackage;
import com.ralvalor.cssp.oms.app.entity.AppPackageRelease;
import com.ralvalor.cssp.oms.app.entity.AppPicture;
import com.ralvalor.cssp.oms.app.entity.Label;
import com.ralvalor.cssp.oms.app.service.IAppManagerService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 应用管理接口。
 * @ClassName AppManagerServiceImpl
 */
@Component
public class AppManagerServiceImpl implements IAppManagerService {

    /**
     * Injected by Spring, and the only collaborator used by every method in this class.
     */
    @Autowired
    private IAppManagerBusiness business;

    @Override
    public void addApp(AppInfo appInfo, String[] labelids,AppPackage appPackage,List<AppPicture> pictures, Long userId) {
        business.addApp(appInfo,labelids,appPackage,pictures,userId);
    }

    @Override
    public void modifyApp(AppInfo appInfo, String[] labelids, AppPackage appPackage, List<AppPicture> pictures,
            Long userId) {
        business.modifyApp(appInfo,labelids,appPackage,pictures,userId);
    }

    @Override
    public void updateApp(AppInfo appInfo, String[] labelids, AppPackage appPackage, List<AppPicture> pictures, Long userId) {
        business.updateApp(appInfo,labelids,appPackage,pictures,userId);
    }

    @Override
    public void updateAppStatus(Long appId, Integer appStatus, Integer recordStatus, String contents , Long userId) {
        business.updateAppStatus(appId,appStatus,recordStatus,contents,userId);
    }

    /**
     * Takes only the app id and user id, so the choice of which package is released is left to the
     * business layer.
     */
    @Override
    public void updateAppPkgToRelease(Long appId, Long userId){
        business.updateAppPkgToRelease(appId,userId);
    }
    @Override
    public AppInfo getAppInfoById(Long appId) {
        return business.getAppInfoById(appId);
    }

    @Override
    public AppPackageRelease getReleaseAppPackage(Long appId){
        return business.getReleaseAppPackage(appId);
    }

    @Override
    public AppPackage getAppPackage(Long appId){
        return business.getAppPackage(appId);
    }

    @Override
    public List<Map<String, Object>> getAppLabels(Long appId) {
        return business.getAppLabels(appId);
    }

    @Override
    public List<AppPicture> getAppPictures(Long appId, Long appPkgId,Integer status) {
        return  business.getAppPictures(appId,appPkgId,status);
    }

    @Override
	public void insertPkgForRollback(Long appId, Long userId, String contents) {
		business.insertPkgForRollback(appId, userId, contents);
	}

    @Override
    public Label addAppLable(Label label){
        return business.addAppLable(label);
    }

    @Override
    public void updateAppLable(Label label){
        business.updateAppLable(label);
    }

    @Override
    public void delAppLable(Long labelId){
        business.delAppLable(labelId);
    }

    @Override
    public List<Label> queryAppLable(){
        return business.queryAppLable();
    }

    /**
     * Overload of queryAppLable taking a name and an id, which returns the business layer's
     * boolean as it is, while the no-argument form returns the whole label list.
     */
    @Override
    public boolean queryAppLable(String labelName,Long id){
        return business.queryAppLable(labelName,id);
    }

    @Override
    public boolean queryAppLableUsed(Long labelId){
        return business.queryAppLableUsed(labelId);
    }

    /**
     * Passes the app id, package id and acting user id to the business layer in that same order.
     */
    @Override
    public void deleteApp(Long appId, Long appPkgId, Long userId) {
        business.deleteApp(appId,appPkgId,userId);
    }

	/**
	 * Differs from getAppPackage(Long) by its extra arguments and Object return type; the argument
	 * order here is pkgId then appId, matching the business call.
	 */
	@Override
	public Object getAppPackage(Long pkgId, Long appId, Integer status) {
		return business.getAppPackage(pkgId, appId, status);
	}

	@Override
	public boolean queryAppExist(Long appId, String appName, Integer type) {
		return business.queryAppExist(appId, appName, type);
	}

}
