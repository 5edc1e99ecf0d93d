/*
 * Puts SessionInterceptor in front of a trivial controller in a standalone MockMvc. When opened,
 * the white-listed path passes, /page without a user in the session gets a JSON refusal with the
 * configured message and code, and a session holding a UserSession passes; when not opened, a
 * guest user is placed in the session and the request passes.
 */
package com.elnodex.ark.web;

import com.alibaba.fastjson.JSON;

import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.setup.MockMvcBuilders.standaloneSetup;

public class SessionInterceptorTest {

    @RestController
    public static class PageController {
        /**
         * Both paths return the same body, so seeing page shows the request reached the
         * controller.
         */
        @GetMapping({"/login", "/page"})
        public String page() {
            return "page";
        }
    }

    /**
     * opened chooses between refusing sessions without a user and admitting them as guest.
     */
    private MockMvc mvc(boolean opened) {
        SessionInterceptor interceptor = new SessionInterceptor();
        interceptor.setOpened(opened);
        interceptor.setWhiteList(Collections.singletonList("/login"));
        interceptor.setErrormsg("not signed in");
        interceptor.setErrorcode("401");
        return standaloneSetup(new PageController()).addInterceptors(interceptor).build();
    }

    /** a DispatcherServlet mapped to "/" sees the whole path as its servlet path */
    private static MockHttpServletRequestBuilder request(String path, MockHttpSession session) {
        return get(path).servletPath(path).session(session);
    }

    @Test
    public void opensTheWhiteListAndRefusesRequestsWithoutUserAsJson() throws Exception {
        MockMvc mvc = mvc(true);
        mvc.perform(request("/login", new MockHttpSession())).andExpect(content().string("page"));
        String refusal = mvc.perform(request("/page", new MockHttpSession())).andReturn().getResponse().getContentAsString();
        // Compared as parsed objects, so key order and spacing don't matter; success must be
        // false.
        assertEquals(JSON.parseObject("{success:false,errormsg:'not signed in',errorcode:'401'}"), JSON.parseObject(refusal));

        MockHttpSession signedIn = new MockHttpSession();
        // A UserSession with USERCODE u1 under IUserSession.token counts as signed in.
        signedIn.setAttribute(IUserSession.token, new UserSession(Collections.singletonMap("USERCODE", "u1")));
        mvc.perform(request("/page", signedIn)).andExpect(content().string("page"));
    }

    @Test
    public void putsAGuestUserIntoTheSessionWhenNotOpened() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc(false).perform(request("/page", session)).andExpect(content().string("page"));
        assertEquals("guest", ((IUserSession) session.getAttribute(IUserSession.token)).getUsercode());
    }
}
