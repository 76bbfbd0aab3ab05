// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：交管业务：交管账户、个人交通信息、违法处理与缴款、业务表单（issues 8-10） */
final class Traffic {

	private Traffic() {
	}

	static void install(BackendStandIn b) {
	}
}
