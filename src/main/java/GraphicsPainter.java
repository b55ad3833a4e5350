/*
 * Draws sprite regions, lines and rectangles onto the canvas's bufferGraphics, steered by the
 * colour, blend amount, alpha level and flag bits kept in the shared drawState. Callers set that
 * state with setColorParams and setAlphaLevel, and every later draw reads it until resetDrawState
 * clears it. Flag 0x800 mirrors horizontally, 0x1000 mirrors vertically and 0x2000 rotates by 180
 * degrees. When other effect bits are set, sprite pixels are read into rowBuffer, combined with
 * the canvas pixel array by blendPixel or blendPixelMode, and drawn back as one opaque RGB image.
 * loadImageInto fills a Sprite from the resource loader's packed PNG bytes or from a separate
 * resource file.
 */
import javax.microedition.lcdui.Image;

public final class GraphicsPainter {
    public GameCanvas canvas;
    public ResourceLoader resourceLoader;

    /**
     * Shared effect state read by every draw method and changed only by the setters and
     * resetDrawState, so it stays in force across calls.
     */
    public DrawState drawState = new DrawState();

    /**
     * Holds the sprite's ARGB pixels with a row stride equal to the draw width; it is grown only
     * when too small and set to null after each draw.
     */
    public int[] rowBuffer = null;

    // Half-strength blending: each set flag bit is applied in turn to the result so far.
    private int blendPixel(int color, int background) {
        // Every branch rebuilds the result from the low 24 bits, so the alpha byte of color
        // survives only when no branch runs.
        int result = color;
        // Bit 0x10 averages each channel with drawState.color; for example 0xFF0000 mixed with
        // 0x0000FF gives 0x7F007F.
        if ((this.drawState.flags & 0x10) != 0) {
            result = (color >> 16 & 0xFF) + (this.drawState.color >> 16 & 0xFF) >> 1 << 16 | (color >> 8 & 0xFF) + (this.drawState.color >> 8 & 0xFF) >> 1 << 8 | (color & 0xFF) + (this.drawState.color & 0xFF) >> 1;
        }
        // Bit 0x40 adds half of the result so far to the background and clamps at 255; red 200
        // over a background red of 180 gives 100 + 180 = 280, which is clamped to 255.
        if ((this.drawState.flags & 0x40) != 0) {
            int red = ((result >> 16 & 0xFF) >> 1) + (background >> 16 & 0xFF);
            int green = ((result >> 8 & 0xFF) >> 1) + (background >> 8 & 0xFF);
            int blue = ((result & 0xFF) >> 1) + (background & 0xFF);
            if (red > 255) red = 255;
            if (green > 255) green = 255;
            if (blue > 255) blue = 255;
            result = red << 16 | green << 8 | blue;
        }
        // Bit 0x80 multiplies each channel by the colour channel (c * k >> 8, so k = 255 keeps
        // almost all of c), adds the background and clamps.
        if ((this.drawState.flags & 0x80) != 0) {
            int red = ((result >> 16 & 0xFF) * (this.drawState.color >> 16 & 0xFF) >> 8) + (background >> 16 & 0xFF);
            int green = ((result >> 8 & 0xFF) * (this.drawState.color >> 8 & 0xFF) >> 8) + (background >> 8 & 0xFF);
            int blue = ((result & 0xFF) * (this.drawState.color & 0xFF) >> 8) + (background & 0xFF);
            if (red > 255) red = 255;
            if (green > 255) green = 255;
            if (blue > 255) blue = 255;
            result = red << 16 | green << 8 | blue;
        }
        // Bit 0x100 turns the result grey using (r + g/2 + b + 128) >> 2; pure white gives (255 +
        // 127 + 255 + 128) >> 2 = 191, not 255.
        if ((this.drawState.flags & 0x100) != 0) {
            int gray = (result >> 16 & 0xFF) + ((result >> 8 & 0xFF) >> 1) + (result & 0xFF) + 128 >> 2;
            result = gray << 16 | gray << 8 | gray;
        }
        // Bit 0x20 runs last, so the fully processed colour is what gets averaged with the
        // background.
        if ((this.drawState.flags & 0x20) != 0) {
            result = (result >> 16 & 0xFF) + (background >> 16 & 0xFF) >> 1 << 16 | (result >> 8 & 0xFF) + (background >> 8 & 0xFF) >> 1 << 8 | (result & 0xFF) + (background & 0xFF) >> 1;
        }
        return result;
    }

