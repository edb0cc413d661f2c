// Server stand-in (not the game's server): the pictures it serves (placeholders and captcha images), drawn without fonts.
package com.tencent.game.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** PNG pictures: a plain tile whose colour comes from its path, and a captcha showing its digits. */
final class Images {
    /** 3x5 pixel digits 0-9, one row per string. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private Images() {
    }

    /** A tile for an image path: a colour from the path's hash, with a lighter band. */
    static byte[] tile(String path, int w, int h) {
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) img.setRGB(x, y, y > h / 3 && y < h * 2 / 3 ? (rgb | 0x303030) : rgb);
        }
        return png(img);
    }

    /** The code drawn large in dark pixels on a light background, with a few noise dots. */
    static byte[] captcha(String code) {
        int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xF2F2E6);
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int color = i % 2 == 0 ? 0x1F3A93 : 0x8E1B1B;
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) != '1') continue;
                int gx = (1 + i * 4 + p % 3) * scale, gy = (1 + p / 3) * scale;
                for (int y = 0; y < scale; y++) for (int x = 0; x < scale; x++) img.setRGB(gx + x, gy + y, color);
            }
        }
        for (int i = 0; i < 40; i++) img.setRGB(State.RANDOM.nextInt(w), State.RANDOM.nextInt(h), 0x999999);
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
