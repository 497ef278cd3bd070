/*
 * Integer codes 0 to 5 naming the categories of tracking events, from activation and registration
 * through orders, payments and custom events.
 */
package com.galdano.tracking;

public class TrackingEvent {

	public final static int TYPE_ACTIVATE = 0;	//激活事件类别
	public final static int TYPE_REGISTER = 1;	//注册事件类别
    public final static int TYPE_SEC_ACT = 2;	//次激活
    public final static int TYPE_ORDER = 3;	//下单
    public final static int TYPE_PAY= 4;	//支付
    public final static int TYPE_CUSTOM_EVENT = 5;	//自定义事件

}
