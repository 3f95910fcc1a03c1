/*
 * Stores and changes apps in the "db::oms" database: the app row, one pending ("new") package,
 * released packages, label links, screenshots and an operation record per app-level action. The
 * add, modify, update, status, release and rollback methods each run inside Trans.exec, so their
 * inserts and updates commit or roll back together; deleteApp and the label methods do not. These
 * transactional writers insert an AppRecord first and store its id as the app's editRecordId
 * before updating the app row. Screenshots follow their package: unreleased ones hold status "no"
 * and the pending package id, release moves them to the release row with status "yes", and
 * rollback moves them back.
 */
package com.ralvalor.cssp.oms.app.dao;

import com.ralvalor.cssp.oms.app.entity.AppInfo;
import com.ralvalor.cssp.oms.app.entity.AppPackage;
import com.ralvalor.cssp.oms.app.entity.AppPackageRelease;
import com.ralvalor.cssp.oms.app.entity.AppPicture;
import com.ralvalor.cssp.oms.app.entity.AppRecord;
import com.ralvalor.cssp.oms.app.entity.Label;
import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.dao.Cnd;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.trans.Atom;
import org.nutz.trans.Trans;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

/**
 * Spring repository whose only state is the shared dao handle below.
 */
@Repository
public class AppManagerDao {

    /**
     * Every query and write in this class goes through this single handle bound to the "db::oms"
     * source.
     */
    private Dao dao = Dao.use("db::oms");


    /**
     * 添加应用
     * @param info
     * @param lable
     * @param ap
     * @param listPic
     * @param userId
     */
    public void addApp(AppInfo info, String[] lable, AppPackage ap, List<AppPicture> listPic, Long userId) {
        // Runs every step below in one transaction, so a failure at any step also undoes the app,
        // record, label and package rows already inserted.
        Trans.exec(new Atom() {
            @Override
            public void run() {
                // 添加应用信息
                AppInfo appInfo = dao.insert(info);
                // The generated id is read from the inserted entity because the record, label
                // links, package and screenshots all point to it.
                Long appId = appInfo.getId();

                // 添加应用操作记录
                AppRecord record  = new AppRecord();
                record.setAppId(appId);
                record.setContent("");
                record.setTime(System.currentTimeMillis());
                record.setUserId(userId);
                // A draft save is logged as an upload; any other status is logged as submitted for
                // audit.
                if (info.getStatus() == AppInfo.ENUM_STATUS.draft.value) {
                    record.setOperater(AppRecord.APP_STATUS.upload.value);
                } else {
                    //待审核
                    record.setOperater(AppRecord.APP_STATUS.audit.value);
                }
                // The inserted copy is kept so that its generated id can be stored as the app's
                // editRecordId further down.
                record = dao.insert(record);
                //处理标签
                String lableSql = "INSERT INTO t_oms_app_label(n_label_id,n_app_id)VALUES(@lableId,@appId)";
                // A null array counts as length 0, and the guard then skips the batch entirely so
                // no empty Sql array is executed.
                int length = lable == null ? 0 : lable.length;
                if(null != lable && length> 0){
                    Sql[] sqls = new Sql[length];
                    for(int i=0;i<length;i++){
                        // One statement per label, all run as one batch: labels {"3","7"} produce
                        // rows (3, appId) and (7, appId); the array is not deduplicated here.
                        Sql app_sql = Sqls.create(lableSql);
                        app_sql.params().set("lableId", lable[i]).set("appId", appId);
                        sqls[i] = app_sql;
                    }
                    dao.execute(sqls);

                }
                //    添加应用新包信息
                ap.setAppId(appId);
                ap.setCreateTime(System.currentTimeMillis());
                // The package is inserted after the app because it needs appId; the app row is
                // then updated a second time, since neither the package id nor the record id
                // existed at the first insert.
                AppPackage pkg = dao.insert(ap);
                //保存新包具体信息
                appInfo.setNewPackageId(pkg.getId());
                appInfo.setEditRecordId(record.getId());
                dao.update(appInfo);

                // 添加截图
                if (null != listPic && listPic.size() > 0) {
                    for (int i = 0; i < listPic.size(); i++) {
                        AppPicture pic = listPic.get(i);
                        pic.setAppId(appId);
                        // New screenshots are marked unreleased and tied to the pending package,
                        // which is how release, modify and delete later find them.
                        pic.setReleaseStatus(AppPicture.PkgStatus.no.value);
                        pic.setPackageId(pkg.getId());
                        dao.insert(pic);
                    }
                }

            }
        });

    }

