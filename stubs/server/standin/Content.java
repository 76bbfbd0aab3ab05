// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 后台替身：新闻、指南、名录、场所、便民应用、收藏与评论 */
public final class Content {
	private static BackendStandIn backend;
	private static JsonObject content;

	private Content() {
	}

	static void install(BackendStandIn b) {
		backend = b;
		content = b.seed.getAsJsonObject("content");
		for (JsonElement e : content.getAsJsonArray("images")) {
			b.files.put(e.getAsString(), BackendStandIn.png(e.getAsString()));
		}
		// 便民应用的安装包：FADDR指向/upload/下的文件
		for (JsonElement e : content.getAsJsonArray("apps")) {
			String addr = s(e.getAsJsonObject(), "FADDR");
			b.files.put(addr.substring(addr.lastIndexOf('/') + 1),
					("测试安装包：" + s(e.getAsJsonObject(), "FNAME")).getBytes(StandardCharsets.UTF_8));
		}
		// 201 lastTime之后更新的栏目（办事指南、安全知识、治安业务的分类）
		b.handlers.put("201", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : content.getAsJsonArray("types")) {
				if (s(e.getAsJsonObject(), "FLAST_TIME").compareTo(s(r, "lastTime")) > 0) {
					out.add(e);
				}
			}
			return out.size() == 0 ? fail("没有新的栏目") : ok(out);
		});
		// 110 某类客户端的便民应用，按PageNum/PageSize分页
		b.handlers.put("110", r -> {
			int page = Integer.parseInt(s(r, "PageNum")), size = Integer.parseInt(s(r, "PageSize"));
			JsonArray out = new JsonArray();
			content.getAsJsonArray("apps").asList().stream().filter(e -> s(r, "FappType").equals(s(e.getAsJsonObject(), "FAPPTYPE")))
					.skip((long) (page - 1) * size).limit(size).forEach(out::add);
			return out.size() == 0 ? fail("暂无便民应用") : ok(out);
		});
		// 206 某专题的评论，最新的在前；没有评论时flag "0"
		b.handlers.put("206", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : content.getAsJsonArray("comments")) {
				if (s(r, "subjectCode").equals(s(e.getAsJsonObject(), "subjectCode"))) {
					out.add(e);
				}
			}
			return out.size() == 0 ? reply("0", "现在还没有评论", out) : ok(out);
		});
		// 205 发表评论：内容不能为空，存入后206即可读到
		b.handlers.put("205", r -> {
			if (s(r, "Comment").isEmpty() || s(r, "subjectCode").isEmpty()) {
				return fail("评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("subjectCode", s(r, "subjectCode"));
			c.addProperty("FSOURCE", s(r, "source"));
			c.addProperty("FADD_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			c.addProperty("FCOMMENT", s(r, "Comment"));
			JsonArray all = new JsonArray();
			all.add(c);
			all.addAll(content.getAsJsonArray("comments"));
			content.add("comments", all);
			return reply("1", "发布成功", new JsonArray());
		});
	}

	/** 替身收到的某专题的评论内容 */
	public static List<String> commentsOf(String subjectCode) {
		List<String> out = new ArrayList<>();
		synchronized (backend) {
			for (JsonElement e : content.getAsJsonArray("comments")) {
				if (subjectCode.equals(s(e.getAsJsonObject(), "subjectCode"))) {
					out.add(s(e.getAsJsonObject(), "FCOMMENT"));
				}
			}
		}
		return out;
	}
}
