/*
 * Logs a user in with phone and password. submitLogin packs both fields into one encrypted "s"
 * parameter for TidDataPresenter. Its onTidLoaded reply stores phone, login flag, tid and stid in
 * PreferenceStore, then returns RESULT_LOGGED_IN. Sign-up and password recovery open LogonActivity
 * for a result, and a RESULT_LOGGED_IN coming back from there is passed straight on. Failures and
 * warnings only toast and leave the form as typed, so the user can try again.
 */
package com.ql.fawn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;

import com.ql.fawn.R;
import com.ql.fawn.bean.TidData;
import com.ql.fawn.callback2.TidCallback;
import com.ql.fawn.presenter.TidDataPresenter;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.coder.SCodeUtils;

import java.util.Map;

/**
 * 登录：手机号 + 密码。登录成功（或在注册页注册成功）后保存登录信息，以 2019 作为结果返回。
 * 注册和找回密码都进入 LogonActivity（"cid" 0 / 1）。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TidCallback {
    // 注册 / 找回密码页的请求码
    private static final int REQUEST_LOGON = 2003;
    // 已登录的结果码，与 LogonActivity 注册成功时相同
    private static final int RESULT_LOGGED_IN = 2019;

    private EditText phoneInput;
    private EditText pwdInput;
    /**
     * Created in onCreate after initViews; its replies come back through this activity's
     * TidCallback methods.
     */
    private TidDataPresenter loginPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
        loginPresenter = new TidDataPresenter(this);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_login_signup).setOnClickListener(this);
        findViewById(R.id.tv_login_find_pwd).setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_login_phone);
        pwdInput = (EditText) findViewById(R.id.et_login_pwd);
    }

    /**
     * 手机号和密码与注册时一样加密成一个参数 "s" 发送。
     */
    private void submitLogin() {
        Map<String, String> loginParams = new ArrayMap<>();
        // The phone is trimmed but the password is sent exactly as typed, so leading or trailing
        // spaces stay part of it.
        loginParams.put("phone", phoneInput.getText().toString().trim());
        loginParams.put("pwd", pwdInput.getText().toString());
        // Both the key and the sid are new 4-character random strings on every tap, and both go
        // into SCodeUtils.encrypt along with the fields.
        String encryptionKey = StringUtils.randomString(4);
        String sid = StringUtils.randomString(4);

        Map<String, String> params = new ArrayMap<>();
        params.put("s", SCodeUtils.encrypt(SCodeUtils.EncryptionMethod.kEncryptTypeXXTEA.getValue(), loginParams, sid,
                encryptionKey));
        loginPresenter.load(params);
    }

    /**
     * cid picks LogonActivity's mode: 0 from the sign-up link, 1 from find-password. Either way
     * the result returns to onActivityResult under REQUEST_LOGON.
     */
    private void openLogon(int cid) {
        Intent intent = new Intent(this, LogonActivity.class);
        intent.putExtra("cid", cid);
        startActivityForResult(intent, REQUEST_LOGON);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Closes the activity on top of ActivityStackManager's stack instead of calling
                // finish() here, and sets no result.
                ActivityStackManager.getInstance().finishCurrentActivity();
                break;
            case R.id.tv_login:
                submitLogin();
                break;
            case R.id.tv_login_signup:
                openLogon(0);
                break;
            case R.id.tv_login_find_pwd:
                openLogon(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功时 LogonActivity 已保存登录信息，直接把登录结果交给调用者。找回密码（2018）后留在本页重新登录。
        if (requestCode == REQUEST_LOGON && resultCode == RESULT_LOGGED_IN) {
            setResult(RESULT_LOGGED_IN);
            finish();
        }
    }

    @Override
    public void onTidLoaded(TidData tidData) {
        // 保存登录信息（与 LogonActivity 相同的键）
        PreferenceStore preferences = PreferenceStore.getInstance(this);
        // The phone is read from the input again when the reply arrives, so it records whatever
        // the field holds at that moment.
        preferences.putString(PreferenceStore.USER_PHONE, phoneInput.getText().toString().trim());
        preferences.putBoolean(PreferenceStore.IS_LOGIN, true);
        preferences.putString(PreferenceStore.USER_TID, tidData.getTid());
        preferences.putString(PreferenceStore.USER_STID, tidData.getStid());

        // Set before finish() so the caller's onActivityResult sees the same code the sign-up path
        // forwards.
        setResult(RESULT_LOGGED_IN);
        ToastUtils.showShortToast(this, getString(R.string.login_success));
        finish();
    }

    @Override
    public void onFailure(String message, int requestType) {
        ToastUtils.showShortToast(this, message);
    }

    @Override
    public void onWarning(String message, int requestType) {
        ToastUtils.showShortToast(this, message);
    }
}
