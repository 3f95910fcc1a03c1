/*
 * Service contract for feedback collection: registering and looking up apps, storing one feedback
 * request for each source type (account, web or admin), and listing an app's extension field ids.
 * Every method may raise ServiceException.
 */
package com.ralvalor.cssp.feedback.gather.business;

import com.ralvalor.cssp.feedback.entity.FBApp;
import com.ralvalor.cssp.feedback.entity.FBRequest;
import com.ralvalor.platform.core.ServiceException;

import java.util.List;

public interface FeedbackBusiness {

    void saveApp(String appId, String appName) throws ServiceException;

    FBApp getFBApp(String appId) throws ServiceException;

    void save4Account(FBRequest fbRequest) throws ServiceException;

    void save4Web(FBRequest fbRequest) throws ServiceException;

    void save4Admin(FBRequest fbRequest) throws ServiceException;

    List<String> getExtIds(String appId) throws ServiceException;
}