    // Weighted blending: the blend amount and alpha level are in 1/32 steps.
    private int blendPixelMode(int color, int background) {
        int result = color;
        // Bit 0x10 weights the source by blend/32 and drawState.color by the rest; blend 32 keeps
        // the source, 0 gives the colour, and blend 8 with source red 255 over colour red 0 gives
        // 255 * 8 >> 5 = 63.
        if ((this.drawState.flags & 0x10) != 0) {
            int inverse = 32 - this.drawState.blend;
            int red = (color >> 16 & 0xFF) * this.drawState.blend + (this.drawState.color >> 16 & 0xFF) * inverse >> 5;
            int green = (color >> 8 & 0xFF) * this.drawState.blend + (this.drawState.color >> 8 & 0xFF) * inverse >> 5;
            int blue = (color & 0xFF) * this.drawState.blend + (this.drawState.color & 0xFF) * inverse >> 5;
            if (red > 255) red = 255;
            if (green > 255) green = 255;
            if (blue > 255) blue = 255;
            result = red << 16 | green << 8 | blue;
        }
        // Bit 0x40 adds the result scaled by blend/32 to the background and clamps each channel at
        // 255.
        if ((this.drawState.flags & 0x40) != 0) {
            int red = ((result >> 16 & 0xFF) * this.drawState.blend >> 5) + (background >> 16 & 0xFF);
            int green = ((result >> 8 & 0xFF) * this.drawState.blend >> 5) + (background >> 8 & 0xFF);
            int blue = ((result & 0xFF) * this.drawState.blend >> 5) + (background & 0xFF);
            if (red > 255) red = 255;
            if (green > 255) green = 255;
            if (blue > 255) blue = 255;
            result = red << 16 | green << 8 | blue;
        }
        // Bit 0x80 scales the colour-multiplied value by blend >> 8, that is blend/256 rather than
        // blend/32, then adds the background and clamps.
        if ((this.drawState.flags & 0x80) != 0) {
            int red = (((result >> 16 & 0xFF) * (this.drawState.color >> 16 & 0xFF) >> 8) * this.drawState.blend >> 8) + (background >> 16 & 0xFF);
            int green = (((result >> 8 & 0xFF) * (this.drawState.color >> 8 & 0xFF) >> 8) * this.drawState.blend >> 8) + (background >> 8 & 0xFF);
            int blue = (((result & 0xFF) * (this.drawState.color & 0xFF) >> 8) * this.drawState.blend >> 8) + (background & 0xFF);
            if (red > 255) red = 255;
            if (green > 255) green = 255;
            if (blue > 255) blue = 255;
            result = red << 16 | green << 8 | blue;
        }
        if ((this.drawState.flags & 0x100) != 0) {
            int gray = (result >> 16 & 0xFF) + ((result >> 8 & 0xFF) >> 1) + (result & 0xFF) + 128 >> 2;
            result = gray << 16 | gray << 8 | gray;
        }
        // Bit 0x200 takes the same grey value as 0x100 and snaps it to black below 128 and to
        // white (0xFFFFFF) otherwise.
        if ((this.drawState.flags & 0x200) != 0) {
            int gray = (result >> 16 & 0xFF) + ((result >> 8 & 0xFF) >> 1) + (result & 0xFF) + 128 >> 2;
            if (gray < 128) {
                result = 0;
            } else {
                result = 16777215;
            }
        }
        // Bit 0x400 inverts each channel, for example 0x102030 becomes 0xEFDFCF.
        if ((this.drawState.flags & 0x400) != 0) {
            result = 255 - (result >> 16 & 0xFF) << 16 | 255 - (result >> 8 & 0xFF) << 8 | 255 - (result & 0xFF);
        }
        // Bit 0x20 uses alpha/32 as the background weight: alpha 0 keeps the result, 32 gives the
        // background, and 8 keeps three quarters of the result.
        if ((this.drawState.flags & 0x20) != 0) {
            int inverse = 32 - this.drawState.alpha;
            result = (result >> 16 & 0xFF) * inverse + (background >> 16 & 0xFF) * this.drawState.alpha >> 5 << 16 | (result >> 8 & 0xFF) * inverse + (background >> 8 & 0xFF) * this.drawState.alpha >> 5 << 8 | (result & 0xFF) * inverse + (background & 0xFF) * this.drawState.alpha >> 5;
        }
        return result;
    }

