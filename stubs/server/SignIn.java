/*
 * Stands in for: the sign-in server of the login SDK (app/login/core/base/net/NetworkClient: JSON
 * POSTs to login/..., one path per request class, body = the request bean's fields; answers are
 * flat BaseResponse beans {errno, errmsg, ...} with login data under "data"). A plain stand-in:
 * users kept in memory by cell (created at the first code sign-in), an SMS code printed to the
 * log instead of sent, tokens it issues. A user with a password signs in by password (login_type 2);
 * after a wrong password the next password sign-in asks for a captcha (41002), which always passes;
 * so does the next code sent after a wrong code.
 * A user with an e-mail on file confirms it after the SMS code (41012) to sign in or reset the password.
 * The real-name page (login/identity/page, a plain form) sends name and id number to
 * login/identity/submit; login/identity/status then answers status 0 (verified) for that user, and a
 * code sign-in that carries an id number must match it (41010 otherwise), as must a name that a
 * forgot-password request carries.
 * errno 41001 (wrong code) is a value the clients treat as "any other error" (toast).
 */
package stubs.server;

import static stubs.server.StandInServer.map;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

final class SignIn {

    static final class User {
        long uid;
        String cell;
        String password;
        String email;
        boolean captchaDue;
        String idNo;
        String name;
        String takeConfirmed;
        final java.util.Set<String> bound = new java.util.TreeSet<>();
    }