    /**
     * 根据应用ID查询应用信息
     * @param appId
     * @return
     */
    public AppInfo getAppInfoById(Long appId) {
        // Looks the app up by its n_id primary key column; the release and rollback methods below
        // also use this.
        return this.dao.fetch(AppInfo.class, Cnd.where("n_id", "=", appId));
    }

    /**
     * 获取发布包信息
     *
     * @param appId
     * @return
     */
    public AppPackageRelease getReleaseAppPackage(Long appId) {

        // Returns the release row the app's n_current_package_id points to; the inner join drops
        // releases the app no longer references. Column aliases map onto bean properties, with
        // c_desc mapped to des.
        StringBuffer sql = new StringBuffer(
                "SELECT apr.n_id AS id,apr.n_app_id AS appId," +
                        " apr.c_file_name AS fileName,apr.c_file_size AS fileSize,apr.c_version AS version," +
                        " apr.c_package_name AS packageName,apr.c_download_url AS downloadUrl,apr.c_file_store_name AS fileStoreName," +
                        " apr.n_create_time AS createTime,apr.n_real_file_size AS realFileSize,apr.n_status AS status,apr.c_desc AS des" +
                        " FROM t_oms_app_package_release apr" +
                        " INNER JOIN t_oms_app oa ON apr.n_id = oa.n_current_package_id WHERE apr.n_app_id=@appId");
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        return dao.queryForBean(AppPackageRelease.class, sql.toString(), map);

    }

    /**
     * 获取应用最新包信息
     *
     * @param appId
     * @return
     */
    public AppPackage getAppPackage(Long appId) {
        // Same columns as the release query, but taken from the pending-package table and joined
        // on n_new_package_id, so only the package the app currently points to as new is returned.
        StringBuffer sql = new StringBuffer(
                "SELECT apr.n_id AS id,apr.n_app_id AS appId," +
                        " apr.c_file_name AS fileName,apr.c_file_size AS fileSize,apr.c_version AS version," +
                        " apr.c_package_name AS packageName,apr.c_download_url AS downloadUrl,apr.c_file_store_name AS fileStoreName," +
                        " apr.n_create_time AS createTime,apr.n_real_file_size AS realFileSize,apr.n_status AS status,apr.c_desc AS des" +
                        " FROM t_oms_app_package apr" +
                        " INNER JOIN t_oms_app oa ON apr.n_id = oa.n_new_package_id WHERE apr.n_app_id=@appId");

        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        return dao.queryForBean(AppPackage.class, sql.toString(), map);
    }

    /**
     * 获取应用标签列表，跟id
     *
     * @param appId
     * @return
     */
    public List<Map<String,Object>> getAppLabels(Long appId) {

        // The LEFT JOIN keeps link rows whose label no longer exists, giving a null name; the maps
        // are keyed by the raw column names c_label_name and n_id.
        String sql = "SELECT ol.c_label_name,ol.n_id FROM " +
                "t_oms_app_label oal LEFT JOIN t_oms_label ol ON oal.n_label_id = ol.n_id " +
                " WHERE oal.n_app_id =@appId ";
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        return dao.queryForList(sql, map);
    }