    public GraphicsPainter() {
        // resourceLoader is not set here, so it must be assigned before loadImageInto is called.
        this.canvas = GameCanvas.instance;
    }

    /**
     * Both sizes come from the GameCanvas screen size, not from a Graphics clip.
     */
    public static int getClipWidth() {
        return GameCanvas.screenWidth;
    }

    public static int getClipHeight() {
        return GameCanvas.screenHeight;
    }

    /**
     * Draws the width by height region at (ox, oy) of sprite to screen point (sx, sy); zero for
     * both sizes means the whole sprite. Plain or singly flipped draws go to drawRegionDirect;
     * otherwise the region is clipped to the screen, read into rowBuffer, blended pixel by pixel
     * and drawn back as one opaque image.
     */
    public final void drawTransformedRegion(int sx, int sy, int width, int height, Sprite sprite, int ox, int oy) {
        if (GameCanvas.drawDirect) {
            drawRegionDirect(sx, sy, width, height, sprite, ox, oy);
            return;
        }
        // A flags value of zero or exactly one transform bit needs no per-pixel work, so the
        // Graphics transform does it; any combination that includes an effect bit takes the pixel
        // path.
        if ((this.drawState.flags == 0) || (this.drawState.flags == 2048) || (this.drawState.flags == 4096) || (this.drawState.flags == 8192)) {
            drawRegionDirect(sx, sy, width, height, sprite, ox, oy);
            return;
        }
        if ((width == 0) && (height == 0)) {
            width = sprite.width;
            height = sprite.height;
        }
        int overflowX = 0;
        int overflowY = 0;
        // Clipping on the left trims width by the hidden amount and moves the source start
        // forward, except when flipped, where the hidden columns come from the source's far end;
        // for example sx = -10 and width 50 give width 40 and ox + 10.
        if (sx < 0) {
            if (((this.drawState.flags & 0x800) == 0) && ((this.drawState.flags & 0x2000) == 0)) {
                ox -= sx;
            }
            width += sx;
            sx = 0;
        }
        if (sy < 0) {
            if (((this.drawState.flags & 0x1000) == 0) && ((this.drawState.flags & 0x2000) == 0)) {
                oy -= sy;
            }
            height += sy;
            sy = 0;
        }
        // On the right the roles swap: for a flipped draw, the hidden screen columns map to the
        // start of the source, so ox advances.
        if (sx + width > GameCanvas.screenWidth) {
            overflowX = sx + width - GameCanvas.screenWidth;
            if (((this.drawState.flags & 0x800) != 0) || ((this.drawState.flags & 0x2000) != 0)) {
                ox += overflowX;
            }
            width -= overflowX;
        }
        if (sy + height > GameCanvas.screenHeight) {
            overflowY = sy + height - GameCanvas.screenHeight;
            if (((this.drawState.flags & 0x1000) != 0) || ((this.drawState.flags & 0x2000) != 0)) {
                oy += overflowY;
            }
            height -= overflowY;
        }
        // Nothing is drawn when clipping leaves an empty or fully off-screen region.
        if ((width <= 0) || (height <= 0)) {
            return;
        }
        int size = width * height;
        if ((this.rowBuffer == null) || (this.rowBuffer.length < size)) {
            this.rowBuffer = null;
            this.rowBuffer = new int[size];
        }
        // Scanlength width makes source row r start at r * width, the same stride used for the
        // canvas pixel array.
        sprite.image.getRGB(this.rowBuffer, 0, width, ox, oy, width, height);
        // The values in this array act as the background for each blended pixel and are
        // overwritten with the output.
        int[] pixels = this.canvas.getPixelBuffer(width, height);
        int srcIndex = 0;
        int dstIndex = 0;
        // Pixels of colour 0xFF00FF or with zero alpha are treated as transparent.
        if ((this.drawState.flags & 0x800) != 0) {
            // mirrored horizontally
            for (int row = 0; row < height; row++) {
                // dstCol runs from width - 1 down to 0, which reverses each row.
                for (int col = 0, dstCol = width - 1; col < width; col++, dstCol--) {
                    int pixel = this.rowBuffer[(srcIndex + col)];
                    if ((16711935 != (pixel & 0xFFFFFF)) && ((pixel & 0xFF000000) != 0)) {
                        int target = pixels[(dstIndex + dstCol)];
                        // Flag 0x10000000 or a blend of exactly 16 selects the half-strength
                        // blendPixel; otherwise the weighted blendPixelMode runs.
                        if (((this.drawState.flags & 0x10000000) != 0) || (this.drawState.blend == 16)) {
                            pixels[(dstIndex + dstCol)] = blendPixel(pixel, target);
                        } else if (this.drawState.flags != 0) {
                            pixels[(dstIndex + dstCol)] = blendPixelMode(pixel, target);
                        } else {
                            pixels[(dstIndex + dstCol)] = pixel;
                        }
                    }
                }
                srcIndex += width;
                dstIndex += width;
            }
        } else if ((this.drawState.flags & 0x1000) != 0) {
            // mirrored vertically
            dstIndex = width * (height - 1);
            // Output starts at the last row and moves up one row per source row, which flips the
            // image vertically.
            for (int row = 0; row < height; row++) {
                for (int col = 0, dstCol = 0; col < width; col++, dstCol++) {
                    int pixel = this.rowBuffer[(srcIndex + col)];
                    if ((16711935 != (pixel & 0xFFFFFF)) && ((pixel & 0xFF000000) != 0)) {
                        int target = pixels[(dstIndex + dstCol)];
                        if (((this.drawState.flags & 0x10000000) != 0) || (this.drawState.blend == 16)) {
                            pixels[(dstIndex + dstCol)] = blendPixel(pixel, target);
                        } else if (this.drawState.flags != 0) {
                            pixels[(dstIndex + dstCol)] = blendPixelMode(pixel, target);
                        } else {
                            pixels[(dstIndex + dstCol)] = pixel;
                        }
                    }
                }
                srcIndex += width;
                dstIndex -= width;
            }
        } else if ((this.drawState.flags & 0x2000) != 0) {
            // rotated by 180 degrees
            dstIndex = width * (height - 1);
            // Rows fill from the bottom and columns from the right, which together rotate the
            // image by 180 degrees.
            for (int row = 0; row < height; row++) {
                for (int col = 0, dstCol = width - 1; col < width; col++, dstCol--) {
                    int pixel = this.rowBuffer[(srcIndex + col)];
                    if ((16711935 != (pixel & 0xFFFFFF)) && ((pixel & 0xFF000000) != 0)) {
                        int target = pixels[(dstIndex + dstCol)];
                        if (((this.drawState.flags & 0x10000000) != 0) || (this.drawState.blend == 16)) {
                            pixels[(dstIndex + dstCol)] = blendPixel(pixel, target);
                        } else if (this.drawState.flags != 0) {
                            pixels[(dstIndex + dstCol)] = blendPixelMode(pixel, target);
                        } else {
                            pixels[(dstIndex + dstCol)] = pixel;
                        }
                    }
                }
                srcIndex += width;
                dstIndex -= width;
            }
        } else {
            for (int row = 0; row < height; row++) {
                for (int col = 0, dstCol = 0; col < width; col++, dstCol++) {
                    int pixel = this.rowBuffer[(srcIndex + col)];
                    if ((16711935 != (pixel & 0xFFFFFF)) && ((pixel & 0xFF000000) != 0)) {
                        int target = pixels[(dstIndex + dstCol)];
                        if (((this.drawState.flags & 0x10000000) != 0) || (this.drawState.blend == 16)) {
                            pixels[(dstIndex + dstCol)] = blendPixel(pixel, target);
                        } else if (this.drawState.flags != 0) {
                            pixels[(dstIndex + dstCol)] = blendPixelMode(pixel, target);
                        } else {
                            pixels[(dstIndex + dstCol)] = pixel;
                        }
                    }
                }
                srcIndex += width;
                dstIndex += width;
            }
        }
        // With processAlpha false the image is opaque, so every pixel of the rectangle, including
        // skipped transparent ones, is drawn with top-left anchor 20.
        Image image = Image.createRGBImage(pixels, width, height, false);
        this.canvas.bufferGraphics.drawRegion(image, 0, 0, width, height, 0, sx, sy, 20);
        // Both buffers are released after each draw, so the next call allocates them again.
        this.rowBuffer = null;
        this.canvas.pixelBuffer = null;
    }

