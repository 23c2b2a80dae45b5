/*
 * Part of the local stand-in for the app's web servers (see LocalServer): writes the plain
 * one-colour PNG images it serves as icons, banners and template pictures, and the captcha
 * images that show their digits.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {

	private Png() {
	}

	/** A w x h image of one colour (0xRRGGBB). */
	static byte[] solid(int w, int h, int rgb) {
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, rgb);
		return image(w, h, px);
	}

	/** The 3x5 dots of the digits 0-9, a row of three bits each. */
	private static final int[][] DIGITS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7},
			{5, 5, 7, 1, 1}, {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

	/** An image that shows the digits of text (others are left blank), dark on a light ground. */
	static byte[] digits(String text) {
		int s = 6, w = (text.length() * 4 + 1) * s, h = 7 * s;
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, 0xf0f0f0);
		for (int i = 0; i < text.length(); i++) {
			int d = text.charAt(i) - '0';
			for (int r = 0; d >= 0 && d <= 9 && r < 5; r++) {
				for (int c = 0; c < 3; c++) {
					if ((DIGITS[d][r] >> (2 - c) & 1) == 1) {
						for (int y = (r + 1) * s; y < (r + 2) * s; y++) {
							for (int x = (i * 4 + 1 + c) * s; x < (i * 4 + 2 + c) * s; x++) {
								px[y * w + x] = 0x202020;
							}
						}
					}
				}
			}
		}
		return image(w, h, px);
	}

	/** A w x h image of the given pixels (0xRRGGBB, row by row). */
	static byte[] image(int w, int h, int[] px) {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, p = 0; y < h; y++) {
			raw[p++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				int rgb = px[y * w + x];
				raw[p++] = (byte) (rgb >> 16);
				raw[p++] = (byte) (rgb >> 8);
				raw[p++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream ih = new DataOutputStream(ihdr);
			ih.writeInt(w);
			ih.writeInt(h);
			ih.write(new byte[] {8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream o = new DataOutputStream(out);
		o.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt((int) crc.getValue());
	}
}