    /**
     * 获取应用截图
     *
     * @param appId
     * @param appPkgId
     * @param status
     * @return
     */
    public List<AppPicture> getAppPictures(Long appId, Long appPkgId, Integer status) {
        StringBuilder sql = new StringBuilder("SELECT n_id as id,n_app_id as appId,n_package_id as packageId,");
        sql.append(" c_file_name as fileName,c_file_size as fileSize,n_create_time as createTime,");
        sql.append(" c_download_url as downloadUrl,c_store_file_name as storeFileName FROM t_oms_app_picture");
        // All three conditions must hold, so status chooses between a package's unreleased and
        // released screenshots.
        sql.append(" WHERE n_app_id =@appId and n_package_id=@appPkgId AND n_release_status=@status");

        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appPkgId", appPkgId);
        map.put("status", status);
        return dao.queryForList(AppPicture.class, sql.toString(), map);

    }

    /**
     * 修改应用信息
     * @param info
     * @param lable
     * @param pkg
     * @param listPic
     * @param userId
     */
    public void modifyApp(AppInfo info, String[] lable, AppPackage pkg, List<AppPicture> listPic, Long userId) {

        // Edits the existing pending package in place instead of adding a new one, so the caller's
        // package must carry its stored id.
        Trans.exec(new Atom() {
            @Override
            public void run() {
                // 修改应用信息
                Long appId = info.getId();
                // Only this path refreshes the modify time before the app row is written.
                info.setModifyTime(System.currentTimeMillis());

                // 添加应用操作记录
                AppRecord record  = new AppRecord();
                record.setContent("");
                // A draft edit is logged as a modification; any other status is logged as
                // submitted for audit.
                if (info.getStatus() == AppInfo.ENUM_STATUS.draft.value     ) {
                    record.setOperater(AppRecord.APP_STATUS.modify.value);
                } else {
                    //审批中
                    record.setOperater(AppRecord.APP_STATUS.audit.value);
                }
                record.setAppId(appId);
                record.setTime(System.currentTimeMillis());
                record.setUserId(userId);
                record = dao.insert(record);
                info.setEditRecordId(record.getId());
                // The whole info object is written, so its field values replace those stored for
                // the app.
                dao.update(info);

                // Labels are replaced wholesale: all links are deleted first, so a null or empty
                // array leaves the app with no labels.
                Sql lableDelsql = Sqls.create("DELETE FROM t_oms_app_label WHERE n_app_id=@appId");
                lableDelsql.params().set("appId", appId);
                dao.execute(lableDelsql);

                String lableSql = "INSERT INTO t_oms_app_label(n_label_id,n_app_id)VALUES(@lableId,@appId)";
                int length = lable == null ? 0 : lable.length;
                if(null != lable && length> 0){
                    Sql[] sqls = new Sql[length];
                    for(int i=0;i<length;i++){
                        Sql app_sql = Sqls.create(lableSql);
                        app_sql.params().set("lableId", lable[i]).set("appId", appId);
                        sqls[i] = app_sql;
                    }
                    dao.execute(sqls);

                }

                pkg.setAppId(appId);
                dao.update(pkg);

                // 删除该包未发布的截图后重新添加
                Sql picDelsql = Sqls.create("DELETE FROM t_oms_app_picture WHERE n_app_id=@appId AND n_package_id=@pkgId AND n_release_status=@status");
                picDelsql.params().set("appId", appId).set("pkgId", pkg.getId()).set("status", AppPicture.PkgStatus.no.value);
                dao.execute(picDelsql);

                if (null != listPic && listPic.size() > 0) {
                    for (int i = 0; i < listPic.size(); i++) {
                        AppPicture pic = listPic.get(i);
                        pic.setAppId(appId);
                        pic.setReleaseStatus(AppPicture.PkgStatus.no.value);
                        pic.setPackageId(pkg.getId());
                        dao.insert(pic);
                    }
                }
            }
        });


    }