    /**
     * Draws through the Graphics transform alone: 2 mirrors, 1 is mirror with 180-degree rotation
     * (a vertical flip) and 3 rotates by 180 degrees; effect bits are ignored.
     */
    public final void drawRegionDirect(int x, int y, int width, int h, Sprite s, int ox, int oy) {
        if ((width == 0) && (h == 0)) {
            width = s.width;
            h = s.height;
        }
        // Size is limited to the sprite's dimensions only, without accounting for ox and oy.
        if (width > s.width) width = s.width;
        if (h > s.height) h = s.height;
        if ((this.drawState.flags & 0x800) != 0) {
            this.canvas.bufferGraphics.drawRegion(s.image, ox, oy, width, h, 2, x, y, 20);
        } else if ((this.drawState.flags & 0x1000) != 0) {
            this.canvas.bufferGraphics.drawRegion(s.image, ox, oy, width, h, 1, x, y, 20);
        } else if ((this.drawState.flags & 0x2000) != 0) {
            this.canvas.bufferGraphics.drawRegion(s.image, ox, oy, width, h, 3, x, y, 20);
        } else {
            this.canvas.bufferGraphics.drawRegion(s.image, ox, oy, width, h, 0, x, y, 20);
        }
    }

    /**
     * Draws the clipW by clipH region at (ox, oy) untransformed at (sx, sy); screenW and screenH
     * do not change what is drawn.
     */
    public final void drawRegionCropped(int sx, int sy, int screenW, int screenH, Sprite sprite, int ox, int oy, int clipW, int clipH) {
        if ((screenW == clipW) && (screenH == clipH)) {
            this.canvas.bufferGraphics.drawRegion(sprite.image, ox, oy, clipW, clipH, 0, sx, sy, 20);
            return;
        }
        this.canvas.bufferGraphics.drawRegion(sprite.image, ox, oy, clipW, clipH, 0, sx, sy, 20);
    }

