package com.fennerix.sdk.listener;

import com.fennerix.sdk.result.DkmBaseResult;

/**
 * Callback that receives one result object of a type extending DkmBaseResult.
 */
public interface DkmCallBack<T extends DkmBaseResult> {
    /**
     * T bounds the result type, so a DkmLoginResult callback gets getUserInfo without a cast.
     */
    public void onCallback(T result);
}
