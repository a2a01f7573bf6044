package garb.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The QR code of a user's invitation link, drawn once and served with the pictures. */
class QrCode {
	/** The share page that the app's own share links name, with the invitation code. */
	static final String SHARE_PAGE = "http://www.shop-service.example/2DzySite/wx/share2.html?referralCode=";
	private static final Map<String, String> drawn = new HashMap<>();

	/** Returns the name under which GarbServer.PIC_PATH serves the code's picture. */
	static synchronized String picture(GarbServer server, String inviteCode) throws Exception {
		String key = server.uploads + inviteCode;
		if (!drawn.containsKey(key)) {
			BitMatrix matrix = new QRCodeWriter().encode(SHARE_PAGE + inviteCode, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			drawn.put(key, server.keep("qr.png", out.toByteArray()));
		}
		return drawn.get(key);
	}
}
