// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：交管业务：违法处理与缴款、银行卡、邮寄地址、绑定的驾驶证与车辆（issue 9） */
final class TrafficPay {

	private TrafficPay() {
	}

	static void install(BackendStandIn b) {
	}
}
