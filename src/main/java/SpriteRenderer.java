import java.io.UnsupportedEncodingException;

//渲染模块

public final class SpriteRenderer {

    public GameCanvas canvas = GameCanvas.instance;

    public ResourceLoader resourceLoader;
    public GraphicsPainter painter;
    public ImageCache imageCache;

    public final void loadSpriteData(int index, MapData mapData) {
        MapData data;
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
        int[] positions = new int[text.length()];
        int[] lengths = new int[text.length()];
        // 记录所有非换行字符的位置以及每一行的长度
        for (int pos = 0; pos < text.length(); pos++) {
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
        lengths[lineCount] = lineLength;
        data.sizeX = (short) Integer.parseInt(text.substring(positions[0], positions[0] + lengths[0]));
        int p6 = 0 + lengths[0];
        line++;
        data.sizeY = (short) Integer.parseInt(text.substring(positions[p6], positions[p6] + lengths[1]));
        int p7 = p6 + lengths[1];
        line++;
        data.pivotX = (short) Integer.parseInt(text.substring(positions[p7], positions[p7] + lengths[2]));
        int p8 = p7 + lengths[2];
        line++;
        data.pivotY = (short) Integer.parseInt(text.substring(positions[p8], positions[p8] + lengths[3]));
        int offset = p8 + lengths[3];
        line++;
        int piece = 0;
        int box = 0;
        int cell = 0;
        if (data.sizeX > 0) {
            data.shortTableA = new short[data.sizeX];
            data.byteTableA = new byte[data.sizeX];
            if (data.sizeY > 0) {
                data.shortTableB = new short[data.sizeY];
                data.byteTableB = new byte[data.sizeY];
                data.shortTableC = new short[data.sizeY];
                data.byteTableC = new byte[data.sizeY];
                data.shortTableD = new short[data.sizeY];
            }
            if (data.pivotX > 0) {
                data.byteTableD = new byte[data.pivotX];
                data.byteTableE = new byte[data.pivotX];
                data.byteTableF = new byte[data.pivotX];
                data.intTableA = new int[data.pivotX];
                data.shortTableE = new short[data.pivotX];
                data.intTableB = new int[data.pivotX];
                data.shortTableF = new short[data.pivotX];
                data.shortTableG = new short[data.pivotX];
            }
            if (data.pivotY > 0) {
                data.byteTableG = new byte[data.pivotY];
                data.shortTableH = new short[data.pivotY];
                data.shortTableI = new short[data.pivotY];
                data.shortTableJ = new short[data.pivotY];
                data.shortTableK = new short[data.pivotY];
            }
            for (int frame = 0; frame < data.sizeX; frame++) {
                byte b = (byte) Integer.parseInt(text.substring(positions[offset], positions[offset] + lengths[line]));
                offset += lengths[line];
                line++;
                data.shortTableA[frame] = (short) piece;
                data.byteTableA[frame] = (byte) b;
                for (int n = 0; n < b; n++) {
                    data.shortTableB[piece] = (short) cell;
                    data.shortTableC[piece] = (short) box;
                    data.shortTableD[piece] = (short) Integer.parseInt(text.substring(positions[offset], positions[offset] + lengths[line]));
                    int p15 = offset + lengths[line];
                    line++;
                    data.byteTableC[piece] = (byte) Integer.parseInt(text.substring(positions[p15], positions[p15] + lengths[line]));
                    int p16 = p15 + lengths[line];
                    line++;
                    if (data.byteTableC[piece] > 0) {
                        byte b1 = data.byteTableC[piece];
                        for (int n10 = 0; n10 < b1; n10++) {
                            data.byteTableG[box] = (byte) Integer.parseInt(text.substring(positions[p16], positions[p16] + lengths[line]));
                            int p18 = p16 + lengths[line];
                            line++;
                            data.shortTableH[box] = (short) Integer.parseInt(text.substring(positions[p18], positions[p18] + lengths[line]));
                            int p19 = p18 + lengths[line];
                            line++;
                            data.shortTableI[box] = (short) Integer.parseInt(text.substring(positions[p19], positions[p19] + lengths[line]));
                            int p20 = p19 + lengths[line];
                            line++;
                            data.shortTableJ[box] = (short) Integer.parseInt(text.substring(positions[p20], positions[p20] + lengths[line]));
                            int p21 = p20 + lengths[line];
                            line++;
                            data.shortTableK[box] = (short) Integer.parseInt(text.substring(positions[p21], positions[p21] + lengths[line]));
                            p16 = p21 + lengths[line];
                            line++;
                            box++;
                        }
                    }
                    data.byteTableB[piece] = (byte) Integer.parseInt(text.substring(positions[p16], positions[p16] + lengths[line]));
                    offset = p16 + lengths[line];
                    line++;
                    if (data.byteTableB[piece] > 0) {
                        byte b2 = data.byteTableB[piece];
                        for (int n14 = 0; n14 < b2; n14++) {
                            data.shortTableE[cell] = (short) Integer.parseInt(text.substring(positions[offset], positions[offset] + lengths[line]));
                            int p18 = offset + lengths[line];
                            line++;
                            data.byteTableD[cell] = (byte) Integer.parseInt(text.substring(positions[p18], positions[p18] + lengths[line]));
                            int p19 = p18 + lengths[line];
                            line++;
                            data.intTableB[cell] = Integer.parseInt(text.substring(positions[p19], positions[p19] + lengths[line]));
                            int p20 = p19 + lengths[line];
                            line++;
                            data.byteTableF[cell] = (byte) Integer.parseInt(text.substring(positions[p20], positions[p20] + lengths[line]));
                            int p21 = p20 + lengths[line];
                            line++;
                            data.byteTableE[cell] = (byte) Integer.parseInt(text.substring(positions[p21], positions[p21] + lengths[line]));
                            int p22 = p21 + lengths[line];
                            line++;
                            data.intTableA[cell] = Integer.parseInt(text.substring(positions[p22], positions[p22] + lengths[line]));
                            int p23 = p22 + lengths[line];
                            line++;
                            data.shortTableF[cell] = (short) Integer.parseInt(text.substring(positions[p23], positions[p23] + lengths[line]));
                            int p24 = p23 + lengths[line];
                            line++;
                            data.shortTableG[cell] = (short) Integer.parseInt(text.substring(positions[p24], positions[p24] + lengths[line]));
                            offset = p24 + lengths[line];
                            line++;
                            cell++;
                        }
                    }
                    piece++;
                }
            }
        }
        data.isLoaded = true;
    }

    public static void clearSpriteData(MapData mapData) {
        if (mapData == null) {
            return;
        }
        if (!mapData.isLoaded) {
            return;
        }
        mapData.isLoaded = false;
        mapData.sizeX = 0;
        mapData.shortTableA = null;
        mapData.byteTableA = null;
        mapData.shortTableB = null;
        mapData.byteTableB = null;
        mapData.shortTableC = null;
        mapData.byteTableC = null;
        mapData.shortTableD = null;
        mapData.byteTableD = null;
        mapData.byteTableE = null;
        mapData.byteTableF = null;
        mapData.intTableA = null;
        mapData.shortTableE = null;
        mapData.intTableB = null;
        mapData.shortTableF = null;
        mapData.shortTableG = null;
        mapData.byteTableG = null;
        mapData.shortTableH = null;
        mapData.shortTableI = null;
        mapData.shortTableJ = null;
        mapData.shortTableK = null;
    }

    public static int checkFrame(MapData mapData, int frame) {
        if (frame >= mapData.sizeX) {
            return -1;
        }
        return frame;
    }

    public final int getPieceIndex(MapData mapData, int frame, int piece) {
        int frameIndex;
        if ((frameIndex = checkFrame(mapData, frame)) < 0) {
            return -1;
        }
        if (piece >= mapData.byteTableA[frameIndex]) {
            return -1;
        }
        return mapData.shortTableA[frameIndex] + piece;
    }

    public final int getCellIndex(MapData mapData, int frame, int piece, int cell) {
        int pieceIndex;
        if ((pieceIndex = getPieceIndex(mapData, frame, piece)) >= 0) {
            return mapData.shortTableB[pieceIndex] + cell;
        }
        return -1;
    }

    public final int getFrameIndex(MapData mapData, StatsBlock anim) {
        return checkFrame(mapData, anim.posX);
    }

    public static void setFrame(MapData mapData, StatsBlock anim, int frame) {
        if (frame >= mapData.sizeX) {
            return;
        }
        anim.posX = (short) frame;
        anim.posY = 0;
        anim.extra = -1;
    }

    public static void queueFrame(MapData mapData, StatsBlock anim, int frame) {
        if (frame >= mapData.sizeX) {
            return;
        }
        anim.extra = (short) frame;
    }

    public static void reset(StatsBlock anim) {
        anim.kindB = 1;
        anim.kindA = 0;
        anim.posY = 0;
        anim.extra = -1;
    }

    public final boolean advance(MapData mapData, StatsBlock anim, boolean loop) {
        if (anim.extra >= 0) {
            anim.posX = anim.extra;
            reset(anim);
            return false;
        }
        anim.kindA++;
        int pieceIndex;
        if ((pieceIndex = this.getPieceIndex(mapData, anim.posX, anim.posY)) < 0) {
            return true;
        }
        if (mapData.shortTableD[pieceIndex] > anim.kindB) {
            anim.kindB++;
            return false;
        }
        anim.kindB = 1;
        anim.posY++;
        int frameIndex = this.getFrameIndex(mapData, anim);
        if (anim.posY > mapData.byteTableA[frameIndex] - 1) {
            if (loop) {
                anim.kindA = 0;
                anim.kindB = 1;
                anim.posY = 0;
            } else {
                anim.posY--;
            }
            return true;
        }
        return false;
    }

    public final void drawFrame(MapData mapData, StatsBlock anim, int x, int y, boolean flip) {
        if (anim.posX >= mapData.sizeX) {
            drawMarker(x, y);
            return;
        }
        int frameIndex = getFrameIndex(mapData, anim);
        if (anim.posY >= mapData.byteTableA[frameIndex]) {
            drawMarker(x, y);
            return;
        }
        drawParts(mapData, anim.posX, anim.posY, x, y, flip);
    }

    public final void drawParts(MapData mapData, int frame, int piece, int x, int y, boolean flip) {
        int bg = this.painter.drawState.left;
        int n = this.painter.drawState.top;
        int n2 = this.painter.drawState.right;
        int n3 = this.painter.drawState.bottom;
        int pieceIndex;
        if ((pieceIndex = getPieceIndex(mapData, frame, piece)) < 0) {
            return;
        }
        byte b = mapData.byteTableB[pieceIndex];
        for (int i = 0; i < b; i++) {
            int n4;
            if ((n4 = getCellIndex(mapData, frame, piece, i)) >= 0) {
                Sprite bitmap = this.imageCache.getEntry(mapData.shortTableE[n4]);
                this.painter.setAlphaLevel(n + mapData.byteTableD[n4]);
                if (n + mapData.byteTableD[n4] > 0) {
                    this.painter.setColorParams(bg, n2, n3 | 0x20);
                } else {
                    this.painter.setColorParams(bg, n2, n3);
                }
                if (flip) {
                    byte b2 = (mapData.intTableB[n4] & 0x4000) != 0 ? mapData.byteTableE[n4] : (byte) 0;
                    int n5 = x - mapData.shortTableF[n4] - (bitmap.x - 1 << b2);
                    int n6 = y + mapData.shortTableG[n4];
                    int n7 = mapData.intTableA[n4];
                    int n8 = mapData.byteTableF[n4];
                    if (mapData.intTableA[n4] == 0 && mapData.byteTableF[n4] == 0) {
                        n7 = bg;
                        n8 = n2;
                    }
                    if ((mapData.intTableB[n4] & 0x800) != 0) {
                        this.painter.setColorParams(n7, n8, (this.painter.drawState.bottom | mapData.intTableB[n4]) & 0xFFFFF7FF);
                    } else if ((mapData.intTableB[n4] & 0x2000) != 0) {
                        this.painter.setColorParams(n7, n8, ((this.painter.drawState.bottom | mapData.intTableB[n4]) & 0xFFFFDFFF) | 0x1000);
                    } else if ((mapData.intTableB[n4] & 0x1000) != 0) {
                        this.painter.setColorParams(n7, n8, ((this.painter.drawState.bottom | mapData.intTableB[n4]) & 0xFFFFEFFF) | 0x2000);
                    } else {
                        this.painter.setColorParams(n7, n8, this.painter.drawState.bottom | mapData.intTableB[n4] | 0x800);
                    }
                    if (b2 != 0) {
                        this.painter.drawRegionShifted(n5, n6, bitmap.x, bitmap.y, bitmap, 0, 0, b2);
                    } else {
                        this.painter.drawTransformedRegion(n5, n6, bitmap.x, bitmap.y, bitmap, 0, 0);
                    }
                } else {
                    byte b3 = (mapData.intTableB[n4] & 0x4000) != 0 ? mapData.byteTableE[n4] : (byte) 0;
                    int n9 = x + mapData.shortTableF[n4];
                    int n10 = y + mapData.shortTableG[n4];
                    int n11 = mapData.intTableA[n4];
                    int n12 = mapData.byteTableF[n4];
                    if (mapData.intTableA[n4] == 0 && mapData.byteTableF[n4] == 0) {
                        n11 = bg;
                        n12 = n2;
                    }
                    if (b3 != 0) {
                        this.painter.setColorParams(n11, n12, this.painter.drawState.bottom | mapData.intTableB[n4]);
                        this.painter.drawRegionShifted(n9, n10, bitmap.x, bitmap.y, bitmap, 0, 0, b3);
                    } else {
                        this.painter.setColorParams(n11, n12, this.painter.drawState.bottom | mapData.intTableB[n4]);
                        this.painter.drawTransformedRegion(n9, n10, bitmap.x, bitmap.y, bitmap, 0, 0);
                    }
                }
            }
        }
        this.painter.setAlphaLevel(n);
        this.painter.setColorParams(bg, n2, n3);
    }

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
