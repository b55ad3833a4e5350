/*
 * Parses text sprite files into SpriteSheet arrays, steps an AnimState through them, and draws
 * each frame's parts through GraphicsPainter. loadSpriteData fills flat arrays that the index
 * helpers read. actionStart and actionLength map an action to a run of global frame indices, and
 * framePartStart and frameParts map a frame to a run of part indices. advance, setFrame and
 * queueFrame move an AnimState within those runs. drawFrame hands the current action and frame to
 * drawParts, or calls drawMarker when either is out of range.
 */
import java.io.UnsupportedEncodingException;

//渲染模块

public final class SpriteRenderer {

    /**
     * Read once when the renderer is created, so it holds whatever GameCanvas.instance is at that
     * moment.
     */
    public GameCanvas canvas = GameCanvas.instance;

    /**
     * These three are used without null checks: resourceLoader by loadSpriteData, and painter and
     * images by the drawing methods, so they must be set first.
     */
    public ResourceLoader resourceLoader;
    public GraphicsPainter painter;
    public ImageCache images;

    /**
     * Does nothing if the sheet is already loaded or the resource is missing. The text holds one
     * number per line in a fixed order: the action, frame, part and box totals; then, for each
     * action, its frame count; and for each frame its duration, box count, five values per box,
     * part count and eight values per part.
     */
    public final void loadSpriteData(int index, SpriteSheet mapData) {
        SpriteSheet data;
        if ((data = mapData).isLoaded) {
            return;
        }
        String fileName = new StringBuffer(String.valueOf(index)).append(".sp1").toString();
        byte[] bytes;
        if ((bytes = this.resourceLoader.readResource(fileName)) == null) {
            return;
        }
        String text = null;
        try {
            text = new String(bytes, 0, bytes.length, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int charCount = 0;
        int lineCount = 0;
        int lineLength = 0;
        int lineChars = 0;
        int line = 0;
        // Sized to the whole text, which is enough for one entry per character or per line.
        int[] positions = new int[text.length()];
        int[] lengths = new int[text.length()];
        // 记录所有非换行字符的位置以及每一行的长度
        for (int pos = 0; pos < text.length(); pos++) {
            // Blank lines never advance lineCount, so they are skipped: "3\n\n12\n" yields
            // positions {0,3,4} and lengths {1,2}. A line holds no newline, so its characters are
            // contiguous in text, and the position of its first character plus its length bounds
            // the whole line.
            if (!text.substring(pos, pos + 1).equals("\n")) {
                positions[charCount] = pos;
                charCount++;
                lineLength++;
                lineChars++;
            } else if (lineChars == 0) {
                lengths[lineCount] = lineChars;
            } else {
                lengths[lineCount] = lineLength;
                lineLength = 0;
                lineChars = 0;
                lineCount++;
            }
        }
        // Stores the last line when the text has no final newline; after a final newline this
        // writes 0 to the next unused slot.
        lengths[lineCount] = lineLength;
        // offset counts non-newline characters consumed and line counts lines consumed. Each read
        // takes lengths[line] characters from positions[offset], then both move past it. In the
        // example above, "3" comes from positions[0]=0 with length 1, and then offset 1 gives
        // positions[1]=3 with length 2, "12".
        data.actionCount = (short) Integer.parseInt(text.substring(positions[0], positions[0] + lengths[0]));
        int p6 = 0 + lengths[0];
        line++;
        data.frameCount = (short) Integer.parseInt(text.substring(positions[p6], positions[p6] + lengths[1]));
        int p7 = p6 + lengths[1];
        line++;
        data.partCount = (short) Integer.parseInt(text.substring(positions[p7], positions[p7] + lengths[2]));
        int p8 = p7 + lengths[2];
        line++;
        data.boxCount = (short) Integer.parseInt(text.substring(positions[p8], positions[p8] + lengths[3]));
        int offset = p8 + lengths[3];
        line++;
        int piece = 0;
        int box = 0;
        int cell = 0;
        // Arrays are created only when their count is positive, and nothing after the header is
        // read when there are no actions; the header totals must cover every entry written below.
        if (data.actionCount > 0) {
            data.actionStart = new short[data.actionCount];
            data.actionLength = new byte[data.actionCount];
            if (data.frameCount > 0) {
                data.framePartStart = new short[data.frameCount];
                data.frameParts = new byte[data.frameCount];
                data.frameBoxStart = new short[data.frameCount];
                data.frameBoxes = new byte[data.frameCount];
                data.frameDuration = new short[data.frameCount];
            }
            if (data.partCount > 0) {
                data.partAlpha = new byte[data.partCount];
                data.partShift = new byte[data.partCount];
                data.partBlend = new byte[data.partCount];
                data.partColor = new int[data.partCount];
                data.partImage = new short[data.partCount];
                data.partFlags = new int[data.partCount];
                data.partX = new short[data.partCount];
                data.partY = new short[data.partCount];
            }
            if (data.boxCount > 0) {
                data.boxKind = new byte[data.boxCount];
                data.boxX = new short[data.boxCount];
                data.boxY = new short[data.boxCount];
                data.boxWidth = new short[data.boxCount];
                data.boxHeight = new short[data.boxCount];
            }
            // piece, cell and box are running indices across the whole sheet, so each action's
            // frames, and each frame's boxes and parts, take consecutive slots in file order.
            for (int frame = 0; frame < data.actionCount; frame++) {
                byte b = (byte) Integer.parseInt(text.substring(positions[offset], positions[offset] + lengths[line]));
                offset += lengths[line];
                line++;
                // The action's frames begin at the current piece; getPieceIndex adds a frame
                // number to this start.
                data.actionStart[frame] = (short) piece;
                data.actionLength[frame] = (byte) b;
                for (int n = 0; n < b; n++) {
                    // Records where this frame's parts and boxes begin before they are read, so
                    // getCellIndex can later add a part number to framePartStart.
                    data.framePartStart[piece] = (short) cell;
                    data.frameBoxStart[piece] = (short) box;
                    data.frameDuration[piece] = (short) Integer.parseInt(text.substring(positions[offset], positions[offset] + lengths[line]));
                    int p15 = offset + lengths[line];
                    line++;
                    data.frameBoxes[piece] = (byte) Integer.parseInt(text.substring(positions[p15], positions[p15] + lengths[line]));
                    int p16 = p15 + lengths[line];
                    line++;
                    // Box lines come before the part count in the file, so p16 must move past all
                    // of them before the count is read.
                    if (data.frameBoxes[piece] > 0) {
                        byte b1 = data.frameBoxes[piece];
                        for (int n10 = 0; n10 < b1; n10++) {
                            data.boxKind[box] = (byte) Integer.parseInt(text.substring(positions[p16], positions[p16] + lengths[line]));
                            int p18 = p16 + lengths[line];
                            line++;
                            data.boxX[box] = (short) Integer.parseInt(text.substring(positions[p18], positions[p18] + lengths[line]));
                            int p19 = p18 + lengths[line];
                            line++;
                            data.boxY[box] = (short) Integer.parseInt(text.substring(positions[p19], positions[p19] + lengths[line]));
                            int p20 = p19 + lengths[line];
                            line++;
                            data.boxWidth[box] = (short) Integer.parseInt(text.substring(positions[p20], positions[p20] + lengths[line]));
                            int p21 = p20 + lengths[line];
                            line++;
                            data.boxHeight[box] = (short) Integer.parseInt(text.substring(positions[p21], positions[p21] + lengths[line]));
                            p16 = p21 + lengths[line];
                            line++;
                            box++;
                        }
                    }
                    data.frameParts[piece] = (byte) Integer.parseInt(text.substring(positions[p16], positions[p16] + lengths[line]));
                    offset = p16 + lengths[line];
                    line++;
                    if (data.frameParts[piece] > 0) {
                        byte b2 = data.frameParts[piece];
                        for (int n14 = 0; n14 < b2; n14++) {
                            // Part fields are read in the file order image, alpha, flags, blend,
                            // shift, color, x, y, which differs from the allocation order above.
                            data.partImage[cell] = (short) Integer.parseInt(text.substring(positions[offset], positions[offset] + lengths[line]));
                            int p18 = offset + lengths[line];
                            line++;
                            data.partAlpha[cell] = (byte) Integer.parseInt(text.substring(positions[p18], positions[p18] + lengths[line]));
                            int p19 = p18 + lengths[line];
                            line++;
                            data.partFlags[cell] = Integer.parseInt(text.substring(positions[p19], positions[p19] + lengths[line]));
                            int p20 = p19 + lengths[line];
                            line++;
                            data.partBlend[cell] = (byte) Integer.parseInt(text.substring(positions[p20], positions[p20] + lengths[line]));
                            int p21 = p20 + lengths[line];
                            line++;
                            data.partShift[cell] = (byte) Integer.parseInt(text.substring(positions[p21], positions[p21] + lengths[line]));
                            int p22 = p21 + lengths[line];
                            line++;
                            data.partColor[cell] = Integer.parseInt(text.substring(positions[p22], positions[p22] + lengths[line]));
                            int p23 = p22 + lengths[line];
                            line++;
                            data.partX[cell] = (short) Integer.parseInt(text.substring(positions[p23], positions[p23] + lengths[line]));
                            int p24 = p23 + lengths[line];
                            line++;
                            data.partY[cell] = (short) Integer.parseInt(text.substring(positions[p24], positions[p24] + lengths[line]));
                            offset = p24 + lengths[line];
                            line++;
                            cell++;
                        }
                    }
                    piece++;
                }
            }
        }
        // Set only after a full parse; if parsing throws, it stays false and a later call parses
        // again.
        data.isLoaded = true;
    }

    /**
     * Releases the arrays and sets actionCount to 0, so checkFrame rejects every non-negative
     * action until the sheet is loaded again; the other totals keep their values.
     */
    public static void clearSpriteData(SpriteSheet mapData) {
        if (mapData == null) {
            return;
        }
        if (!mapData.isLoaded) {
            return;
        }
        mapData.isLoaded = false;
        mapData.actionCount = 0;
        mapData.actionStart = null;
        mapData.actionLength = null;
        mapData.framePartStart = null;
        mapData.frameParts = null;
        mapData.frameBoxStart = null;
        mapData.frameBoxes = null;
        mapData.frameDuration = null;
        mapData.partAlpha = null;
        mapData.partShift = null;
        mapData.partBlend = null;
        mapData.partColor = null;
        mapData.partImage = null;
        mapData.partFlags = null;
        mapData.partX = null;
        mapData.partY = null;
        mapData.boxKind = null;
        mapData.boxX = null;
        mapData.boxY = null;
        mapData.boxWidth = null;
        mapData.boxHeight = null;
    }

    public static int checkFrame(SpriteSheet mapData, int frame) {
        if (frame >= mapData.actionCount) {
            return -1;
        }
        return frame;
    }

    /**
     * Maps an action and a frame within it to the global frame index: actionStart 5 and frame 2
     * give 7. Returns -1 when either is out of range.
     */
    public final int getPieceIndex(SpriteSheet mapData, int frame, int piece) {
        int frameIndex;
        if ((frameIndex = checkFrame(mapData, frame)) < 0) {
            return -1;
        }
        if (piece >= mapData.actionLength[frameIndex]) {
            return -1;
        }
        return mapData.actionStart[frameIndex] + piece;
    }

    /**
     * Only the action and frame are range-checked; cell is added to framePartStart as given, so
     * callers keep it below frameParts for that frame.
     */
    public final int getCellIndex(SpriteSheet mapData, int frame, int piece, int cell) {
        int pieceIndex;
        if ((pieceIndex = getPieceIndex(mapData, frame, piece)) >= 0) {
            return mapData.framePartStart[pieceIndex] + cell;
        }
        return -1;
    }

    public final int getFrameIndex(SpriteSheet mapData, AnimState anim) {
        return checkFrame(mapData, anim.action);
    }

    /**
     * Jumps to the start of the action at once and drops any queued action; an out-of-range action
     * is ignored, and ticks and frameTicks keep their values.
     */
    public static void setFrame(SpriteSheet mapData, AnimState anim, int frame) {
        if (frame >= mapData.actionCount) {
            return;
        }
        anim.action = (short) frame;
        anim.frame = 0;
        anim.nextAction = -1;
    }

    /**
     * Only records the action; advance switches to it on its next call.
     */
    public static void queueFrame(SpriteSheet mapData, AnimState anim, int frame) {
        if (frame >= mapData.actionCount) {
            return;
        }
        anim.nextAction = (short) frame;
    }

    public static void reset(AnimState anim) {
        anim.frameTicks = 1;
        anim.ticks = 0;
        anim.frame = 0;
        anim.nextAction = -1;
    }

    /**
     * Called once per tick. Returns true when the current frame is invalid or has just run past
     * the action's last frame, and false otherwise. A queued action is applied first and takes the
     * whole call, without counting a tick.
     */
    public final boolean advance(SpriteSheet mapData, AnimState anim, boolean loop) {
        if (anim.nextAction >= 0) {
            anim.action = anim.nextAction;
            reset(anim);
            return false;
        }
        anim.ticks++;
        int pieceIndex;
        if ((pieceIndex = this.getPieceIndex(mapData, anim.action, anim.frame)) < 0) {
            return true;
        }
        // A frame is held for frameDuration calls: with duration 3, frameTicks goes from 1 to 2,
        // then 2 to 3, and the third call moves on. Durations of 0 or 1 move on every call.
        if (mapData.frameDuration[pieceIndex] > anim.frameTicks) {
            anim.frameTicks++;
            return false;
        }
        anim.frameTicks = 1;
        anim.frame++;
        int frameIndex = this.getFrameIndex(mapData, anim);
        // Past the last frame, looping returns to frame 0 with the counters cleared. Otherwise
        // frame steps back to the last one, so the action holds there and true is returned again
        // each time that frame's duration runs out.
        if (anim.frame > mapData.actionLength[frameIndex] - 1) {
            if (loop) {
                anim.ticks = 0;
                anim.frameTicks = 1;
                anim.frame = 0;
            } else {
                anim.frame--;
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the current frame at x, y, or the marker box when the action or frame lies outside the
     * loaded sheet.
     */
    public final void drawFrame(SpriteSheet mapData, AnimState anim, int x, int y, boolean flip) {
        if (anim.action >= mapData.actionCount) {
            drawMarker(x, y);
            return;
        }
        int frameIndex = getFrameIndex(mapData, anim);
        if (anim.frame >= mapData.actionLength[frameIndex]) {
            drawMarker(x, y);
            return;
        }
        drawParts(mapData, anim.action, anim.frame, x, y, flip);
    }

    public final void drawParts(SpriteSheet mapData, int frame, int piece, int x, int y, boolean flip) {
        // Saves the painter's colour, alpha, blend and flags; every part changes them, and the end
        // of the method restores them for later drawing.
        int bg = this.painter.drawState.color;
        int n = this.painter.drawState.alpha;
        int n2 = this.painter.drawState.blend;
        int n3 = this.painter.drawState.flags;
        int pieceIndex;
        if ((pieceIndex = getPieceIndex(mapData, frame, piece)) < 0) {
            return;
        }
        byte b = mapData.frameParts[pieceIndex];
        for (int i = 0; i < b; i++) {
            int n4;
            if ((n4 = getCellIndex(mapData, frame, piece, i)) >= 0) {
                Sprite bitmap = this.images.getEntry(mapData.partImage[n4]);
                // Part alpha is added to the caller's alpha, and a positive total also sets flag
                // 0x20 on the saved flags.
                this.painter.setAlphaLevel(n + mapData.partAlpha[n4]);
                if (n + mapData.partAlpha[n4] > 0) {
                    this.painter.setColorParams(bg, n2, n3 | 0x20);
                } else {
                    this.painter.setColorParams(bg, n2, n3);
                }
                if (flip) {
                    // The shift applies only when the part has flag 0x4000. Mirroring measures the
                    // part leftward from x: width 16, shift 1, partX 4 and x 100 give 100 - 4 -
                    // (15 << 1) = 66.
                    byte b2 = (mapData.partFlags[n4] & 0x4000) != 0 ? mapData.partShift[n4] : (byte) 0;
                    int n5 = x - mapData.partX[n4] - (bitmap.width - 1 << b2);
                    int n6 = y + mapData.partY[n4];
                    int n7 = mapData.partColor[n4];
                    int n8 = mapData.partBlend[n4];
                    // A part with colour and blend both 0 takes the saved colour and blend.
                    if (mapData.partColor[n4] == 0 && mapData.partBlend[n4] == 0) {
                        n7 = bg;
                        n8 = n2;
                    }
                    // When flipped, a part whose combined flags hold 0x800 has it cleared;
                    // otherwise 0x2000 becomes 0x1000, else 0x1000 becomes 0x2000, else 0x800 is
                    // added. The flags are combined with painter.drawState.flags as it stands
                    // after the setColorParams call above.
                    if ((mapData.partFlags[n4] & 0x800) != 0) {
                        this.painter.setColorParams(n7, n8, (this.painter.drawState.flags | mapData.partFlags[n4]) & 0xFFFFF7FF);
                    } else if ((mapData.partFlags[n4] & 0x2000) != 0) {
                        this.painter.setColorParams(n7, n8, ((this.painter.drawState.flags | mapData.partFlags[n4]) & 0xFFFFDFFF) | 0x1000);
                    } else if ((mapData.partFlags[n4] & 0x1000) != 0) {
                        this.painter.setColorParams(n7, n8, ((this.painter.drawState.flags | mapData.partFlags[n4]) & 0xFFFFEFFF) | 0x2000);
                    } else {
                        this.painter.setColorParams(n7, n8, this.painter.drawState.flags | mapData.partFlags[n4] | 0x800);
                    }
                    if (b2 != 0) {
                        this.painter.drawRegionShifted(n5, n6, bitmap.width, bitmap.height, bitmap, 0, 0, b2);
                    } else {
                        this.painter.drawTransformedRegion(n5, n6, bitmap.width, bitmap.height, bitmap, 0, 0);
                    }
                } else {
                    byte b3 = (mapData.partFlags[n4] & 0x4000) != 0 ? mapData.partShift[n4] : (byte) 0;
                    // Unflipped parts sit at their offset from x, y, with their flags ORed onto
                    // the painter's current flags.
                    int n9 = x + mapData.partX[n4];
                    int n10 = y + mapData.partY[n4];
                    int n11 = mapData.partColor[n4];
                    int n12 = mapData.partBlend[n4];
                    if (mapData.partColor[n4] == 0 && mapData.partBlend[n4] == 0) {
                        n11 = bg;
                        n12 = n2;
                    }
                    if (b3 != 0) {
                        this.painter.setColorParams(n11, n12, this.painter.drawState.flags | mapData.partFlags[n4]);
                        this.painter.drawRegionShifted(n9, n10, bitmap.width, bitmap.height, bitmap, 0, 0, b3);
                    } else {
                        this.painter.setColorParams(n11, n12, this.painter.drawState.flags | mapData.partFlags[n4]);
                        this.painter.drawTransformedRegion(n9, n10, bitmap.width, bitmap.height, bitmap, 0, 0);
                    }
                }
            }
        }
        this.painter.setAlphaLevel(n);
        this.painter.setColorParams(bg, n2, n3);
    }

    /**
     * Draws only when the whole 10 by 10 box fits, with x and y from 0 up to the screen size minus
     * 11. It draws a red square with a white 8 by 8 inside and a red cross between (x+2,y+2) and
     * (x+7,y+7).
     */
    public final void drawMarker(int x, int y) {
        if (x < 0 || x >= GameCanvas.screenWidth - 10) {
            return;
        }
        if (y < 0 || y >= GameCanvas.screenHeight - 10) {
            return;
        }
        this.painter.setColorParams(16, 0, GraphicsPainter.packRgb(255, 0, 0));
        this.painter.fillRectBlended(x, y, 10, 10);
        this.painter.setColorParams(16, 0, GraphicsPainter.packRgb(255, 255, 255));
        this.painter.fillRectBlended(x + 1, y + 1, 8, 8);
        this.painter.setColorParams(16, 0, GraphicsPainter.packRgb(255, 0, 0));
        this.painter.drawLine(x + 2, y + 2, x + 7, y + 7);
        this.painter.setColorParams(16, 0, GraphicsPainter.packRgb(255, 0, 0));
        this.painter.drawLine(x + 7, y + 2, x + 2, y + 7);
    }
}
