/*
 * Stand-in backend (see StubServer), user service area: device (guest) login, password and third-party
 * login, verify codes, register, forgotten and changed passwords. Answers UserLogin as the app reads it.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Accounts {
    /**
     * Session lifetime of 7 days, 604,800,000 ms, added to the issue time in login.
     */
    static final long TOKEN_TTL = 7L * 24 * 3600 * 1000;
    /**
     * Verify-code lifetime of 5 minutes, 300,000 ms, compared with the clock in checkCode.
     */
    static final long CODE_TTL = 5L * 60 * 1000;

    private final StubServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Accounts(StubServer server) {
        this.server = server;
        this.store = server.store;
        // Building one instance registers all eight account routes; every handler reads and
        // changes the shared Store taken from the server.
        server.userApi("POST", "/device/auth", Access.OPEN, this::deviceAuth);
        server.userApi("POST", "/auth/token", Access.OPEN, this::authToken);
        server.userApi("POST", "/user/register/verifycode", Access.OPEN, r -> sendCode(r, false));
        server.userApi("POST", "/user/forget/verifycode", Access.OPEN, r -> sendCode(r, true));
        // This route checks without consuming, so the same code still works afterwards for
        // register or forgetPassword, which consume it.
        server.userApi("POST", "/user/verifycode/valid", Access.OPEN, r -> checkCode(r, false));
        server.userApi("POST", "/user/register", Access.OPEN, this::register);
        server.userApi("POST", "/user/password/forget", Access.OPEN, this::forgetPassword);
        server.userApi("POST", "/user/password/change", Access.USER, this::changePassword);
    }

    /**
     * Anonymous login of a device: one guest account per clientId, signed as hex MD5 of
     * clientId{key}, key = the setting cryptokeys.signKey that the app reads too.
     */
    private Object deviceAuth(Req r) {
        String clientId = r.required("clientId", "缺少设备标识");
        String sign = r.required("sign", "缺少签名");
        // The expected sign is the MD5 of clientId followed by the key in braces, e.g. abc{key}
        // for clientId abc; if the property is unset, string concatenation puts the text null
        // between the braces.
        if (!sign.equals(StubServer.md5(clientId + "{" + System.getProperty("cryptokeys.signKey") + "}"))) {
            throw new ApiError(StubServer.BAD_SIGN, "签名错误");
        }
        Store.User guest = null;
        // Linear scan over all users; if several guests matched, the last one iterated would win.
        for (Store.User u : store.users.values()) {
            if (u.guest && clientId.equals(u.clientId)) {
                guest = u;
            }
        }
        // Only a device's first call creates the guest, so later calls with the same clientId log
        // into the same account, each with a new token.
        if (guest == null) {
            guest = new Store.User();
            guest.id = store.next("user");
            guest.guest = true;
            guest.role = "GUEST";
            guest.clientId = clientId;
            guest.nickname = "游客" + guest.id;
            guest.createTime = System.currentTimeMillis();
            store.users.put(guest.id, guest);
        }
        return login(guest);
    }

    private Object authToken(Req r) {
        // grantType defaults to password when absent.
        String grant = r.param("grantType", "password");
        if ("password".equals(grant)) {
            Store.User u = store.userByPhone(r.param("j_username"));
            // The password is compared as plain text; guest and third-party accounts have no
            // password, so they can never log in this way.
            if (u == null || u.password == null || !u.password.equals(r.param("j_password"))) {
                throw new ApiError(StubServer.FAILED, "用户名或密码错误");
            }
            return login(u);
        }
        if ("third".equals(grant)) {
            String provider = r.required("provider", "缺少登录平台");
            String thirdid = r.required("thirdid", "缺少第三方账号");
            Store.User found = null;
            for (Store.User u : store.users.values()) {
                if (provider.equals(u.provider) && thirdid.equals(u.thirdid)) {
                    found = u;
                }
            }
            // An unknown provider and thirdid pair gets an account on its first login, filled from
            // the optional nickname, headUrl and sex parameters.
            if (found == null) {
                // No phone or password is given, so this account can log in again only through the
                // third grant.
                found = newUser(null, null, r.param("nickname", provider + "用户"));
                found.provider = provider;
                found.thirdid = thirdid;
                found.platform = provider;
                found.headUrl = r.param("headUrl");
                found.sex = r.param("sex", "UNKNOWN");
            }
            return login(found);
        }
        throw new ApiError(StubServer.FAILED, "不支持的登录方式");
    }

    private Object sendCode(Req r, boolean forget) {
        String phone = r.required("phone", "请输入手机号");
        // Only 11-digit numbers starting with 1 pass, e.g. 13800000000; anything else is rejected
        // before any store lookup.
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(StubServer.FAILED, "手机号格式不正确");
        }
        boolean registered = store.userByPhone(phone) != null;
        if (forget && !registered) {
            throw new ApiError(StubServer.FAILED, "该手机号未注册");
        }
        if (!forget && registered) {
            throw new ApiError(StubServer.FAILED, "该手机号已注册");
        }
        Store.VerifyCode code = new Store.VerifyCode();
        // Zero-padded to four digits, so 7 becomes 0007; storing by phone replaces any earlier
        // code for that phone.
        code.code = String.format("%04d", random.nextInt(10000));
        code.expiresAt = System.currentTimeMillis() + CODE_TTL;
        store.verifyCodes.put(phone, code);
        // The code is not in the response; a tester finds it in the server log.
        server.log("verify code for " + phone + ": " + code.code);
        return true;
    }

    /** Checks the code for the phone; when consume is set, a good code is used up. */
    private Object checkCode(Req r, boolean consume) {
        // Falls back to j_username because register and forgetPassword send the phone under that
        // name.
        String phone = r.param("phone", r.param("j_username"));
        Store.VerifyCode code = phone == null ? null : store.verifyCodes.get(phone);
        // A wrong code is rejected before expiry is checked; an expired but correct code gets the
        // expiry message and stays stored.
        if (code == null || !code.code.equals(r.param("verifyCode"))) {
            throw new ApiError(StubServer.FAILED, "验证码错误");
        }
        if (code.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(StubServer.FAILED, "验证码已过期，请重新获取");
        }
        if (consume) {
            // Reached only after both checks pass, so a failed attempt never uses up the code.
            store.verifyCodes.remove(phone);
        }
        return true;
    }

    private Object register(Req r) {
        String phone = r.required("j_username", "请输入手机号");
        String password = r.required("j_password", "请输入密码");
        String nickname = r.required("nickname", "请输入昵称");
        if (store.userByPhone(phone) != null) {
            throw new ApiError(StubServer.FAILED, "该手机号已注册");
        }
        // Runs after the duplicate-phone check and before newUser, so a bad or expired code
        // creates no user.
        checkCode(r, true);
        Store.User u = newUser(phone, password, nickname);
        // An uploaded part named headUrl takes precedence, the last such part winning; the headUrl
        // text parameter is used only when no file set it.
        for (StubServer.Part part : r.files) {
            if ("headUrl".equals(part.name)) {
                u.headUrl = Uploads.store(store, "User", part);
            }
        }
        if (u.headUrl == null) {
            u.headUrl = r.param("headUrl");
        }
        return Users.userJson(store, u, 0);
    }

    private Object forgetPassword(Req r) {
        // The phone is looked up first, so an unknown phone is reported before a missing password
        // or bad code.
        Store.User u = store.userByPhone(r.param("j_username"));
        if (u == null) {
            throw new ApiError(StubServer.FAILED, "该手机号未注册");
        }
        String password = r.required("j_password", "请输入新密码");
        checkCode(r, true);
        u.password = password;
        return true;
    }

    private Object changePassword(Req r) {
        Store.User u = r.me();
        // Users without a password, such as guests and third-party accounts, can never pass this
        // check.
        if (u.password == null || !u.password.equals(r.param("oldPass"))) {
            throw new ApiError(StubServer.FAILED, "原密码错误");
        }
        u.password = r.required("newPass", "请输入新密码");
        return true;
    }

    /**
     * Shared by register and third-party login: phone and telephone get the same value, and
     * platform starts as self, which third login then overwrites.
     */
    private Store.User newUser(String phone, String password, String nickname) {
        Store.User u = new Store.User();
        u.id = store.next("user");
        u.phone = phone;
        u.telephone = phone;
        u.password = password;
        u.platform = "self";
        u.nickname = nickname;
        u.createTime = System.currentTimeMillis();
        store.users.put(u.id, u);
        return u;
    }

    /** Issues a token for the user and answers UserLogin (expiresIn is the expiry time in ms). */
    private JSONObject login(Store.User u) {
        Store.Session s = new Store.Session();
        // A random UUID without its hyphens, 32 hex characters, used as the key of the sessions
        // map.
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.userId = u.id;
        s.expiresAt = System.currentTimeMillis() + TOKEN_TTL;
        store.sessions.put(s.token, s);
        JSONObject login = new JSONObject();
        login.put("principal", Users.userJson(store, u, 0));
        login.put("userDetail", Users.detailJson(store, u));
        login.put("accessToken", s.token);
        // An absolute epoch time, not a duration: a token issued at time t carries t plus
        // 604,800,000.
        login.put("expiresIn", s.expiresAt);
        return login;
    }
}
