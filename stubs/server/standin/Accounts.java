// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：账户、绑定、查询标签、推送与设置（issue 6） */
final class Accounts {

	private Accounts() {
	}

	static void install(BackendStandIn b) {
	}
}
