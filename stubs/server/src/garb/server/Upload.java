package garb.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * fileuplaod.up: the multipart picture upload. Each file part is stored; the answer lists them in
 * items (batch uploads) and gives the first as resultMap, each with message (the picture's address)
 * and relative_path.
 */
class Upload {
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	static Map<String, Object> store(GarbServer server, String contentType, byte[] body, String host) throws Exception {
		List<Map<String, String>> items = new ArrayList<>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b >= 0) {
			byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, boundary, 0);
			while (pos >= 0) {
				int start = pos + boundary.length + 2;
				int next = indexOf(body, boundary, start);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String headers = new String(body, start, Math.max(0, headerEnd - start), StandardCharsets.UTF_8);
				Matcher m = FILE_NAME.matcher(headers);
				if (headerEnd > 0 && headerEnd < next && m.find()) {
					byte[] content = new byte[next - 2 - (headerEnd + 4)];
					System.arraycopy(body, headerEnd + 4, content, 0, content.length);
					String name = server.keep(m.group(1), content);
					Map<String, String> item = new LinkedHashMap<>();
					item.put("message", "http://" + host + GarbServer.PIC_PATH + name);
					item.put("relative_path", name);
					items.add(item);
				}
				pos = next;
			}
		}
		if (items.isEmpty()) {
			return Request.answer("0", "没有上传的图片");
		}
		Map<String, Object> answer = Request.ok("上传成功");
		answer.put("items", items);
		answer.put("resultMap", items.get(0));
		return answer;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
