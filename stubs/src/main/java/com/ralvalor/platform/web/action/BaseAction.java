// Stand-in for the maker's web library: base of the Spring MVC controllers, with render helpers.
package com.ralvalor.platform.web.action;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import org.springframework.ui.ModelMap;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.Locale;

public abstract class BaseAction {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected String toJsonStr(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            logger.error("to json failed", e);
            return null;
        }
    }

    protected void render(HttpServletResponse response, String encoding, String text) {
        response.setCharacterEncoding(encoding);
        try {
            response.getWriter().write(text == null ? "" : text);
            response.getWriter().flush();
        } catch (IOException e) {
            logger.error("render failed", e);
        }
    }

    protected void renderJson(HttpServletResponse response, String json) {
        response.setContentType("application/json;charset=UTF-8");
        render(response, "UTF-8", json);
    }

    protected void renderText(HttpServletResponse response, String text) {
        response.setContentType("text/plain;charset=UTF-8");
        render(response, "UTF-8", text);
    }

    protected void renderTemplate(HttpServletRequest request, HttpServletResponse response, String view, ModelMap model) {
        try {
            org.springframework.context.ApplicationContext ctx = RequestContextUtils.findWebApplicationContext(request);
            if (ctx == null) {
                ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(request.getServletContext());
            }
            for (ViewResolver resolver : ctx.getBeansOfType(ViewResolver.class).values()) {
                View v = resolver.resolveViewName(view, Locale.getDefault());
                if (v != null) {
                    v.render(model, request, response);
                    return;
                }
            }
            logger.error("no view " + view);
        } catch (Exception e) {
            logger.error("render template failed", e);
        }
    }
}