    /**
     * 更新应用信息并添加新包
     * @param info
     * @param lable
     * @param ap
     * @param listPic
     * @param userId
     */
    public void updateApp(AppInfo info, String[] lable, AppPackage ap, List<AppPicture> listPic, Long userId) {
        // Adds a fresh pending package to an existing app and points the app at it; unlike addApp,
        // the package's create time is left as the caller set it.
        Trans.exec(new Atom() {
            @Override
            public void run() {
                Long appId = info.getId();

                // 添加应用操作记录
                AppRecord record  = new AppRecord();
                record.setAppId(appId);
                record.setContent("");
                record.setTime(System.currentTimeMillis());
                record.setUserId(userId);
                if (info.getStatus() == AppInfo.ENUM_STATUS.draft.value) {
                    record.setOperater(AppRecord.APP_STATUS.upload.value);
                } else {
                    //待审核
                    record.setOperater(AppRecord.APP_STATUS.audit.value);
                }
                //    添加应用新包信息
                ap.setAppId(appId);
                // Package and record are both inserted before the app update, so that both
                // generated ids can be stored on the app.
                AppPackage pkg = dao.insert(ap);
                record = dao.insert(record);
                //保存新包具体信息
                info.setEditRecordId(record.getId());
                info.setNewPackageId(pkg.getId());
                dao.update(info);
                //删除标签，重新处理
                Sql lableDelsql = Sqls.create("DELETE FROM t_oms_app_label WHERE n_app_id=@appId");
                lableDelsql.params().set("appId", appId);
                dao.execute(lableDelsql);

                //处理标签
                String lableSql = "INSERT INTO t_oms_app_label(n_label_id,n_app_id)VALUES(@lableId,@appId)";
                int length = lable == null ? 0 : lable.length;
                if(null != lable && length> 0){
                    Sql[] sqls = new Sql[length];
                    for(int i=0;i<length;i++){
                        Sql app_sql = Sqls.create(lableSql);
                        app_sql.params().set("lableId", lable[i]).set("appId", appId);
                        sqls[i] = app_sql;
                    }
                    dao.execute(sqls);

                }
                // 添加截图
                if (null != listPic && listPic.size() > 0) {
                    for (int i = 0; i < listPic.size(); i++) {
                        AppPicture pic = listPic.get(i);
                        pic.setAppId(appId);
                        pic.setReleaseStatus(AppPicture.PkgStatus.no.value);
                        pic.setPackageId(pkg.getId());
                        dao.insert(pic);
                    }
                }

            }
        });

    }

    /**
     * 修改应用状态并记录操作
     * @param appId
     * @param appStatus
     * @param recordStatus
     * @param contents
     * @param userId
     */
    public void updateAppStatus(Long appId, Integer appStatus, Integer recordStatus, String contents, Long userId) {
        Trans.exec(new Atom() {
            @Override
            public void run() {
                // An unknown appId yields no row, and the setStatus call then throws before
                // anything is inserted.
                AppInfo appInfo = dao.fetch(AppInfo.class, Cnd.where("n_id", "=", appId));
                appInfo.setStatus(appStatus);
                // 记录app操作记录
                AppRecord record = new AppRecord();
                record.setUserId(userId);
                record.setAppId(appId);
                // A null comment is stored as an empty string.
                record.setContent(contents==null?"":contents);
                record.setOperater(recordStatus);
                record.setTime(System.currentTimeMillis());
                record = dao.insert(record);
                appInfo.setEditRecordId(record.getId());
                appInfo.setStatus(appStatus);
                dao.update(appInfo);
            }
        });

    }

