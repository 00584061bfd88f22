/*
 * Callback that returns a general BaseBean result, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.BaseBean;

public interface BeanCallback extends BaseCallback{
    void onBeanLoaded(BaseBean bean);
}
