/*
 * Lets controllers report an HttpError: the error sets the response status and returns its
 * ErrorMessage, which is logged and written to the body as one line of JSON.
 */
package com.ralvalor.cssp.was.open.auth.action;

import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAction {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected final void renderError(HttpServletResponse response, HttpError error) {
        // handle the error.
        final ErrorMessage msg = error.handle(response);
        // parse and render to client.
        try {
            // The message is serialized once for the log and once for the body. A JSON or writer
            // failure is only logged, so the status already set stays without a body.
            logger.error(JsonMapper.alwaysMapper().toJson(msg));
            response.getWriter().println(JsonMapper.alwaysMapper().toJson(msg));
        } catch (IOException e) {
            logger.error("打开HttpServletResponse的writer失败，可能连接已经关闭", e);
        } catch (JSONException e) {
            logger.error("转换异常信息为json串时失败", e);
        }
    }
}
