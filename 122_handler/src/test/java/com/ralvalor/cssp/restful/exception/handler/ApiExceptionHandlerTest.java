/*
 * Checks that exceptions thrown from a controller become an HTTP status and a JSON error body once
 * ApiExceptionHandler and AuthExceptionHandler are registered as controller advice. A stub
 * controller maps a path segment to one exception each, covering ApiException and AuthException
 * subtypes, an anonymous subclass of each base, and a default case. One test method requests every
 * path in turn and checks the status and selected body fields.
 */
package com.ralvalor.cssp.restful.exception.handler;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralvalor.cssp.restful.auth.exception.InvalidSnException;
import com.ralvalor.cssp.restful.auth.exception.NotMatchSignatureException;
import com.ralvalor.cssp.restful.auth.exception.AuthException;
import com.ralvalor.cssp.restful.exception.ApiException;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceConflictException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.cssp.restful.exception.TicketNotAuthException;

import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

public class ApiExceptionHandlerTest {

    /**
     * Stub controller: its only method never returns normally, so every request ends in an
     * exception.
     */
    @RestController
    public static class FailingController {
        @GetMapping("/fail/{kind}")
        public Object fail(@PathVariable String kind) {
            // A String switch compares with equals, so the segment must match a case exactly,
            // including letter case; any other value, such as "other", falls to default.
            switch (kind) {
                case "bad": throw new BadRequestException("h1", "r1", "request_params_not_valid", "bad");
                case "missing": throw new ResourceNotFoundException("h1", "r2", "resource_kuep_not_found", "none");
                // Only this case passes a cause; the test checks just its 409 status.
                case "conflict": throw new ResourceConflictException("h1", "r3", "kuep_is_exist", "dup", new RuntimeException());
                case "ticket": throw new TicketNotAuthException("h1", "r4", "not_authorized", "ticket");
                case "sign": throw new NotMatchSignatureException("h1", "r5", "signature_not_match", "sig");
                case "sn": throw new InvalidSnException("h1", "r6", "invalid_sn", "sn");
                // 418 is returned by none of the named subclasses, so a 418 response can only come
                // from this getStatus.
                case "own": throw new ApiException("h1", "r8", "own_error", "own", null) {
                    @Override
                    public int getStatus() {
                        return 418;
                    }
                };
                // Returns 400 where most AuthException subtypes return 412, so the response status
                // must come from this override.
                case "ownAuth": throw new AuthException("h1", "r9", "own_auth_error", "own auth", null) {
                    @Override
                    public int getStatus() {
                        return 400;
                    }
                };
                // Reached by /fail/other, which the test expects as 500 with message "oops".
                default: throw new InternalServerException("h1", "r7", "internal_server_error", "oops");
            }
        }
    }

    @Test
    public void exceptionsBecomeStatusAndErrorBody() throws Exception {
        // standaloneSetup builds MockMvc around this one controller without loading an application
        // context, so the two handlers are passed in directly rather than found by scanning.
        MockMvc mvc = MockMvcBuilders.standaloneSetup(new FailingController())
                .setControllerAdvice(new ApiExceptionHandler(), new AuthExceptionHandler()).build();
        // The first request checks all four body fields; later requests check the status plus at
        // most one field.
        mvc.perform(get("/fail/bad")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.requestId").value("r1")).andExpect(jsonPath("$.hostId").value("h1"))
                .andExpect(jsonPath("$.errCode").value("request_params_not_valid")).andExpect(jsonPath("$.message").value("bad"));
        mvc.perform(get("/fail/missing")).andExpect(status().isNotFound()).andExpect(jsonPath("$.errCode").value("resource_kuep_not_found"));
        mvc.perform(get("/fail/conflict")).andExpect(status().isConflict());
        mvc.perform(get("/fail/ticket")).andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("not_authorized"));
        // NotMatchSignatureException is an AuthException yet answers 401 like the ApiException
        // ticket case, and its body carries requestId r5.
        mvc.perform(get("/fail/sign")).andExpect(status().isUnauthorized()).andExpect(jsonPath("$.requestId").value("r5"));
        // InvalidSnException reports 412, checked with isPreconditionFailed.
        mvc.perform(get("/fail/sn")).andExpect(status().isPreconditionFailed()).andExpect(jsonPath("$.errCode").value("invalid_sn"));
        // subclasses the handlers do not name (REST apps' own) answer with their getStatus()
        mvc.perform(get("/fail/own")).andExpect(status().is(418)).andExpect(jsonPath("$.errCode").value("own_error"));
        mvc.perform(get("/fail/ownAuth")).andExpect(status().isBadRequest()).andExpect(jsonPath("$.errCode").value("own_auth_error"));
        mvc.perform(get("/fail/other")).andExpect(status().isInternalServerError()).andExpect(jsonPath("$.message").value("oops"));
    }
}
