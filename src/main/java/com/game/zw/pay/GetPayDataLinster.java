package com.game.zw.pay;

/*
 * 充值下单结果回调，isSuccess 为 true 时 object 为服务器返回内容
 */
public interface GetPayDataLinster {

    void getDataresult(boolean isSuccess, String object);
}
