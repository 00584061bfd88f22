/*
 * Drives WithdrawActivity as the seeded user against the server that ApiServer.start() brings up.
 * Each test checks both the result text and the balance the server reports afterwards. open logs
 * the user in and records the balance before the screen starts, so every expectation is an amount
 * relative to that baseline. submit picks the channel, fills the form and waits for a toast, which
 * marks the end of one request.
 */
package com.ql.fawn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ql.fawn.Await;
import com.ql.fawn.FreshUser;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.ui.WithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Withdrawing from the seeded user's balance (rebate/deposite/confirm), compared before and after
 * since other tests share that user.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    static {
        ApiServer.start();
    }

    private WithdrawActivity activity;
    private float before;

    @Before
    public void open() {
        FreshUser.logInSeeded();
        // The balance is read before the screen is built, so the baseline cannot include anything
        // this test does.
        before = balance();
        activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        ShadowToast.reset();
    }

    private static float balance() {
        return FreshUser.info(FreshUser.SEEDED_STID).get("points").getAsFloat();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.tv_withdraw_result)).getText().toString();
    }

    private void submit(int type, String money, String account, String name) {
        activity.findViewById(type).performClick();
        ((EditText) activity.findViewById(R.id.et_withdraw_money)).setText(money);
        ((EditText) activity.findViewById(R.id.et_withdraw_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_withdraw_name)).setText(name);
        // Toasts are reset before the click, so the wait below cannot be satisfied by an older
        // toast.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_withdraw_submit).performClick();
        assertTrue(Await.until(() -> ShadowToast.getTextOfLatestToast() != null));
    }

    @Test
    public void twoWithdrawalsWithinTheBalanceLowerIt() {
        submit(R.id.rb_withdraw_alipay, "1.5", "fawn@example.com", "Li Lu");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The result uses two decimals in Locale.ROOT, so a starting balance of 10 would read
        // "提现结果：8.50" after withdrawing 1.5.
        assertEquals(String.format(Locale.ROOT, "提现结果：%.2f", before - 1.5f), result());

        submit(R.id.rb_withdraw_bank, "0.5", "6222020000000000", "Li Lu");
        // The result text shows the running balance after both withdrawals, not the amount of the
        // last one.
        assertEquals(String.format(Locale.ROOT, "提现结果：%.2f", before - 2f), result());
        // The 0.001 tolerance absorbs float rounding in the balance the server reports.
        assertEquals(before - 2f, balance(), 0.001);
    }

    @Test
    public void moreThanTheBalanceShowsTheMessageAndChangesNothing() {
        // One more than the whole balance must be refused.
        submit(R.id.rb_withdraw_alipay, String.valueOf(before + 1), "fawn@example.com", "Li Lu");
        assertEquals("Balance not enough", ShadowToast.getTextOfLatestToast());
        assertEquals("", result());
        // An empty result and an unchanged balance show that a refused withdrawal leaves no
        // partial effect.
        assertEquals(before, balance(), 0.001);
    }
}