    /**
     * 最新包变成发布版本
     * @param appId
     * @param userId
     */
    public void updateAppPkgToRelease(Long appId, Long userId) {
        Trans.exec(new Atom() {
            @Override
            public void run() {
                // Takes the pending package by app id alone, relying on the app having a single
                // pending package row.
                AppPackage appPackage = dao.fetch(AppPackage.class, Cnd.where("n_app_id", "=", appId));
                AppPackageRelease release = new AppPackageRelease();
                // Spring BeanUtils copies properties with matching names from the pending package
                // onto the new release entity.
                BeanUtils.copyProperties(appPackage, release);
                // The release starts as not deleted, with its own creation time instead of the
                // package's.
                release.setDeleteFlag(AppPackageRelease.ENUM_DELETE_FLAG.normalFlag.value);
                release.setCreateTime(System.currentTimeMillis());

                // The generated release id becomes the app's current package id and the new owner
                // of the screenshots.
                release = dao.insert(release);
                AppRecord record = new AppRecord();
                record.setUserId(userId);
                record.setAppId(appId);
                record.setContent("");
                record.setOperater(AppRecord.APP_STATUS.release.value);
                record.setTime(System.currentTimeMillis());
                record = dao.insert(record);
                //删除最新
                dao.delete(appPackage);
                AppInfo appInfo = getAppInfoById(appId);
                appInfo.setStatus(AppInfo.ENUM_STATUS.release.value);
                appInfo.setCurrentPackageId(release.getId());
                // The pending package was just deleted, so the app no longer points to one.
                appInfo.setNewPackageId(0L);
                appInfo.setEditRecordId(record.getId());
                dao.update(appInfo);
                //修改截图关联
                Sql pic_sql = Sqls.create("UPDATE t_oms_app_picture SET n_package_id=@pkgId,n_release_status=@status WHERE n_package_id=@pkId AND n_app_id=@appId  AND n_release_status=@noRelease ");
                // Parameter order matches the named placeholders: pkgId and status are the new
                // values, while pkId, appId and noRelease select the rows.
                pic_sql.params().set("pkgId", release.getId()).set("status", AppPicture.PkgStatus.yes.value).set("pkId", appPackage.getId()).set("appId", appId).set("noRelease", AppPicture.PkgStatus.no.value);
                dao.execute(pic_sql);
            }
        });

    }

    /**
     * 回滚，将版本包插入到新包中
     * @param appId
     * @param userId
     * @param contents
     */
    public void insertPkgForRollback(Long appId, Long userId, String contents) {
        // Rollback turns the app's current release back into a pending package and makes the
        // previous release current.
        Trans.exec(new Atom() {
            @Override
            public void run() {
                AppInfo appInfo = getAppInfoById(appId);
                // Reads the release the app currently points to; its properties are copied into
                // the new pending package on the next lines.
                AppPackageRelease release = dao.fetch(AppPackageRelease.class, Cnd.where("n_id", "=", appInfo.getCurrentPackageId()));
                AppPackage appPackage = new AppPackage();
                BeanUtils.copyProperties(release, appPackage);
                appPackage = dao.insert(appPackage);

                //记录app操作记录
                AppRecord record = new AppRecord();
                record.setAppId(appId);
                record.setContent(contents);
                record.setTime(System.currentTimeMillis());
                record.setOperater(AppRecord.APP_STATUS.rollback.value);
                record.setUserId(userId);
                record = dao.insert(record);
                if(appInfo.getCurrentPackageId()!=null){

                    // Picks the newest non-deleted release older than the current one: releases 5,
                    // 9, 14 with current 14 give 9; with current 5 there is no row.
                    String sql_id = "SELECT n_id from t_oms_app_package_release oapr WHERE n_app_id =@appId AND oapr.n_delete_flag <> @delFlag AND oapr.n_id < @curId  ORDER BY oapr.n_id DESC LIMIT 0,1";
                    Map<String, Object> params = new HashMap<>();
                    params.put("appId", appId);
                    params.put("delFlag", AppPackageRelease.ENUM_DELETE_FLAG.deleteFlag.value);
                    params.put("curId", appInfo.getCurrentPackageId());
                    Long currentPackageId = dao.queryForLong(sql_id,params);
                    // Without an earlier release the app loses its current package and returns to
                    // draft; otherwise it points at the earlier release and is marked rolled back.
                    if(currentPackageId == null){
                        appInfo.setCurrentPackageId(null);
                        appInfo.setStatus(AppInfo.ENUM_STATUS.draft.value);
                    }else{
                        appInfo.setCurrentPackageId(currentPackageId);
                        appInfo.setStatus(AppInfo.ENUM_STATUS.rollback.value);
                    }
                }
                appInfo.setNewPackageId(appPackage.getId());
                appInfo.setEditRecordId(record.getId());
                dao.update(appInfo);
                //修改截图关联
                Sql pic_sql = Sqls.create("UPDATE t_oms_app_picture SET n_package_id=@pkgId,n_release_status=@status WHERE n_package_id=@pkId AND n_app_id=@appId AND n_release_status=@reStatus");
                pic_sql.params().set("pkgId", appPackage.getId()).set("status", AppPicture.PkgStatus.no.value).set("pkId", release.getId()).set("appId", appId).set("reStatus", AppPicture.PkgStatus.yes.value);
                dao.execute(pic_sql);
                // The release row is deleted only after the update, because its id was needed to
                // select the screenshots.
                dao.delete(release);
            }
        });

    }

