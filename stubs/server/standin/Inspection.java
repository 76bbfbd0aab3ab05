// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：年审预约、新车号牌预约、案件查询（issue 14） */
final class Inspection {

	private Inspection() {
	}

	static void install(BackendStandIn b) {
	}
}
