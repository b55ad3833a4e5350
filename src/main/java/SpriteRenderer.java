import java.io.UnsupportedEncodingException;

//渲染模块

public final class SpriteRenderer {

    public GameCanvas owner = GameCanvas.instance;

    public ResourceLoader resources;
    public GraphicsPainter canvas;
    public ImageCache images;

    public final void loadSpriteData(int index, MapData mapData) {
        MapData data;
        if ((data = mapData).isLoaded) {
            return;
        }
        String fileName = new StringBuffer(String.valueOf(index)).append(".sp1").toString();
        byte[] data1;
        if ((data1 = this.resources.readResource(fileName)) == null) {
            return;
        }
        String text = null;
        try {
            text = new String(data1, 0, data1.length, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int savedP1 = 0;
        int savedP2 = 0;
        int p2 = 0;
        int p3 = 0;
        int p4 = 0;
        int[] positions = new int[text.length()];
        int[] lengths = new int[text.length()];
        // 记录所有非换行字符的位置以及每一行的长度
        for (int pos = 0; pos < text.length(); pos++) {
            if (!text.substring(pos, pos + 1).equals("\n")) {
                positions[savedP1] = pos;
                savedP1++;
                p2++;
                p3++;
            } else if (p3 == 0) {
                lengths[savedP2] = p3;
            } else {
                lengths[savedP2] = p2;
                p2 = 0;
                p3 = 0;
                savedP2++;
            }
        }
        lengths[savedP2] = p2;
        data.actionCount = (short) Integer.parseInt(text.substring(positions[0], positions[0] + lengths[0]));
        int p6 = 0 + lengths[0];
        p4++;
        data.frameCount = (short) Integer.parseInt(text.substring(positions[p6], positions[p6] + lengths[1]));
        int p7 = p6 + lengths[1];
        p4++;
        data.partCount = (short) Integer.parseInt(text.substring(positions[p7], positions[p7] + lengths[2]));
        int p8 = p7 + lengths[2];
        p4++;
        data.boxCount = (short) Integer.parseInt(text.substring(positions[p8], positions[p8] + lengths[3]));
        int p9 = p8 + lengths[3];
        p4++;
        int t5 = 0;
        int p1 = 0;
        int t6 = 0;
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
            for (int p5 = 0; p5 < data.actionCount; p5++) {
                byte b = (byte) Integer.parseInt(text.substring(positions[p9], positions[p9] + lengths[p4]));
                p9 += lengths[p4];
                p4++;
                data.actionStart[p5] = (short) t5;
                data.actionLength[p5] = (byte) b;
                for (int n = 0; n < b; n++) {
                    data.framePartStart[t5] = (short) t6;
                    data.frameBoxStart[t5] = (short) p1;
                    data.frameDuration[t5] = (short) Integer.parseInt(text.substring(positions[p9], positions[p9] + lengths[p4]));
                    int p15 = p9 + lengths[p4];
                    p4++;
                    data.frameBoxes[t5] = (byte) Integer.parseInt(text.substring(positions[p15], positions[p15] + lengths[p4]));
                    int p16 = p15 + lengths[p4];
                    p4++;
                    if (data.frameBoxes[t5] > 0) {
                        byte b1 = data.frameBoxes[t5];
                        for (int n10 = 0; n10 < b1; n10++) {
                            data.boxKind[p1] = (byte) Integer.parseInt(text.substring(positions[p16], positions[p16] + lengths[p4]));
                            int p18 = p16 + lengths[p4];
                            p4++;
                            data.boxX[p1] = (short) Integer.parseInt(text.substring(positions[p18], positions[p18] + lengths[p4]));
                            int p19 = p18 + lengths[p4];
                            p4++;
                            data.boxY[p1] = (short) Integer.parseInt(text.substring(positions[p19], positions[p19] + lengths[p4]));
                            int p20 = p19 + lengths[p4];
                            p4++;
                            data.boxWidth[p1] = (short) Integer.parseInt(text.substring(positions[p20], positions[p20] + lengths[p4]));
                            int p21 = p20 + lengths[p4];
                            p4++;
                            data.boxHeight[p1] = (short) Integer.parseInt(text.substring(positions[p21], positions[p21] + lengths[p4]));
                            p16 = p21 + lengths[p4];
                            p4++;
                            p1++;
                        }
                    }
                    data.frameParts[t5] = (byte) Integer.parseInt(text.substring(positions[p16], positions[p16] + lengths[p4]));
                    p9 = p16 + lengths[p4];
                    p4++;
                    if (data.frameParts[t5] > 0) {
                        byte b2 = data.frameParts[t5];
                        for (int n14 = 0; n14 < b2; n14++) {
                            data.partImage[t6] = (short) Integer.parseInt(text.substring(positions[p9], positions[p9] + lengths[p4]));
                            int p18 = p9 + lengths[p4];
                            p4++;
                            data.partAlpha[t6] = (byte) Integer.parseInt(text.substring(positions[p18], positions[p18] + lengths[p4]));
                            int p19 = p18 + lengths[p4];
                            p4++;
                            data.partFlags[t6] = Integer.parseInt(text.substring(positions[p19], positions[p19] + lengths[p4]));
                            int p20 = p19 + lengths[p4];
                            p4++;
                            data.partBlend[t6] = (byte) Integer.parseInt(text.substring(positions[p20], positions[p20] + lengths[p4]));
                            int p21 = p20 + lengths[p4];
                            p4++;
                            data.partShift[t6] = (byte) Integer.parseInt(text.substring(positions[p21], positions[p21] + lengths[p4]));
                            int p22 = p21 + lengths[p4];
                            p4++;
                            data.partColor[t6] = Integer.parseInt(text.substring(positions[p22], positions[p22] + lengths[p4]));
                            int p23 = p22 + lengths[p4];
                            p4++;
                            data.partX[t6] = (short) Integer.parseInt(text.substring(positions[p23], positions[p23] + lengths[p4]));
                            int p24 = p23 + lengths[p4];
                            p4++;
                            data.partY[t6] = (short) Integer.parseInt(text.substring(positions[p24], positions[p24] + lengths[p4]));
                            p9 = p24 + lengths[p4];
                            p4++;
                            t6++;
                        }
                    }
                    t5++;
                }
            }
        }
        data.isLoaded = true;
    }

    public static void clearSpriteData(MapData mapData) {
        MapData sprite1Data;
        MapData sprite1Data1;
        if ((sprite1Data = mapData) == null) {
            return;
        }
        if (!(sprite1Data1 = sprite1Data).isLoaded) {
            return;
        }
        sprite1Data1.isLoaded = false;
        sprite1Data1.actionCount = 0;
        sprite1Data1.actionStart = null;
        sprite1Data1.actionLength = null;
        sprite1Data1.framePartStart = null;
        sprite1Data1.frameParts = null;
        sprite1Data1.frameBoxStart = null;
        sprite1Data1.frameBoxes = null;
        sprite1Data1.frameDuration = null;
        sprite1Data1.partAlpha = null;
        sprite1Data1.partShift = null;
        sprite1Data1.partBlend = null;
        sprite1Data1.partColor = null;
        sprite1Data1.partImage = null;
        sprite1Data1.partFlags = null;
        sprite1Data1.partX = null;
        sprite1Data1.partY = null;
        sprite1Data1.boxKind = null;
        sprite1Data1.boxX = null;
        sprite1Data1.boxY = null;
        sprite1Data1.boxWidth = null;
        sprite1Data1.boxHeight = null;
    }

    public static int checkFrame(MapData mapData, int frame) {
        if (frame >= mapData.actionCount) {
            return -1;
        }
        return frame;
    }

    public final int getPieceIndex(MapData mapData, int frame, int piece) {
        int frameIndex;
        if ((frameIndex = checkFrame(mapData, frame)) < 0) {
            return -1;
        }
        if (piece >= mapData.actionLength[frameIndex]) {
            return -1;
        }
        return mapData.actionStart[frameIndex] + piece;
    }

    public final int getCellIndex(MapData mapData, int frame, int piece, int cell) {
        int pieceIndex;
        if ((pieceIndex = getPieceIndex(mapData, frame, piece)) >= 0) {
            return mapData.framePartStart[pieceIndex] + cell;
        }
        return -1;
    }

    public final int getFrameIndex(MapData mapData, StatsBlock playerStatusData) {
        return checkFrame(mapData, playerStatusData.action);
    }

    public static void setFrame(MapData mapData, StatsBlock playerStatusData, int frame) {
        if (frame >= mapData.actionCount) {
            return;
        }
        StatsBlock playerStatusData1;
        (playerStatusData1 = playerStatusData).action = (short) frame;
        playerStatusData1.frame = 0;
        playerStatusData1.nextAction = -1;
    }

    public static void queueFrame(MapData mapData, StatsBlock playerStatusData, int frame) {
        if (frame >= mapData.actionCount) {
            return;
        }
        StatsBlock playerStatusData1;
        (playerStatusData1 = playerStatusData).nextAction = (short) frame;
    }

    public static void reset(StatsBlock playerStatusData) {
        StatsBlock playerStatusData1;
        (playerStatusData1 = playerStatusData).frameTicks = 1;
        playerStatusData1.ticks = 0;
        playerStatusData1.frame = 0;
        playerStatusData1.nextAction = -1;
    }

    public final boolean advance(MapData mapData, StatsBlock playerStatusData, boolean loop) {
        StatsBlock playerStatusData1;
        StatsBlock playerStatusData2;
        StatsBlock anotherData = (playerStatusData1 = playerStatusData);
        if ((playerStatusData2 = playerStatusData1).nextAction >= 0) {
            playerStatusData2.action = playerStatusData2.nextAction;
            resetCursor(anotherData);
            return false;
        }
        playerStatusData2.ticks++;
        playerStatusData1 = playerStatusData2;
        MapData map1 = mapData;
        SpriteRenderer self = this;
        int pieceIndex;
        if ((pieceIndex = self.getPieceIndex(map1, playerStatusData1.action, playerStatusData1.frame)) < 0) {
            return true;
        }
        if (mapData.frameDuration[pieceIndex] > playerStatusData.frameTicks) {
            playerStatusData.frameTicks++;
            return false;
        }
        anotherData.frameTicks = 1;
        anotherData.frame++;
        int frameIndex = self.getFrameIndex(mapData, anotherData);
        if (anotherData.frame > mapData.actionLength[frameIndex] - 1) {
            if (loop) {
                anotherData.ticks = 0;
                anotherData.frameTicks = 1;
                anotherData.frame = 0;
            } else {
                anotherData.frame--;
            }
            return true;
        }
        return false;
    }

    public final void drawFrame(MapData mapData, StatsBlock playerStatusData, int x, int y, boolean flip) {
        StatsBlock playerStatusData1;
        StatsBlock anotherData = (playerStatusData1 = playerStatusData);
        if (playerStatusData1.action >= mapData.actionCount) {
            drawMarker(x, y);
            return;
        }
        int frameIndex = getFrameIndex(mapData, anotherData);
        if (anotherData.frame >= mapData.actionLength[frameIndex]) {
            drawMarker(x, y);
            return;
        }
        drawParts(mapData, anotherData.action, anotherData.frame, x, y, flip);
    }

    public final void drawParts(MapData mapData, int frame, int piece, int x, int y, boolean flip) {
        GraphicsPainter painter;
        GraphicsPainter graphicsPainter;
        GraphicsPainter painter1;
        GraphicsPainter painter2;
        GraphicsPainter painter3;
        GraphicsPainter painter4;
        int bg = (painter = this.canvas).drawState.color;
        int n = (graphicsPainter = this.canvas).drawState.alpha;
        int n2 = (painter1 = this.canvas).drawState.blend;
        int n3 = (painter2 = this.canvas).drawState.flags;
        int pieceIndex;
        if ((pieceIndex = getPieceIndex(mapData, frame, piece)) < 0) {
            return;
        }
        byte b = mapData.frameParts[pieceIndex];
        for (int i = 0; i < b; i++) {
            int n4;
            if ((n4 = getCellIndex(mapData, frame, piece, i)) >= 0) {
                Sprite bitmap = this.images.getEntry(mapData.partImage[n4]);
                this.canvas.setAlphaLevel(n + mapData.partAlpha[n4]);
                if (n + mapData.partAlpha[n4] > 0) {
                    this.canvas.setColorParams(bg, n2, n3 | 0x20);
                } else {
                    this.canvas.setColorParams(bg, n2, n3);
                }
                if (flip) {
                    byte b2 = (mapData.partFlags[n4] & 0x4000) != 0 ? mapData.partShift[n4] : (byte) 0;
                    int n5 = x - mapData.partX[n4] - (bitmap.width - 1 << b2);
                    int n6 = y + mapData.partY[n4];
                    int n7 = mapData.partColor[n4];
                    int n8 = mapData.partBlend[n4];
                    if (mapData.partColor[n4] == 0 && mapData.partBlend[n4] == 0) {
                        n7 = bg;
                        n8 = n2;
                    }
                    if ((mapData.partFlags[n4] & 0x800) != 0) {
                        painter3 = this.canvas;
                        painter4 = this.canvas;
                        this.canvas.setColorParams(n7, n8, (painter4.drawState.flags | mapData.partFlags[n4]) & 0xFFFFF7FF);
                    } else if ((mapData.partFlags[n4] & 0x2000) != 0) {
                        painter3 = this.canvas;
                        painter4 = this.canvas;
                        this.canvas.setColorParams(n7, n8, ((painter4.drawState.flags | mapData.partFlags[n4]) & 0xFFFFDFFF) | 0x1000);
                    } else if ((mapData.partFlags[n4] & 0x1000) != 0) {
                        painter3 = this.canvas;
                        painter4 = this.canvas;
                        this.canvas.setColorParams(n7, n8, ((painter4.drawState.flags | mapData.partFlags[n4]) & 0xFFFFEFFF) | 0x2000);
                    } else {
                        painter3 = this.canvas;
                        painter4 = this.canvas;
                        this.canvas.setColorParams(n7, n8, painter4.drawState.flags | mapData.partFlags[n4] | 0x800);
                    }
                    if (b2 != 0) {
                        this.canvas.drawRegionShifted(n5, n6, bitmap.width, bitmap.height, bitmap, 0, 0, b2);
                    } else {
                        this.canvas.drawTransformedRegion(n5, n6, bitmap.width, bitmap.height, bitmap, 0, 0);
                    }
                } else {
                    byte b3 = (mapData.partFlags[n4] & 0x4000) != 0 ? mapData.partShift[n4] : (byte) 0;
                    int n9 = x + mapData.partX[n4];
                    int n10 = y + mapData.partY[n4];
                    int n11 = mapData.partColor[n4];
                    int n12 = mapData.partBlend[n4];
                    if (mapData.partColor[n4] == 0 && mapData.partBlend[n4] == 0) {
                        n11 = bg;
                        n12 = n2;
                    }
                    if (b3 != 0) {
                        painter3 = this.canvas;
                        painter4 = this.canvas;
                        this.canvas.setColorParams(n11, n12, painter4.drawState.flags | mapData.partFlags[n4]);
                        this.canvas.drawRegionShifted(n9, n10, bitmap.width, bitmap.height, bitmap, 0, 0, b3);
                    } else {
                        painter3 = this.canvas;
                        painter4 = this.canvas;
                        this.canvas.setColorParams(n11, n12, painter4.drawState.flags | mapData.partFlags[n4]);
                        this.canvas.drawTransformedRegion(n9, n10, bitmap.width, bitmap.height, bitmap, 0, 0);
                    }
                }
            }
        }
        this.canvas.setAlphaLevel(n);
        this.canvas.setColorParams(bg, n2, n3);
    }

    public final void drawMarker(int x, int y) {
        if (x < 0 || x >= GameCanvas.screenWidth - 10) {
            return;
        }
        if (y < 0 || y >= GameCanvas.screenHeight - 10) {
            return;
        }
        this.canvas.setColorParams(16, 0, GraphicsPainter.packRgb(255, 0, 0));
        this.canvas.fillRectBlended(x, y, 10, 10);
        this.canvas.setColorParams(16, 0, GraphicsPainter.packRgb(255, 255, 255));
        this.canvas.fillRectBlended(x + 1, y + 1, 8, 8);
        this.canvas.setColorParams(16, 0, GraphicsPainter.packRgb(255, 0, 0));
        this.canvas.drawLine(x + 2, y + 2, x + 7, y + 7);
        this.canvas.setColorParams(16, 0, GraphicsPainter.packRgb(255, 0, 0));
        this.canvas.drawLine(x + 7, y + 2, x + 2, y + 7);
    }

	// Other files call these methods by these names.
	final int checkFrame(MapData mapData, int frame, int piece) {
		return this.getPieceIndex(mapData, frame, piece);
	}

	static final void clearSpriteData(StatsBlock playerStatusData) {
		SpriteRenderer.reset(playerStatusData);
	}

	final void drawAt(MapData mapData, StatsBlock playerStatusData, int x, int y, boolean flip) {
		this.drawFrame(mapData, playerStatusData, x, y, flip);
	}

	final void drawSpriteFrame(MapData mapData, int frame, int piece, int x, int y, boolean flip) {
		this.drawParts(mapData, frame, piece, x, y, flip);
	}

	static final int findAnim(MapData mapData, int frame) {
		return SpriteRenderer.checkFrame(mapData, frame);
	}

	final int frameIndex(MapData mapData, StatsBlock playerStatusData) {
		return this.getFrameIndex(mapData, playerStatusData);
	}

	static final void play(MapData mapData, StatsBlock playerStatusData, int frame) {
		SpriteRenderer.setFrame(mapData, playerStatusData, frame);
	}

	static final void resetCursor(StatsBlock playerStatusData) {
		SpriteRenderer.reset(playerStatusData);
	}

	final boolean update(MapData mapData, StatsBlock playerStatusData, boolean loop) {
		return this.advance(mapData, playerStatusData, loop);
	}

	final void drawAnimation(MapData mapData, StatsBlock playerStatusData, int x, int y, boolean flip) {
		this.drawFrame(mapData, playerStatusData, x, y, flip);
	}

	final void drawFrameAt(MapData mapData, int frame, int piece, int x, int y, boolean flip) {
		this.drawParts(mapData, frame, piece, x, y, flip);
	}

	final void drawMissing(int x, int y) {
		this.drawMarker(x, y);
	}

	static final void resetAnimation(StatsBlock playerStatusData) {
		SpriteRenderer.reset(playerStatusData);
	}

	static final void setAnimation(MapData mapData, StatsBlock playerStatusData, int frame) {
		SpriteRenderer.setFrame(mapData, playerStatusData, frame);
	}

	static final void switchAnimation(MapData mapData, StatsBlock playerStatusData, int frame) {
		SpriteRenderer.queueFrame(mapData, playerStatusData, frame);
	}

	final boolean updateAnimation(MapData mapData, StatsBlock playerStatusData, boolean loop) {
		return this.advance(mapData, playerStatusData, loop);
	}

	final boolean step(MapData mapData, StatsBlock playerStatusData, boolean loop) {
		return this.advance(mapData, playerStatusData, loop);
	}
}
