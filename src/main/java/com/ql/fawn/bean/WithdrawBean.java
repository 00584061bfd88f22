/*
 * Wrapper extending BaseBean with one serializable WithdrawData payload, d; toString shows only d,
 * not the inherited fields.
 */
package com.ql.fawn.bean;

public class WithdrawBean extends BaseBean {

    private static final long serialVersionUID = -398061952408544573L;
    private WithdrawData d;

    @Override
    public String toString() {
        return "WithdrawBean{" +
                "d=" + d +
                '}';
    }

    public void setD(WithdrawData d) {
        this.d = d;
    }
    public WithdrawData getD() {
        return d;
    }
}
