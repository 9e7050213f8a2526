/*
 * Reports whether a payment succeeded or failed through two callbacks.
 */
package com.game.zw.pay;

/*
 * 支付结果回调
 */
public interface PayListener {

    void paySuccess();

    void payFail();
}
