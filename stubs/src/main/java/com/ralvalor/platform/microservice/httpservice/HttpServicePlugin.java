// Stand-in for the maker's HTTP service: a Jetty server taking JSON-RPC requests by POST and handing
// each to the Operator registered for its method.
package com.ralvalor.platform.microservice.httpservice;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.platform.microservice.httpservice.bean.RequestBean;
import com.ralvalor.platform.microservice.httpservice.bean.ResponseBean;
import com.ralvalor.platform.microservice.httpservice.operator.Operator;
import com.ralvalor.platform.microservice.plugin.IPlugin;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.Collections;

public class HttpServicePlugin implements IPlugin {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final int port;
    private Server server;

    public HttpServicePlugin(int port) {
        this.port = port;
    }

    @Override
    public boolean start() {
        server = new Server(port);
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                RequestBean request = MAPPER.readValue(req.getInputStream(), RequestBean.class);
                Operator operator = Operator.get(request.getMethod());
                ResponseBean response;
                if (operator == null) {
                    response = ResponseBean.create(request.getId(), null);
                    response.setError(Collections.singletonMap("message", "method not found: " + request.getMethod()));
                } else {
                    try {
                        response = operator.operate(request);
                    } catch (RuntimeException e) {
                        response = ResponseBean.create(request.getId(), null);
                        response.setError(Collections.singletonMap("message", String.valueOf(e.getMessage())));
                    }
                }
                resp.setContentType("application/json;charset=UTF-8");
                MAPPER.writeValue(resp.getOutputStream(), response);
            }
        }), "/*");
        server.setHandler(handler);
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("http service did not start on " + port, e);
        }
        return true;
    }

    @Override
    public boolean stop() {
        try {
            server.stop();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