    /**
     * Clips a region whose screen footprint is 2^shift times its size, with shift capped at 8,
     * then draws the unscaled region centred in the visible footprint through
     * drawTransformedRegion; a shift of zero or less draws it directly.
     */
    public final void drawRegionShifted(int x, int y, int w, int h, Sprite sprite, int ox, int oy, int shift) {
        if (shift <= 0) {
            drawTransformedRegion(x, y, w, h, sprite, ox, oy);
            return;
        }
        if (shift > 8) shift = 8;
        int skipX = 0;
        int skipY = 0;
        int overflowX = 0;
        int overflowY = 0;
        if (x < 0) {
            // Off-screen parts are counted in whole source pixels; for example x = -20 with shift
            // 2 skips 5 source columns and x becomes 0.
            skipX = -x >> shift;
            if (((this.drawState.flags & 0x800) == 0) && ((this.drawState.flags & 0x2000) == 0)) {
                ox += skipX;
            }
            w -= skipX;
            x += (skipX << shift);
        }
        if (y < 0) {
            skipY = -y >> shift;
            if (((this.drawState.flags & 0x1000) == 0) && ((this.drawState.flags & 0x2000) == 0)) {
                oy += skipY;
            }
            h -= skipY;
            y += (skipY << shift);
        }
        if (x + (w << shift) > GameCanvas.screenWidth) {
            // The overflow past the right edge is converted back to source columns by shifting
            // right.
            overflowX = x + (w << shift) - GameCanvas.screenWidth >> shift;
            if (((this.drawState.flags & 0x800) != 0) || ((this.drawState.flags & 0x2000) != 0)) {
                ox += overflowX;
            }
            w -= overflowX;
        }
        if (y + (h << shift) > GameCanvas.screenHeight) {
            overflowY = y + (h << shift) - GameCanvas.screenHeight >> shift;
            if (((this.drawState.flags & 0x1000) != 0) || ((this.drawState.flags & 0x2000) != 0)) {
                oy += overflowY;
            }
            h -= overflowY;
        }
        if ((w <= 0) || (h <= 0)) {
            return;
        }
        int scaledW = w << shift;
        int scaledH = h << shift;
        int drawX = x;
        int drawY = y;
        // Limits the scaled footprint to the screen, because x or y can still be slightly negative
        // after whole-pixel skipping.
        if (x + scaledW > GameCanvas.screenWidth) {
            scaledW = GameCanvas.screenWidth - x;
        }
        if (x < 0) {
            scaledW += x;
            drawX = 0;
        }
        if (y + scaledH > GameCanvas.screenHeight) {
            scaledH = GameCanvas.screenHeight - y;
        }
        if (y < 0) {
            scaledH += y;
            drawY = 0;
        }
        // centre the unscaled region within the visible scaled area
        drawTransformedRegion(drawX + (scaledW - w) / 2, drawY + (scaledH - h) / 2, w, h, sprite, ox, oy);
        this.rowBuffer = null;
        this.canvas.pixelBuffer = null;
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        // The colour is reapplied from drawState on each call, because other code may change the
        // shared Graphics colour.
        this.canvas.bufferGraphics.setColor(this.drawState.color);
        this.canvas.bufferGraphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawDashedLine(int x1, int y1, int x2, int y2) {
        this.canvas.bufferGraphics.setColor(this.drawState.color);
        // Stroke style 1 is dotted; it is set back to solid afterwards so later draws are not
        // dotted.
        this.canvas.bufferGraphics.setStrokeStyle(1);
        this.canvas.bufferGraphics.drawLine(x1, y1, x2, y2);
        this.canvas.bufferGraphics.setStrokeStyle(0);
    }

    public final void drawHorizontalLine( int x, int y, int w) {
        this.canvas.bufferGraphics.setColor(this.drawState.color);
        // The end point is x + w, so the line covers w + 1 pixels.
        this.canvas.bufferGraphics.drawLine(x, y, x + w, y);
    }

    public final void drawRect(int x, int y, int w, int h) {
        this.canvas.bufferGraphics.setColor(this.drawState.color);
        this.canvas.bufferGraphics.drawRect(x, y, w, h);
    }

    /**
     * Fills a rectangle with drawState.color, applying the blend effects through the canvas pixel
     * array unless drawDirect is set.
     */
    public final void fillRectBlended(int x, int y, int w, int h) {
        if (GameCanvas.drawDirect) {
            this.canvas.bufferGraphics.setColor(this.drawState.color);
            this.canvas.bufferGraphics.fillRect(x, y, w, h);
            return;
        }
        // Only the left and top edges are clipped here.
        if (x < 0) {
            w += x;
            x = 0;
        }
        if (y < 0) {
            h += y;
            y = 0;
        }
        if ((w <= 0) || (h <= 0)) {
            return;
        }
        // Rectangles wider than 240 or taller than 320 are not drawn at all.
        if ((w > 240) || (h > 320)) {
            return;
        }

        // When no flag bit other than 0x10 is set and blend is 0 or 32, a solid fill is used
        // instead of per-pixel work.
        if (((this.drawState.flags & 0xFFFFFFEF) == 0) && ((this.drawState.blend == 0) || (this.drawState.blend == 32))) {
            this.canvas.bufferGraphics.setColor(this.drawState.color);
            this.canvas.bufferGraphics.fillRect(x, y, w, h);
            return;
        }

        // process the rectangle in strips of at most 20000 pixels
        int chunkRows = 20000;

        int area = w * h;

        if (area <= chunkRows)
            chunkRows = h;
        else {
            chunkRows = chunkRows / w;
        }

        for (int startRow = 0; startRow < h; startRow += chunkRows) {

            int rows = h - startRow;
            if (rows > chunkRows) rows = chunkRows;

            // A pixel array is requested for each strip, and each pixel is passed as both source
            // and background to the blend.
            int[] pixels = this.canvas.getPixelBuffer(w, rows);

            int rowStart = 0;
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < w; col++) {
                    int pixel = pixels[(rowStart + col)];
                    if (((this.drawState.flags & 0x10000000) != 0) || (this.drawState.blend == 16)) {
                        pixels[(rowStart + col)] = blendPixel(pixel, pixel);
                    } else if (this.drawState.flags != 0) {
                        pixels[(rowStart + col)] = blendPixelMode(pixel, pixel);
                    } else {
                        // Reached when flags are zero and blend is neither 16, 0 nor 32, and
                        // writes the plain colour.
                        pixels[(rowStart + col)] = this.drawState.color;
                    }
                }
                rowStart += w;
            }

            Image image = Image.createRGBImage(pixels, w, rows, false);
            // Each strip is drawn startRow rows below y as an opaque image.
            this.canvas.bufferGraphics.drawRegion(image, 0, 0, w, rows, 0, x, y + startRow, 20);

        }

