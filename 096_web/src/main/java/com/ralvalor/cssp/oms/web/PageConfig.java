/*
 * Serves a JavaScript snippet that defines a global pageConfig object from the certificate and key
 * container settings held as static values in WebConstants, so a page can load it with a script
 * tag.
 */
package com.ralvalor.cssp.oms.web;

import com.ralvalor.cssp.oms.web.util.WebConstants;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 输出页面使用的证书与密钥容器配置脚本
 */
public class PageConfig extends HttpServlet {

    private static final long serialVersionUID = -3602726296009047025L;

    /**
     * Overriding service instead of doGet means every HTTP method receives the same script.
     */
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        resp.setContentType("application/javascript");
        resp.setCharacterEncoding("utf-8");
        // Values are inserted as raw JavaScript text without added quotes, so each must already be
        // valid JavaScript where it lands.
        String cfg = "var pageConfig = {container:" + WebConstants.certContainer + ", ";
        cfg += "certType:" + WebConstants.certType;
        cfg += ",keyContainer:" + WebConstants.keyContainer;
        cfg += ",keyType:" + WebConstants.keyType + "};";
        resp.getOutputStream().write(cfg.getBytes());
    }

}
