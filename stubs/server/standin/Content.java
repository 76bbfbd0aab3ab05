// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

/** 后台替身：新闻、指南、名录、场所、便民应用、收藏与评论（issue 7） */
final class Content {

	private Content() {
	}

	static void install(BackendStandIn b) {
	}
}
