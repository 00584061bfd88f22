/*
 * Collects a phone number, an SMS code and a password, and submits them either as a logon/sign-up
 * or as a password reset, depending on the integer "cid" extra. Every text change reruns
 * validateInput and stores the result in formValid, which recolours the submit button and gates
 * submitLogon. The code button sends the phone to codePresenter and starts a 60-second countdown;
 * codeCounting blocks new requests until it ends. Submission sends the form as one encrypted "s"
 * value through logonPresenter, whose success callback saves the returned ids and finishes the
 * activity. Both presenters survive recreation through ComponentRegistry.
 */
package com.ql.fawn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.fawn.ComponentRegistry;
import com.ql.fawn.R;
import com.ql.fawn.bean.TidData;
import com.ql.fawn.callback2.EmptyCallback;
import com.ql.fawn.callback2.TidDetailCallback;
import com.ql.fawn.presenter.StatusPresenter;
import com.ql.fawn.presenter.TidUrlPresenter;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.coder.SCodeUtils;
import com.ql.fawn.utils.constants.AppConstants;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * This activity is the view of both presenters, so onFailure and onWarning handle errors from the
 * code request and from the submit alike.
 */
public class LogonActivity extends BaseActivity implements View.OnClickListener, EmptyCallback, TidDetailCallback {
    private TextView titleText;
    private TextView codeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    private TextView logonButton;
    private RelativeLayout agreementLayout;
    private LinearLayout backLayout;
    /**
     * Sends the SMS code request; its success arrives in onCodeSent.
     */
    private StatusPresenter codePresenter;
    /**
     * Submits the encrypted form; its result arrives in onTidDetailLoaded.
     */
    private TidUrlPresenter logonPresenter;

