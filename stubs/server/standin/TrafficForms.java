// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：交管业务：表单引擎办理的车驾管业务、绑定表单、改密码与手机号（issue 10） */
final class TrafficForms {

	private TrafficForms() {
	}

	static void install(BackendStandIn b) {
	}
}
