/*
 * Turns one incoming feedback request into rows across several tables, all keyed by the id of a
 * freshly inserted base row. Each save4 method runs the same steps in the same order. It inserts
 * the base row to get a generated id, takes the "content" entry out of the request's data map, and
 * converts the remaining map to a type-specific bean through a JSON round trip. It then stores the
 * content, any attachments and any extension values. The JPA DAO is used only for the account
 * path's content record; every other write, plus app registration, lookup and extension id
 * listing, goes through the JDBC DAO.
 */
package com.ralvalor.cssp.feedback.gather.business.impl;

import com.ralvalor.cssp.feedback.entity.FB4Account;
import com.ralvalor.cssp.feedback.entity.FB4Admin;
import com.ralvalor.cssp.feedback.entity.FB4Web;
import com.ralvalor.cssp.feedback.entity.FBApp;
import com.ralvalor.cssp.feedback.entity.FBBase;
import com.ralvalor.cssp.feedback.entity.FBData;
import com.ralvalor.cssp.feedback.entity.FBRequest;
import com.ralvalor.cssp.feedback.gather.business.FeedbackBusiness;
import com.ralvalor.cssp.feedback.gather.dao.FeedbackJdbcDao;
import com.ralvalor.cssp.feedback.gather.dao.FeedbackJpaDao;
import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeedbackBusinessImpl implements FeedbackBusiness {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private FeedbackJdbcDao feedbackJdbcDao;
    @Autowired
    private FeedbackJpaDao feedbackJpaDao;

    @Override
    public void saveApp(String appId,String appName) throws ServiceException {
        feedbackJdbcDao.regApp(appId, appName);
    }

    @Override
    public FBApp getFBApp(String appId) throws ServiceException {
        return feedbackJdbcDao.getFBApp(appId);
    }

    /**
     * Account path: the content is stored as the bytes of an FBData entity through the JPA DAO,
     * not as text through saveData as on the web and admin paths.
     */
    @Override
    public void save4Account(FBRequest fbRequest) throws ServiceException {
        FBBase fbBase = new FBBase();
        fbBase.setAppId(fbRequest.getAppId());
        fbBase.setContact(fbRequest.getContact());
        fbBase.setTime(System.currentTimeMillis());
        // Must run first, because its generated id links every later row; the returned FBBase
        // carries that id.
        fbBase = feedbackJdbcDao.saveFBBase(fbBase);
        Map<String, Object> data = fbRequest.getData();
        // data must be non-null, and a value under "content" must be a String or the cast throws
        // ClassCastException.
        String content = (String)data.get("content");
        // Removing the key changes the caller's map and keeps the text out of the bean conversion.
        // Example: {content:"slow login", account:"a1", type:2} becomes {account:"a1", type:2}
        // before it is turned into FB4Account.
        data.remove("content");
        try {
            logger.info("保存Account相关信息");
            // Serialising the map and parsing it back maps its keys onto FB4Account properties;
            // dataId is then set from the base row.
            FB4Account fb4Account = JSONUtil.toObjecFromJSONString(JSONUtil.toJSONString(data), FB4Account.class);
            fb4Account.setDataId(fbBase.getId());
            feedbackJdbcDao.saveAccount(fb4Account);
        } catch (JSONException e) {
            // Any conversion failure is rethrown as a ServiceException with code 0, keeping the
            // original as its cause.
            throw ServiceException.create(0, "JSON格式转化出错", e);
        }
        logger.info("保存反馈信息内容");
        FBData fbData = new FBData();
        fbData.setDataId(fbBase.getId());
        // getBytes() uses the platform default charset; when content is absent, the stored byte
        // array is null.
        fbData.setContent(content == null ? null : content.getBytes());
        feedbackJpaDao.save(fbData);
        // Attachments and ext are optional; a null or empty list skips its insert entirely.
        if(CollectionUtils.isNotEmpty(fbRequest.getAttachments())){
            logger.info("保存反馈信息附件");
            feedbackJdbcDao.saveAttachments(fbBase.getId(), fbRequest.getAttachments());
        }
        if(CollectionUtils.isNotEmpty(fbRequest.getExt())){
            logger.info("保存反馈信息扩展");
            feedbackJdbcDao.saveExt(fbBase.getId(), fbRequest.getExt());
        }
    }

    /**
     * Web path: the same sequence as the account path, but the data map becomes FB4Web and the
     * content is written as text through saveData.
     */
    @Override
    public void save4Web(FBRequest fbRequest) throws ServiceException {
        FBBase fbBase = new FBBase();
        fbBase.setAppId(fbRequest.getAppId());
        fbBase.setContact(fbRequest.getContact());
        fbBase.setTime(System.currentTimeMillis());
        fbBase = feedbackJdbcDao.saveFBBase(fbBase);
        Map<String, Object> data = fbRequest.getData();
        String content = (String)data.get("content");
        data.remove("content");
        try {
            FB4Web fb4Web = JSONUtil.toObjecFromJSONString(JSONUtil.toJSONString(data), FB4Web.class);
            fb4Web.setDataId(fbBase.getId());
            feedbackJdbcDao.saveWeb(fb4Web);
        } catch (JSONException e) {
            throw ServiceException.create(0, "JSON格式转化出错", e);
        }
        // A missing content still inserts a data row, with a null content column.
        feedbackJdbcDao.saveData(fbBase.getId(), content);
        if(CollectionUtils.isNotEmpty(fbRequest.getAttachments())){
            feedbackJdbcDao.saveAttachments(fbBase.getId(), fbRequest.getAttachments());
        }
        if(CollectionUtils.isNotEmpty(fbRequest.getExt())){
            feedbackJdbcDao.saveExt(fbBase.getId(), fbRequest.getExt());
        }
    }

    /**
     * Admin path: identical to the web path except that the data map becomes FB4Admin, stored
     * through saveAdmin.
     */
    @Override
    public void save4Admin(FBRequest fbRequest) throws ServiceException {
        FBBase fbBase = new FBBase();
        fbBase.setAppId(fbRequest.getAppId());
        fbBase.setContact(fbRequest.getContact());
        fbBase.setTime(System.currentTimeMillis());
        fbBase = feedbackJdbcDao.saveFBBase(fbBase);
        Map<String, Object> data = fbRequest.getData();
        String content = (String)data.get("content");
        data.remove("content");
        try {
            FB4Admin fb4Admin = JSONUtil.toObjecFromJSONString(JSONUtil.toJSONString(data), FB4Admin.class);
            fb4Admin.setDataId(fbBase.getId());
            feedbackJdbcDao.saveAdmin(fb4Admin);
        } catch (JSONException e) {
            throw ServiceException.create(0, "JSON格式转化出错", e);
        }
        feedbackJdbcDao.saveData(fbBase.getId(), content);
        if(CollectionUtils.isNotEmpty(fbRequest.getAttachments())){
            feedbackJdbcDao.saveAttachments(fbBase.getId(), fbRequest.getAttachments());
        }
        if(CollectionUtils.isNotEmpty(fbRequest.getExt())){
            feedbackJdbcDao.saveExt(fbBase.getId(), fbRequest.getExt());
        }
    }

    /**
     * An app with no configured extension fields yields an empty list, not null.
     */
    @Override
    public List<String> getExtIds(String appId) throws ServiceException {
        return feedbackJdbcDao.getExtIds(appId);
    }

}