    /**
     * 添加应用标签
     *
     * @param label
     */
    public Label addAppLable(Label label) {
        // Returns the inserted label with its generated id.
        return dao.insert(label);
    }

    /**
     * 修改应用标签
     * @param label
     */
    public void updateAppLable(Label label){
        dao.update(label);
    }

    /**
     * 删除应用标签
     * @param lableId
     */
    public void delAppLable(Long lableId){
        // Deletes the label by primary key only; app link rows that use it are not touched here,
        // and queryAppLableUsed reports whether any exist.
        dao.delete(Label.class, lableId);
    }

    /**
     * 查询标签列表
     */
    public List<Label> queryAppLable(){
        // All labels, ordered by id.
        return dao.queryForList(Label.class, "SELECT n_id AS id,c_label_name AS labelName FROM t_oms_label ORDER BY n_id ASC");
    }

    /**
     * 判断标签是否存在
     * @param name
     * @param lableId
     * @return
     */
    public boolean queryAppLable(String name,Long lableId){
        Map<String,Object> data = new HashMap<String,Object>();
        data.put("name", name);
        // A null id means a new label, so any label with the same name is a clash. When editing,
        // the label itself is excluded, so saving label 4 under its own name returns false.
        if(lableId == null){
            return dao.queryForLong("SELECT count(n_id) AS lbCount  FROM t_oms_label WHERE c_label_name=@name ORDER BY n_id ASC", data) >0;
        }else{
            data.put("lableId", lableId);
            return dao.queryForLong("SELECT count(n_id) AS lbCount  FROM t_oms_label WHERE c_label_name=@name AND n_id<>@lableId ORDER BY n_id ASC", data) >0;
        }
    }

    /**
     * 判断应用标签是否被使用
     * @param lableId
     * @return
     */
    public boolean queryAppLableUsed(Long lableId){
        Map<String,Object> data = new HashMap<String,Object>();
        data.put("lableId", lableId);
        // True when at least one app link row references the label.
        return dao.queryForLong("SELECT count(n_id) AS lbCount  FROM t_oms_app_label WHERE n_label_id=@lableId ", data) >0;
    }

