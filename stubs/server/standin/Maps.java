// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：路况、监控、周边信息地图、我的路线、高速、路况分享（issue 11） */
final class Maps {

	private Maps() {
	}

	static void install(BackendStandIn b) {
	}
}