    // 验证码倒计时
    private CountDownTimer codeTimer;
    // 验证码是否倒计时
    private boolean codeCounting;
    // 表单填写是否合理
    private boolean formValid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logon);

        initViews();
        initPresenters();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.toolbar_title);

        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        agreementLayout.setOnClickListener(this);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_logon_phone);
        phoneInput.addTextChangedListener(new InputWatcher(AppConstants.TYPE_PHONE));

        codeInput = (EditText) findViewById(R.id.et_logon_code);
        codeInput.addTextChangedListener(new InputWatcher(AppConstants.TYPE_CODE));

        pwdInput = (EditText) findViewById(R.id.et_logon_pwd);
        pwdInput.addTextChangedListener(new InputWatcher(AppConstants.TYPE_PASSWORD));

        codeButton = (TextView) findViewById(R.id.tv_get_code);
        codeButton.setOnClickListener(this);

        logonButton = (TextView) findViewById(R.id.tv_logon);
        logonButton.setOnClickListener(this);

        // A missing extra reads as 0. Only 1 switches the labels to the reset texts, but
        // initPresenters treats any value other than 0 as not sign-up, so 2 would keep the logon
        // labels with a non-sign-up presenter.
        int cid = getIntent().getIntExtra("cid", 0);
        if (cid == 1) {
            logonButton.setText(R.string.logon_find_pwd);
            titleText.setText(R.string.login_find_pwd);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenters are kept in the registry so a recreated instance reuses them in
        // initPresenters instead of building new ones. onDestroy removes them only when the
        // activity is really finishing.
        ComponentRegistry.getInstance().register(StatusPresenter.class, codePresenter);
        ComponentRegistry.getInstance().register(TidUrlPresenter.class, logonPresenter);
    }

    private void initPresenters() {
        // A presenter saved by the previous instance is rebound with setView, so a pending
        // response reaches this new activity. A reused logon presenter keeps the sign-up flag it
        // was built with.
        codePresenter = ComponentRegistry.getInstance().get(StatusPresenter.class);
        if (codePresenter != null) {
            codePresenter.setView(this);
        } else {
            codePresenter = new StatusPresenter(this);
        }

        logonPresenter = ComponentRegistry.getInstance().get(TidUrlPresenter.class);
        if (logonPresenter != null) {
            logonPresenter.setView(this);
        } else {
            // True only when "cid" is absent or 0.
            boolean signUp = getIntent().getIntExtra("cid", 0) == 0;
            logonPresenter = new TidUrlPresenter(this, signUp);
        }
    }

    private void requestSmsCode() {
        // While a countdown runs, taps are ignored silently, with no toast.
        if (!codeCounting) {
            // Cancelling any earlier timer keeps at most one timer writing to codeButton.
            if (codeTimer != null) {
                codeTimer.cancel();
            }

            String phone = phoneInput.getText().toString().trim();
            // On an invalid phone nothing is sent and no timer starts, so the button stays active
            // for another try.
            if (!StringUtils.isPhone(phone)) {
                ToastUtils.showShortToast(this, getString(R.string.logon_input_phone));
            } else {
                Map<String, String> params = new ArrayMap<>();
                params.put("phone", phone);
                codePresenter.load(params);

                // The timer runs 60,000 ms and ticks every 1,000 ms. Integer division truncates,
                // so 59,400 ms left shows as 59.
                codeTimer = new CountDownTimer(60000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        codeButton.setText(String.format(getResources().getString(R.string.logon_code_time), String.valueOf
                                (millisUntilFinished / 1000)));
                        codeButton.setTextColor(getResources().getColor(R.color.disableButtonColor));
                        codeButton.setBackgroundResource(R.drawable.bg_rectangle_border_gray_code);
                    }

                    @Override
                    public void onFinish() {
                        codeButton.setText(getResources().getString(R.string.logon_get_code_again));
                        codeButton.setTextColor(getResources().getColor(R.color.dominantColor));
                        codeButton.setBackgroundResource(R.drawable.bg_rectangle_border_red_code);
                        // This is the only place the flag is cleared, so the button unlocks only
                        // when the countdown ends or a new instance starts.
                        codeCounting = false;
                    }
                };

                codeTimer.start();
                codeCounting = true;
            }
        }
    }

    // 验证输入是否合理
    private boolean validateInput() {
        // Checks run in order and only the first failure is logged. The phone must be exactly 11
        // characters of any kind, and the code must have at least 5. The password only has to be
        // non-empty here; checkPassword applies the length and character rules at submit.
        boolean isValid = false;
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();

        if (StringUtils.isEmpty(phone)) {
            Logger.debug(className, "phone is empty!");
        } else if (phone.length() != 11) {
            Logger.debug(className, "phone length should be 11, current length is " + phone.length());
        } else if (StringUtils.isEmpty(code) || code.length() < 5) {
            Logger.debug(className, "code is empty!");
        } else if (StringUtils.isEmpty(pwd)) {
            Logger.debug(className, "pwd is empty");
        } else {
            isValid = true;
        }

        return isValid;
    }

    private void submitLogon() {
        // formValid reflects the last edit. checkPassword shows a toast for a bad length, but a
        // character mismatch just returns false, so the tap does nothing visible.
        if (formValid && checkPassword()) {
            String encryptedParams = buildLogonParams();
            Map<String, String> paramsMap = new ArrayMap<>();
            // Only the encrypted string is sent, under the single key "s".
            paramsMap.put("s", encryptedParams);
            logonPresenter.load(paramsMap);
        }
    }

    private String buildLogonParams() {
        Map<String, String> logonParams = new ArrayMap<>();
        logonParams.put("phone", phoneInput.getText().toString().trim());
        logonParams.put("code", codeInput.getText().toString().trim());
        // The password is not trimmed, so it matches what checkPassword validated.
        logonParams.put("pwd", pwdInput.getText().toString());
        logonParams.put("cne", AppUtils.getChannel(this));
        // A new random 4-character key and sid are made on every submit and passed to
        // SCodeUtils.encrypt with the field map.
        String encryptionKey = StringUtils.randomString(4);
        String sid = StringUtils.randomString(4);
        return SCodeUtils.encrypt(SCodeUtils.EncryptionMethod.kEncryptTypeXXTEA.getValue(), logonParams, sid, encryptionKey);
    }

    /**
     * 密码检验（6-16位字符）
     */
    private boolean checkPassword() {
        boolean res = false;

        String pwd = pwdInput.getText().toString();
        int pwdLen = pwd.length();

        // Example: "abc12" is 5 characters and gets the short toast. "abc 1234" is 8 characters
        // and reaches the pattern, which rejects the space.
        if (pwdLen < 6) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.logon_pwd_toast06));
        } else if (pwdLen > 16) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.logon_pwd_toast16));
        } else {
            // Pattern.matches must match the whole string, so one character outside the set fails
            // the check. The set is ASCII letters, digits and a fixed list of punctuation.
            res = Pattern.matches("([A-Z]|[a-z]|[0-9]|[-/:;()!@#$%^&*?,.\u3002\u201d\u201c_]){6,16}", pwd);
        }

        return res;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back closes through the stack manager and sets no result.
                ActivityStackManager.getInstance().finishCurrentActivity();
                break;
            case R.id.tv_get_code:
                requestSmsCode();
                break;
            case R.id.rl_agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(AppConstants.EXTRA_WEB_TITLE, getResources().getString(R.string.logon_agreement));
                intent.putExtra(AppConstants.EXTRA_WEB_URL, "http://agreement.example/pages/agreement.html");
                startActivity(intent);
                break;
            case R.id.tv_logon:
                submitLogon();
                break;
        }
    }

    @Override
    public void onCodeSent() {
        Logger.debug(className, "onGetCode()");
    }

    @Override
    public void onTidDetailLoaded(TidData tidData) {
        // The password-reset flow can deliver null data; saveLogonData tells the two cases apart,
        // and the activity finishes either way.
        saveLogonData(tidData);

        ActivityStackManager.getInstance().finishCurrentActivity();
    }

    // 保存登录信息
    private void saveLogonData(TidData tidData) {
        // Non-null data means a logon: the phone, the logged-in flag, tid and stid are stored, and
        // the result code is 2019. Null data stores nothing, sets result 2018 and shows the
        // reset-success toast.
        if (tidData != null) {
            PreferenceStore preferences = PreferenceStore.getInstance(this);

            // The phone is read from the field when the response arrives, not captured when the
            // form was submitted.
            String userMobile = phoneInput.getText().toString().trim();
            Logger.debug(className, "phone = " + userMobile);
            preferences.putString(PreferenceStore.USER_PHONE, userMobile);
            preferences.putBoolean(PreferenceStore.IS_LOGIN, true);

            preferences.putString(PreferenceStore.USER_TID, tidData.getTid());
            preferences.putString(PreferenceStore.USER_STID, tidData.getStid());

            setResult(2019);
            ToastUtils.showShortToast(this, getString(R.string.logon_success));
        } else {
            setResult(2018);
            ToastUtils.showShortToast(this, getString(R.string.logon_find_pwd_success));
        }
    }

    @Override
    public void onFailure(String message, int requestType) {
        // Failures show the message passed in, while warnings show a fixed logon-failed text.
        ToastUtils.showShortToast(this, message);
    }

    @Override
    public void onWarning(String message, int requestType) {
        ToastUtils.showShortToast(this, getString(R.string.logon_failed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops its ticks from touching the views of a destroyed activity.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }

        // isFinishing is false when the activity is destroyed to be recreated, so the registry
        // entries are kept for initPresenters in the next instance.
        if (isFinishing()) {
            ComponentRegistry.getInstance().unregister(TidUrlPresenter.class);
            ComponentRegistry.getInstance().unregister(StatusPresenter.class);
        }
    }

    /**
     * watcherId is stored but not read. Each watcher revalidates all three fields, whichever one
     * changed.
     */
    class InputWatcher implements TextWatcher {
        private int watcherId;

        public InputWatcher(int id) {
            watcherId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Revalidates on every character change, so the button colour always follows the
            // current field contents.
            formValid = validateInput();
            Logger.debug(className, formValid + "");
            if (formValid) {
                logonButton.setBackgroundResource(R.drawable.selector_rectangle_btn_red);
            } else {
                logonButton.setBackgroundResource(R.drawable.bg_rectangle_gray_btn);
            }
        }
    }
}
