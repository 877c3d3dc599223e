/*
 * Calls MerchantModel's requests directly against the server and checks the decoded answers.
 * Asking for an SMS code returns a sendId. Logging in with the code the server recorded returns a
 * token, and once that token is stored in preferences a user request comes back with the seeded
 * phone. call wraps each request in an observer that records either the answer or the failure text
 * and waits until one of them arrives. A wrong captcha must reach onFailure with the server's
 * message.
 */
package com.cylenex.spkitty.merchant.api;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.entity.home.DataTxtMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MerchantModelTest extends AppTestCase {

    private static final String PHONE = "13800138000";

    /**
     * login picks login_server, otherwise sendPhoneCode; failure is passed in so the caller can
     * read it afterwards, and the method returns null when the request ended in onFailure.
     */
    private DataTxtMessageEntity call(boolean login, Map<String, Object> map, AtomicReference<String> failure) {
        AtomicReference<DataTxtMessageEntity> answer = new AtomicReference<>();
        BaseApiObserver<DataTxtMessageEntity> observer = new BaseApiObserver<DataTxtMessageEntity>() {
            @Override
            public void onSuccess(DataTxtMessageEntity value) {
                answer.set(value);
            }

            @Override
            public void onFailure(String errMsg) {
                failure.set(errMsg);
            }
        };
        if (login) {
            new MerchantModel().login_server(map, observer);
        } else {
            new MerchantModel().sendPhoneCode(map, observer);
        }
        // The request finishes in one of two ways, so the wait ends on whichever callback fired
        // first.
        waitUntil(() -> answer.get() != null || failure.get() != null);
        return answer.get();
    }

    private String sendCode(AtomicReference<String> failure) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", PHONE);
        // The data of the send-code answer is the sendId that the login request needs.
        return call(false, map, failure).getData();
    }

    @Test
    public void smsCodeAndLoginComeBackAsDataTxtMessageEntityAndTheTokenTravels() {
        AtomicReference<String> failure = new AtomicReference<>();
        String sendId = sendCode(failure);
        Map<String, Object> map = new HashMap<>();
        map.put("sendId", sendId);
        // The captcha is the code the server stored for this phone, which is what the SMS would
        // carry.
        map.put("captcha", server.lastSmsCode(PHONE));
        DataTxtMessageEntity login = call(true, map, failure);
        // 200 is the success code in the login answer, and its data holds the token.
        assertEquals(200, login.getCode());
        assertFalse(login.getData().isEmpty());

        // the header listener of MyApplicaition hands the stored token to every request
        PreferenceHelper.saveStringData("token", login.getData());
        AtomicReference<UserMessageEntity> user = new AtomicReference<>();
        // Only onSuccess is overridden, so if the request fails the wait below runs out its ten
        // seconds and fails.
        new MerchantModel().getUserMessage(new HashMap<>(), new BaseApiObserver<UserMessageEntity>() {
            @Override
            public void onSuccess(UserMessageEntity value) {
                user.set(value);
            }
        });
        waitUntil(() -> user.get() != null);
        assertEquals(PHONE, user.get().getData().getPhone());
    }

    @Test
    public void aWrongCaptchaReachesOnFailureWithTheServersMessage() {
        AtomicReference<String> failure = new AtomicReference<>();
        Map<String, Object> map = new HashMap<>();
        map.put("sendId", sendCode(failure));
        // The captcha always differs from the stored code: for example, if the stored code is
        // 000000 it sends 111111, otherwise 000000.
        map.put("captcha", "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        call(true, map, failure);
        // The expected text is the server's wrong-captcha message, passed through unchanged.
        assertEquals("验证码错误", failure.get());
    }
}