        this.canvas.pixelBuffer = null;
    }

    public final void clearScreenBlack() {
        this.canvas.bufferGraphics.setColor(0);
        this.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public final void clearScreenWhite() {
        // -1 sets the colour to white (0xFFFFFF).
        this.canvas.bufferGraphics.setColor(-1);
        this.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * A two-byte unsigned length at offset selects the source: zero loads a separate resource
     * file, for example id 12 gives "/r/012.png", and any other length decodes that many bytes
     * after the prefix. A failed file load leaves the image null and returns false, while errors
     * from embedded bytes are not caught. pngData is cleared either way, so it must be reloaded
     * before the next call.
     */
    public final boolean loadImageInto(int id, int offset, Sprite s) {
        int length = ResourceLoader.readUnsigned(this.resourceLoader.pngData, offset, 2);
        boolean result = true;
        if (length == 0) {
            try {
                s.image = Image.createImage(new StringBuffer().append("/r/0").append(id).append(".png").toString());
                s.width = s.image.getWidth();
                s.height = s.image.getHeight();
            } catch (Exception e) {
                s.image = null;
                result = false;
            }
        } else {
            s.image = Image.createImage(this.resourceLoader.pngData, offset + 2, length);
            s.width = s.image.getWidth();
            s.height = s.image.getHeight();
        }
        this.resourceLoader.pngData = null;
        return result;
    }

    public static int packRgb(int r, int g, int b) {
        // Channels are not masked, so values above 255 spill into the next channel; (1, 2, 3)
        // gives 0x010203.
        return r << 16 | g << 8 | b;
    }

    /**
     * The values stay in force for every later draw until they are replaced or resetDrawState
     * runs.
     */
    public final void setColorParams(int color, int blend, int flags) {
        this.drawState.flags = flags;
        this.drawState.blend = blend;
        this.drawState.color = color;
    }

    public final void setAlphaLevel(int amount) {
        this.drawState.alpha = amount;
    }

    public final void resetDrawState() {
        // With flags back at zero, later sprite draws take the direct Graphics path.
        this.drawState.alpha = 0;
        this.drawState.flags = 0;
        this.drawState.blend = 0;
        this.drawState.color = 0;
    }

    public final int getColor() {
        return this.drawState.color;
    }

    public final int getBlendAmount() {
        return this.drawState.blend;
    }

    public final int getAlphaLevel() {
        return this.drawState.alpha;
    }

    public final int getDrawFlags() {
        return this.drawState.flags;
    }
}
