/*
 * Thin business layer for app management. Each method forwards its arguments, in the same order,
 * to the same-named method on one injected AppManagerDao and returns that result unchanged. No
 * persistence, validation or status logic lives in this class, and it keeps no state besides the
 * DAO reference.
 */
package com.ralvalor.cssp.oms.app.business.impl;

import com.ralvalor.cssp.oms.app.business.IAppManagerBusiness;
import com.ralvalor.cssp.oms.app.dao.AppManagerDao;
import com.ralvalor.cssp.oms.app.entity.AppInfo;
import com.ralvalor.cssp.oms.app.entity.AppPackage;
import com.ralvalor.cssp.oms.app.entity.AppPackageRelease;
import com.ralvalor.cssp.oms.app.entity.AppPicture;
import com.ralvalor.cssp.oms.app.entity.Label;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppManagerBusinessImpl implements IAppManagerBusiness {

    /**
     * Sole collaborator, injected by Spring.
     */
    @Autowired
    private AppManagerDao dao;

    @Override
    public void addApp(AppInfo appInfo, String[] labelId, AppPackage pkgInfo, List<AppPicture> listPicture, Long userId) {
        dao.addApp(appInfo, labelId, pkgInfo, listPicture, userId);
    }
    @Override
    public void modifyApp(AppInfo appInfo, String[] labelId, AppPackage pkgInfo, List<AppPicture> listPicture, Long userId){
    	dao.modifyApp(appInfo, labelId, pkgInfo, listPicture, userId);
    }
    /**
     * Takes the same arguments as modifyApp but calls a different DAO method, so callers must
     * choose between editing and web upload.
     */
    @Override
    public void updateApp(AppInfo appInfo, String[] labelId, AppPackage pkgInfo, List<AppPicture> listPicture, Long userId){
    	dao.updateApp(appInfo, labelId, pkgInfo, listPicture, userId);
    }
	@Override
	public void updateAppStatus(Long appId, Integer appStatus, Integer recordStatus, String contents, Long userId) {
		dao.updateAppStatus(appId, appStatus, recordStatus, contents, userId);
	}
	/**
	 * Takes only the app and the acting user; which package becomes released is decided in the
	 * DAO.
	 */
	@Override
	public void updateAppPkgToRelease(Long appId, Long userId) {
		dao.updateAppPkgToRelease(appId, userId);
	}
	@Override
	public void insertPkgForRollback(Long appId, Long userId, String contents) {
		dao.insertPkgForRollback(appId, userId, contents);
	}
	@Override
	public AppInfo getAppInfoById(Long appId) {
		return dao.getAppInfoById(appId);
	}
	/**
	 * One-argument overload returning AppPackage; the three-argument form below returns Object
	 * instead.
	 */
	@Override
	public AppPackage getAppPackage(Long appId) {
		return dao.getAppPackage(appId);
	}
	
	@Override
	public AppPackageRelease getReleaseAppPackage(Long appId) {
		return dao.getReleaseAppPackage(appId);
	}
	
	@Override
	public List<Map<String,Object>> getAppLabels(Long appId){
		return dao.getAppLabels(appId);
	}
	@Override
	public List<AppPicture> getAppPictures(Long appId, Long pkgId, Integer status) {
		return dao.getAppPictures(appId, pkgId, status);
	}

	@Override
	public Label addAppLable(Label label) {
		return dao.addAppLable(label);
	}
	@Override
	public void updateAppLable(Label label) {
		dao.updateAppLable(label);
	}
	@Override
	public void delAppLable(Long labelId) {
		dao.delAppLable(labelId);
	}
	@Override
	public List<Label> queryAppLable() {
		return dao.queryAppLable();
	}
	/**
	 * Overload of queryAppLable that takes a name and id and returns a boolean, unlike the
	 * no-argument list form above.
	 */
	@Override
	public boolean queryAppLable(String labelName, Long labelId) {
		return dao.queryAppLable(labelName, labelId);
	}
	@Override
	public boolean queryAppLableUsed(Long labelId)  {
		return dao.queryAppLableUsed(labelId);
	}
	/**
	 * Takes appId before pkgId, the same order as getAppPictures.
	 */
	@Override
	public void deleteApp(Long appId, Long pkgId, Long userId) {
		dao.deleteApp(appId, pkgId, userId);
	}
	
	/**
	 * Here pkgId comes before appId, the reverse of deleteApp and getAppPictures, so arguments
	 * swapped by mistake would still compile.
	 */
	@Override
	public Object getAppPackage(Long pkgId, Long appId, Integer status) {
		return dao.getAppPackage(pkgId, appId, status);
	}
	@Override
	public boolean queryAppExist(Long appId, String appName, Integer type) {
		return dao.queryAppExist(appId, appName, type);
	}


}
