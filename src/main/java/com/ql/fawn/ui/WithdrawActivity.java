/*
 * Sends a withdrawal request. submit gathers the stored stid, the chosen method and the three
 * typed fields into one map for WithdrawPresenter. The reply shows its status in
 * tv_withdraw_result along with a success toast. Errors only toast, and the form keeps its
 * contents so the user can edit and send again.
 */
package com.ql.fawn.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.bean.WithdrawData;
import com.ql.fawn.callback2.WithdrawCallback;
import com.ql.fawn.presenter.WithdrawPresenter;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.ToastUtils;

import java.util.Map;

/**
 * 提现：选择提现方式，填写金额、收款账号和姓名后提交。
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener, WithdrawCallback {

    private RadioGroup typeGroup;
    private EditText moneyInput;
    private EditText accountInput;
    private EditText nameInput;
    private TextView resultView;
    /**
     * Made in onCreate after initViews; its replies arrive through the WithdrawCallback methods
     * here.
     */
    private WithdrawPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        initViews();
        presenter = new WithdrawPresenter(this);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.withdraw_title);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_withdraw_submit).setOnClickListener(this);

        typeGroup = (RadioGroup) findViewById(R.id.rg_withdraw_type);
        moneyInput = (EditText) findViewById(R.id.et_withdraw_money);
        accountInput = (EditText) findViewById(R.id.et_withdraw_account);
        nameInput = (EditText) findViewById(R.id.et_withdraw_name);
        resultView = (TextView) findViewById(R.id.tv_withdraw_result);
    }

    // 字段按填写内容原样提交，由服务器校验
    private void submit() {
        Map<String, String> params = new ArrayMap<>();
        params.put("stid", PreferenceStore.getInstance(this).getString(PreferenceStore.USER_STID));
        // 1 支付宝，2 银行卡
        params.put("type", typeGroup.getCheckedRadioButtonId() == R.id.rb_withdraw_bank ? "2" : "1");
        // The amount is sent as text with no parsing here, so the server gets exactly what was
        // typed minus surrounding spaces.
        params.put("money", moneyInput.getText().toString().trim());
        params.put("account", accountInput.getText().toString().trim());
        params.put("name", nameInput.getText().toString().trim());
        presenter.load(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                ActivityStackManager.getInstance().finishCurrentActivity();
                break;
            case R.id.tv_withdraw_submit:
                // Each tap builds and sends a new request from the current field contents.
                submit();
                break;
        }
    }

    @Override
    public void onWithdrawLoaded(WithdrawData data) {
        // data.getSt() fills the withdraw_result string's placeholder; the text stays until the
        // next successful reply replaces it.
        resultView.setText(getString(R.string.withdraw_result, data.getSt()));
        ToastUtils.showShortToast(this, getString(R.string.withdraw_success));
    }

    @Override
    public void onFailure(String message, int code) {
        // resultView is left unchanged, so an earlier result stays visible.
        ToastUtils.showShortToast(this, message);
    }

    @Override
    public void onWarning(String message, int code) {
        ToastUtils.showShortToast(this, message);
    }
}