    /** The real-name page: a form for the name and the id number of the user whose token it was opened with. */
    static String identityPage(String token) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Real name</title></head><body>"
                + "<form method=\"post\" action=\"submit\"><input type=\"hidden\" name=\"token\" value=\""
                + (token == null ? "" : token.replaceAll("[^\\w-]", "")) + "\">"
                + "<p>Name <input name=\"name\"></p><p>Id number <input name=\"id_no\"></p>"
                + "<p><button type=\"submit\">Submit</button></p></form></body></html>";
    }

    private final Map<String, User> byCell = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> captchaCells = new HashSet<>();
    private final Map<String, String> faceSessions = new HashMap<>();
    private final Random random = new Random();
    private long nextUid = 1001;
    private int nextToken = 1;

    void addRoutes(Map<String, Function<StandInServer.Req, Object>> routes) {
        routes.put("login/gatekeeper", this::gatekeeper);
        routes.put("login/code/send", this::sendCode);
        routes.put("login/signin/code", this::signInByCode);
        routes.put("login/signin/password", this::signInByPassword);
        routes.put("login/signin/face", this::signInByFace);
        routes.put("login/captcha/verify", this::verifyCaptcha);
        routes.put("login/password/forget", this::forgetPassword);
        routes.put("login/password/set", this::setPassword);
        routes.put("login/password/reset", this::resetPassword);
        routes.put("login/cell/change", this::changeCell);
        routes.put("login/code/verify", this::verifyCode);
        routes.put("login/identity/get", this::identity);
        routes.put("login/identity/status", this::identityStatus);
        routes.put("login/identity/submit", this::identitySubmit);
        routes.put("login/email/set", this::setEmail);
        routes.put("login/account/delete", this::deleteAccount);
        routes.put("login/auth/list", this::authList);
        routes.put("login/auth/update", this::authUpdate);
        routes.put("login/token/refresh", this::refreshToken);
        routes.put("login/signoff", this::signOff);
    }

    /** The uid a token was issued to, 0 for none. */
    synchronized long uidOf(String token) {
        User u = token == null ? null : byToken.get(token);
        return u == null ? 0 : u.uid;
    }

    synchronized String smsCode(String cell) {
        return codes.get(cell);
    }

    // ---------------------------------------------------------------- calls

    private Object gatekeeper(StandInServer.Req r) {
        if (empty(r.j("cell"))) {
            return error(1, "Please enter a phone number");
        }
        User u = byCell.get(r.j("cell"));
        int loginType = u != null && u.password != null ? 2 : 1;
        return map("errno", 0, "errmsg", "ok", "data", map("role", 1, "login_type", loginType, "user_type", 1));
    }

    private synchronized Object sendCode(StandInServer.Req r) {
        String cell = r.j("cell");
        if (captchaCells.contains(cell)) {
            return error(41002, "Please complete the captcha");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(cell, code);
        System.out.println("[stand-in sign-in] SMS code for " + cell + ": " + code);
        int type = "2".equals(r.j("code_type")) ? 2 : 0;
        return map("errno", 0, "errmsg", "ok", "code_type", type, "prompt", "Code sent to " + mask(cell),
                "support_voice", false);
    }

    private synchronized Object signInByCode(StandInServer.Req r) {
        String cell = r.j("cell");
        if (!codeOk(cell, r.j("code"))) {
            captchaCells.add(cell);
            return wrongCode();
        }
        if (!emailOk(byCell.get(cell), r.j("email"))) {
            return error(41012, "Please confirm the account's e-mail");
        }
        User known = byCell.get(cell);
        if (!empty(r.j("id_no")) && (known == null || !r.j("id_no").equals(known.idNo))) {
            return error(41010, "Name or id number does not match");
        }
        return loggedIn(userFor(cell));
    }

    private synchronized Object signInByPassword(StandInServer.Req r) {
        User u = byCell.get(r.j("cell"));
        if (u != null && u.captchaDue) {
            return error(41002, "Please complete the captcha");
        }
        if (u == null || u.password == null || !u.password.equals(r.j("password"))) {
            if (u != null) {
                u.captchaDue = true;
            }
            return error(41020, "Wrong phone number or password");
        }
        return loggedIn(u);
    }

    private synchronized Object verifyCaptcha(StandInServer.Req r) {
        captchaCells.remove(r.j("cell"));
        User u = byCell.get(r.j("cell"));
        if (u != null) {
            u.captchaDue = false;
        }
        return map("errno", 0, "errmsg", "ok");
    }

    /**
     * No session yet: hand off to face check (41030), or, for a number with no account, sign in
     * with a code (41000); with a session issued for the cell or a right code: signed in.
     */
    private synchronized Object signInByFace(StandInServer.Req r) {
        String cell = r.j("cell");
        String session = r.j("session_id");
        if (empty(session) && empty(r.j("code")) && !byCell.containsKey(cell)) {
            return error(41000, "Please sign in with a code");
        }
        if (empty(session) && empty(r.j("code"))) {
            session = "face-" + nextToken++;
            faceSessions.put(session, cell);
            Map<String, Object> m = error(41030, "Face check needed");
            m.put("access_token", "face-token-" + session);
            m.put("session_id", session);
            return m;
        }
        if (cell != null && cell.equals(faceSessions.get(session)) || codeOk(cell, r.j("code"))) {
            return loggedIn(userFor(cell));
        }
        return error(41000, "Please sign in with a code");
    }

    /** Without new_password: go set one (41004); with it: store it and sign in. */
    private synchronized Object forgetPassword(StandInServer.Req r) {
        String cell = r.j("cell");
        if (!empty(r.j("code")) && !codeOk(cell, r.j("code"))) {
            return wrongCode();
        }
        if (!emailOk(byCell.get(cell), r.j("email"))) {
            return error(41012, "Please confirm the account's e-mail");
        }
        User known = byCell.get(cell);
        if (!empty(r.j("name")) && (known == null || !r.j("name").equals(known.name))) {
            return error(41010, "Name or id number does not match");
        }
        if (empty(r.j("new_password"))) {
            return error(41004, "Please set a new password");
        }
        User u = userFor(cell);
        u.password = r.j("new_password");
        if (!empty(r.j("email"))) {
            u.email = r.j("email");
        }
        return loggedIn(u);
    }

    private synchronized Object setPassword(StandInServer.Req r) {
        User u = user(r);
        if (u == null || empty(r.j("new_password"))) {
            return error(1, "Unknown account");
        }
        u.password = r.j("new_password");
        return map("errno", 0, "errmsg", "ok");
    }

    private synchronized Object resetPassword(StandInServer.Req r) {
        User u = user(r);
        if (u == null || empty(r.j("new_password"))) {
            return error(1, "Unknown account");
        }
        if (u.password != null && !u.password.equals(r.j("password"))) {
            return error(41020, "Wrong password");
        }
        u.password = r.j("new_password");
        return map("errno", 0, "errmsg", "ok");
    }

    /**
     * Without new_code: ask for the new cell's code (41019), or, when another account holds the
     * number, show what taking it means (41018). With it: move the account; a number another
     * account holds is taken only once the user confirmed (41017 first).
     */
    private synchronized Object changeCell(StandInServer.Req r) {
        String newCell = r.j("new_cell");
        User u = byToken.get(r.j("token"));
        if (u == null) {
            u = byCell.get(r.j("cell"));
        }
        User holder = byCell.get(newCell);
        boolean taken = holder != null && holder != u;
        if (empty(r.j("new_code"))) {
            if (taken) {
                Map<String, Object> m = error(41018, "The number belongs to another account");
                m.put("data", map("prompt", map("title", "This number has an account", "subTitle",
                        "That account will lose the number", "btnStr", "Change", "contents", List.of())));
                return m;
            }
            return error(41019, "Please verify the new number");
        }
        if (!codeOk(newCell, r.j("new_code"))) {
            return wrongCode();
        }
        if (u == null) {
            return error(1, "Unknown account");
        }
        if (taken && !newCell.equals(u.takeConfirmed)) {
            u.takeConfirmed = newCell;
            Map<String, Object> m = error(41017, "Confirm taking the number");
            m.put("text", "The account of " + mask(newCell) + " will lose this number.");
            return m;
        }
        if (taken) {
            holder.cell = null;
        }
        byCell.remove(u.cell);
        u.cell = newCell;
        byCell.put(newCell, u);
        return map("errno", 0, "errmsg", "ok");
    }

    private synchronized Object verifyCode(StandInServer.Req r) {
        if (!codeOk(r.j("cell"), r.j("code"))) {
            return wrongCode();
        }
        return map("errno", 0, "errmsg", "ok", "access_token", "verified-" + nextToken++);
    }

    private synchronized Object identity(StandInServer.Req r) {
        if (!byCell.containsKey(r.j("cell"))) {
            return error(41009, "No account for this number");
        }
        return map("errno", 0, "errmsg", "ok");
    }

    private synchronized Object identityStatus(StandInServer.Req r) {
        User u = byToken.get(r.j("ticket"));
        if (u == null) {
            return error(1, "Unknown account");
        }
        return map("errno", 0, "errmsg", "ok", "status", u.idNo != null ? 0 : 1);
    }

    /** The real-name page's form: the token's user is verified with that id number. */
    private synchronized Object identitySubmit(StandInServer.Req r) {
        User u = byToken.get(r.p("token"));
        if (u == null || empty(r.p("name")) || empty(r.p("id_no"))) {
            return error(1, "Please enter your name and id number");
        }
        u.idNo = r.p("id_no");
        u.name = r.p("name");
        return map("errno", 0, "errmsg", "ok");
    }

    /** The channels a user can bind ("wechat") with state 1 where bound. */
    private synchronized Object authList(StandInServer.Req r) {
        User u = byToken.get(r.j("ticket"));
        if (u == null) {
            return error(1, "Unknown account");
        }
        return map("errno", 0, "errmsg", "ok", "data", List.of(map("auth_channel", "wechat", "state",
                u.bound.contains("wechat") ? 1 : 0)));
    }

    /** method "unbind" drops the channel; a bind carries the channel's id_token. */
    private synchronized Object authUpdate(StandInServer.Req r) {
        User u = byToken.get(r.j("ticket"));
        if (u == null || empty(r.j("auth_channel"))) {
            return error(1, "Unknown account");
        }
        if ("unbind".equals(r.j("method"))) {
            u.bound.remove(r.j("auth_channel"));
        } else if (!empty(r.j("id_token"))) {
            u.bound.add(r.j("auth_channel"));
        } else {
            return error(1, "No authorization");
        }
        return map("errno", 0, "errmsg", "ok");
    }

    private synchronized Object setEmail(StandInServer.Req r) {
        User u = byToken.get(r.j("ticket"));
        if (u != null) {
            u.email = r.j("new_email");
        }
        return map("errno", 0, "errmsg", "ok", "email", r.j("new_email"));
    }

    /** Users that can't be deleted now (a trip in progress); asked outside this object's lock. */
    java.util.function.LongPredicate busy = uid -> false;

    /**
     * Without a code: show what deleting means (41000), or why it can't be done now (41006); with the
     * right code: delete the user.
     */
    private Object deleteAccount(StandInServer.Req r) {
        long uid;
        synchronized (this) {
            User u = byCell.get(r.j("cell"));
            uid = u == null ? 0 : u.uid;
        }
        if (empty(r.j("code")) && uid != 0 && busy.test(uid)) {
            Map<String, Object> m = error(41006, "The account can't be deleted now");
            m.put("data", map("warning", "Finish your trip first.", "error_contents",
                    List.of(map("type", 0, "msg", "You have a trip in progress.", "tag", "trip"))));
            return m;
        }
        return deleteChecked(r);
    }

    private synchronized Object deleteChecked(StandInServer.Req r) {
        String cell = r.j("cell");
        if (empty(r.j("code"))) {
            Map<String, Object> m = error(41000, "Confirm deleting the account");
            m.put("data", map("sub_title", "Delete account", "warning", "Deleting cannot be undone.",
                    "delete_contents", List.of(map("type", 0, "msg", "Your trips and bills will be removed.",
                            "tag", "trips"))));
            return m;
        }
        if (!codeOk(cell, r.j("code"))) {
            return wrongCode();
        }
        User u = byCell.remove(cell);
        if (u != null) {
            byToken.values().removeIf(x -> x == u);
        }
        return map("errno", 0, "errmsg", "ok");
    }

    private synchronized Object refreshToken(StandInServer.Req r) {
        User u = byToken.get(r.j("token"));
        if (u == null) {
            return error(1, "Unknown token");
        }
        return map("errno", 0, "errmsg", "ok", "data", map("token", issue(u)));
    }

    private synchronized Object signOff(StandInServer.Req r) {
        byToken.remove(r.j("token"));
        return map("errno", 0, "errmsg", "ok");
    }

    // ---------------------------------------------------------------- helpers

    private User userFor(String cell) {
        return byCell.computeIfAbsent(cell, c -> {
            User u = new User();
            u.uid = nextUid++;
            u.cell = c;
            System.out.println("[stand-in sign-in] new user " + u.uid + " for " + c);
            return u;
        });
    }

    /** The user named by ticket (a token this server issued), else by cell. */
    private User user(StandInServer.Req r) {
        User u = byToken.get(r.j("ticket"));
        return u != null ? u : byCell.get(r.j("cell"));
    }

    private String issue(User u) {
        String token = "t" + u.uid + "-" + nextToken++;
        byToken.put(token, u);
        return token;
    }

    private Map<String, Object> loggedIn(User u) {
        return map("errno", 0, "errmsg", "ok", "data", map("uid", u.uid, "token", issue(u), "role", 1,
                "cell", u.cell, "country_calling_code", "+86", "country_id", 156));
    }

    private boolean codeOk(String cell, String code) {
        return code != null && code.equals(codes.get(cell));
    }

    private static boolean emailOk(User u, String email) {
        return u == null || u.email == null || u.email.equalsIgnoreCase(email);
    }

    private static Map<String, Object> wrongCode() {
        return error(41001, "Wrong verification code");
    }

    private static Map<String, Object> error(int errno, String errmsg) {
        return map("errno", errno, "errmsg", errmsg);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String mask(String cell) {
        return cell != null && cell.length() >= 7 ? cell.substring(0, 3) + "****" + cell.substring(cell.length() - 4) : cell;
    }
}
