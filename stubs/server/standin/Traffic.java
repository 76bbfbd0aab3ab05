// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：交管业务：枢纽、交管账户登录后的个人交通信息、公开查询、改账户名、交通资讯（issue 8） */
final class Traffic {

	private Traffic() {
	}

	static void install(BackendStandIn b) {
	}
}
