/*
 * Abstract base for controllers that gives each subclass a logger and renderError. renderError
 * sets the HTTP status from an HttpError, then logs its ErrorMessage as JSON and writes the same
 * JSON line to the response body.
 */
package com.ralvalor.cssp.was.at.auth.action;

import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础controller,包括打印日志和错误信息
 * 
 * 
 */
public abstract class BaseAction {
    /**
     * getClass() returns the runtime subclass, so log entries carry the concrete controller's
     * name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 当请求出现错误时，将错误处理为结构化的错误信息
     * @param response
     * @param error
     */

    protected final void renderError(HttpServletResponse response, HttpError error) {
        ErrorMessage msg = error.handle(response);
        try {
            logger.error(JsonMapper.alwaysMapper().toJson(msg));
            // If writing or JSON conversion fails, the error is only logged; the status set by
            // handle stays on the response.
            response.getWriter().println(JsonMapper.alwaysMapper().toJson(msg));
        } catch (IOException e) {
            logger.error("打开HttpServletResponse的writer失败，可能连接已经关闭", e);
        } catch (JSONException e) {
            logger.error("转换异常信息为json串时失败", e);
        }

    }

}