    /**
     * 删除应用
     * @param appId
     * @param appPkgId
     * @param userId 用户Id
     */
    public void deleteApp(Long appId,Long appPkgId,Long userId) {
        /*删除应用需要判断是否存在发行版本，
          如果存在，删除最新包，增加删除操作记录
				不存在，直接删除全部与appinfo相关的表数据
		 */
        String sql = "SELECT count(n_id) AS apkCount FROM t_oms_app_package_release where n_app_id=@appId";
        Map<String,Object> params = new HashMap<>();
        params.put("appId", appId);
        // The count includes releases flagged as deleted. Only an app with no release rows at all
        // is removed together with its packages, records and label links.
        if(dao.queryForLong(sql, params) <=0){
            //不存在发行版本的删除应用跟最新包信息、应用标签以及操作记录
            sql = "DELETE FROM t_oms_app_package where n_app_id=@appId";
            Sql sqlPkg = Sqls.create(sql);
            sqlPkg.params().set("appId", appId);
            dao.execute(sqlPkg);
            // Deletes the app row by primary key.
            dao.delete(AppInfo.class, appId);
            sql = "DELETE FROM t_oms_app_record WHERE  n_app_id=@appId";
            Sql recordPkg = Sqls.create(sql);
            recordPkg.params().set("appId", appId);
            dao.execute(recordPkg);
            sql = "DELETE FROM t_oms_app_label WHERE  n_app_id=@appId";
            Sql appLable = Sqls.create(sql);
            appLable.params().set("appId", appId);
            dao.execute(appLable);
        }else{
            // An app with releases is kept: a delete action is logged and the app returns to
            // released status, so only the pending package goes away.
            AppInfo appInfo = getAppInfoById(appId);
            AppRecord record = new AppRecord();
            record.setAppId(appId);
            record.setContent("");
            record.setUserId(userId);
            record.setOperater(AppRecord.APP_STATUS.delete.value);
            record.setTime(System.currentTimeMillis());
            record = dao.insert(record);
            appInfo.setEditRecordId(record.getId());
            appInfo.setStatus(AppInfo.ENUM_STATUS.release.value);
            // A new package id of 0 marks that no pending package remains.
            appInfo.setNewPackageId(0L);
            dao.update(appInfo);

        }
        // Runs in both branches; in the first branch the app's packages are already gone, so this
        // is only needed in the second.
        sql = "DELETE FROM t_oms_app_package WHERE n_id=@appPkgId AND n_app_id=@appId";
        Sql sqlPkg = Sqls.create(sql);
        sqlPkg.params().set("appPkgId", appPkgId).set("appId", appId);
        dao.execute(sqlPkg);

        // Only the unreleased screenshots of that package are removed; screenshots attached to
        // releases remain.
        sql = "DELETE FROM t_oms_app_picture where n_package_id=@appPkgId AND n_app_id=@appId AND n_release_status=@status";
        Sql sqlPic = Sqls.create(sql);
        sqlPic.params().set("appPkgId", appPkgId).set("appId", appId).set("status", AppPicture.PkgStatus.no.value);
        dao.execute(sqlPic);

    }

    /**
     * 获取应用安装包信息
     *
     * @param pkgId
     * @param appId
     * @param status
     * @return
     */

    public Object getAppPackage(Long pkgId, Long appId, Integer status) {

        // The status picks the table: "no" reads the pending package, and anything else reads a
        // release. The result is returned as Object, so callers must cast it to the matching type.
        if (status == AppPackage.Release.no.value) {
            return dao.fetch(AppPackage.class, Cnd.where("n_id", "=", pkgId).and("n_app_id", "=", appId));
        } else {
            return dao.fetch(AppPackageRelease.class, Cnd.where("n_id", "=", pkgId).and("n_app_id", "=", appId));

        }

    }


    /**
     * 校验应用名称是否存在
     * @param appId 应用id(修改),创建是null
     * @param appName 应用明
     * @param type 应用类型
     * @return true 不存在 false 存在
     */
    public boolean queryAppExist(Long appId,String appName,Integer type){
        Map<String,Object> params = new HashMap<>();
        params.put("appName", appName);
        params.put("type", type);
        String sql = "";
        // A null appId means creation; when editing, the app's own row is excluded so keeping its
        // name is not a clash.
        if(appId == null){
            // 创建
            sql = "SELECT COUNT(n_id) FROM t_oms_app WHERE c_name=@appName AND n_type=@type";
        }else{
            // 修改
            sql = "SELECT COUNT(n_id) FROM t_oms_app WHERE c_name=@appName AND n_type=@type AND n_id<>@appId";
            params.put("appId", appId);
        }

        // The result is inverted: true means no other app of this type has the name.
        if(dao.queryForLong(sql, params)>0){
            return false;
        }else{
            return true;
        }
    }

}
