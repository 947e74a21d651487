package app.so.clock.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AdapterView;

import app.so.clock.android.R;
import app.so.clock.android.account.BakMainActivity;
import app.so.clock.android.blog.NotesTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and register, reached from the account book's settings. */
public class LoginTest extends NotesTestBase {

    static SharedPreferences prefs() {
        // The "config" file holds the login state: UserCode, IsLogin, UserNo and Apktoken.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    static UserLoginActivity openLogin() {
        BakMainActivity settings = Robolectric.buildActivity(BakMainActivity.class).setup().get();
        tapItem((AdapterView<?>) settings.findViewById(R.id.com_listview), "用户登录");
        // A confirmation dialog comes first; only its positive button opens the login screen.
        assertEquals("确定登录", latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        return started(settings, UserLoginActivity.class);
    }

    static void fill(Activity a, String no, String pwd) {
        setText(a, R.id.edit_login_phone_num, no);
        setText(a, R.id.edit_login_password, pwd);
    }

    @Test
    public void registerThroughTheAppThenLogIn() throws Exception {
        UserLoginActivity login = openLogin();
        click(login, R.id.btn_user_regist);
        UserRegisterActivity reg = started(login, UserRegisterActivity.class);
        fill(reg, "reader01", "secret1");
        clickAndWait(reg, R.id.btn_member_regist);
        assertTrue(reg.isFinishing());
        // Registration reports success with result code 1, not RESULT_OK.
        assertEquals(1, shadowOf(reg).getResultCode());
        String code = prefs().getString("UserCode", "");
        assertFalse(code.isEmpty());
        assertTrue(prefs().getBoolean("IsLogin", false));
        assertEquals("reader01", prefs().getString("UserNo", ""));
        // Delivered by hand. The login screen finishes when registration returns 1.
        shadowOf(login).receiveResult(new Intent(login, UserRegisterActivity.class), 1, null);
        assertTrue(login.isFinishing());

        // the same account cannot be registered twice
        reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        fill(reg, "reader01", "other12");
        clickAndWait(reg, R.id.btn_member_regist);
        assertEquals("账号已经存在", latestMessage());

        // a new login screen is filled from the stored account
        prefs().edit().remove("UserCode").remove("Apktoken").commit();
        login = openLogin();
        assertEquals("reader01", text(login, R.id.edit_login_phone_num));
        assertEquals("secret1", text(login, R.id.edit_login_password));
        clickAndWait(login, R.id.btn_member_login);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(code, prefs().getString("UserCode", ""));
        assertFalse(prefs().getString("Apktoken", "").isEmpty());
    }

    @Test
    public void loginRefusesBadFieldsWrongPasswordAndUnknownAccount() throws Exception {
        UserLoginActivity login = openLogin();
        // Each row is account, password and expected message. A blank account counts as empty, the
        // account needs 5 or more characters and the password 6 or more.
        String[][] cases = {
                {" ", "secret1", "账号不能为空"},
                {"reader02", "", "密码不能为空"},
                {"abcd", "secret1", "账号不能少于5位"},
                {"reader02", "12345", "密码不能少于6位"},
        };
        for (String[] c : cases) {
            // Reset so latestMessage reads this case's dialog, not the previous one.
            ShadowAlertDialog.reset();
            fill(login, c[0], c[1]);
            clickAndWait(login, R.id.btn_member_login);
            assertEquals(c[2], latestMessage());
        }
        fill(login, "reader02", "secret2");
        clickAndWait(login, R.id.btn_member_login);
        assertEquals("账号不存在", latestMessage());

        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        fill(reg, "reader02", "secret2");
        clickAndWait(reg, R.id.btn_member_regist);
        // Registering also logs in; clearing the preferences leaves a known account with no
        // session for the next login.
        prefs().edit().clear().commit();

        fill(login, "reader02", "secret9");
        clickAndWait(login, R.id.btn_member_login);
        assertEquals("密码错误", latestMessage());
        assertFalse(login.isFinishing());
        // A wrong password leaves no session behind.
        assertEquals("", prefs().getString("UserCode", ""));
        assertFalse(prefs().getBoolean("IsLogin", false));
    }
}
