// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：出入境业务（issue 12） */
final class Churujing {

	private Churujing() {
	}

	static void install(BackendStandIn b) {
	}
}
