// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：事故快处、报警、移动警务（issue 15） */
final class Accident {

	private Accident() {
	}

	static void install(BackendStandIn b) {
	}
}
