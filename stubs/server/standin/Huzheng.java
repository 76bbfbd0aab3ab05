// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：户政业务（issue 13） */
final class Huzheng {

	private Huzheng() {
	}

	static void install(BackendStandIn b) {
	}
}
