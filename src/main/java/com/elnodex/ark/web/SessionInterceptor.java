/*
 * Spring MVC interceptor that admits each request only when the HTTP session holds a user. Paths
 * on the white list pass straight through. For other paths the session is created if needed, its
 * attributes are printed, and the IUserSession.token attribute is checked. With opened set, a
 * missing user ends the request with a JSON error body. Without it, a guest UserSession is stored
 * so that later handlers find a user.
 */
package com.elnodex.ark.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class SessionInterceptor extends HandlerInterceptorAdapter {
    private final static Logger logger = LoggerFactory.getLogger(SessionInterceptor.class);
    private boolean opened;
    private List<String> whiteList;
    private Map<String, String> listCache;
    private String errormsg;
    private String errorcode;

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String path = request.getServletPath();
        logger.debug(request.getMethod() + ":" + path);
        // This is an exact match on the servlet path, so "/login" does not cover "/login/".
        if (whiteList.contains(path)) {
            return super.preHandle(request, response, handler);
        }

        // getSession() creates a session when none exists, so the guest user set below persists
        // for that client.
        HttpSession session = request.getSession();
        Enumeration<String> attributeNames = session.getAttributeNames();
        System.out.println("SessionInterceptor:");
        while(attributeNames.hasMoreElements()){
            String name = attributeNames.nextElement();
            Object value = session.getAttribute(name);
            System.out.println("name:"+name+":value:"+value);
        }

        Object obj = request.getSession().getAttribute(IUserSession.token);

        if (obj == null) {
            if (opened) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ResponseBodyTag.SUCCESS, false);
                jsonObject.put(ResponseBodyTag.ERRMSG, errormsg);
                jsonObject.put(ResponseBodyTag.ERRCODE, errorcode);
                // The body reads like {"success":false,"errormsg":...,"errorcode":...}, filled
                // from the values given to the setters.
                String jsonString = JSON.toJSONString(jsonObject);
                System.out.println(jsonString);
                PrintWriter out = response.getWriter();
                out.print(jsonString);
                out.close();
                // Returning false stops the handler chain, so the controller never runs.
                return false;
            } else {
                // 未开启会话校验时，放入默认用户
                Map object = new HashMap<String, String>();
                object.put("usercode", "guest");
                IUserSession userSession = new UserSession(object);
                // With the guest stored, the next request in this session skips this branch.
                request.getSession().setAttribute(IUserSession.token, userSession);
            }
        }
        // The adapter's preHandle returns true, so the request continues.
        return super.preHandle(request, response, handler);
    }
}
