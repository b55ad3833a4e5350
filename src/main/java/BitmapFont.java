/*
 * Loads a bitmap font resource into one shared instance and draws strings with it one pixel at a
 * time. loadFont must run before drawString or stringWidth, because both read the widths and glyph
 * arrays it fills. drawString measures the text with stringWidth to apply the anchor. It then
 * copies each glyph into glyphBuffer, and drawGlyph plots that buffer.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {

	private static BitmapFont instance;

	private int dataSize;     					// 位图大小字节数
	private int glyphRows;   						// 高度（行数）
	private int glyphCols;  						// 宽度，以字节为单位
	private int charCount;							// 字符个数
	private String charset = "";
	private int asciiWidth;        				// u007f以下字符的默认长度
	private int charWidths[];        				// 其它字符的显示长度与字符高度
	private int glyphData[]; // 位图数据
	private int glyphBuffer[]; // 单个字符数据
	/**
	 * Bytes per glyph, rows times byte columns; a glyph is glyphCols * 8 pixels wide.
	 */
	private int glyphBytes;       

	public static BitmapFont getInstance() {
		if (instance == null) {
			instance = new BitmapFont();
		}
		return instance;
	}

	/*
	 * 位图字库文件的格式为：
	 * 高度1字节 + 宽度1字节（以字节为单位）+ 字符个数2字节 + 每个字符2字节
	 * + u007f以下字符宽度1字节 + 其它字符宽度1字节 + 字符高度1字节 + bitMap数据
	 * @param fontFile
	 *            读取的字体库名字, 位图字库的文件尾必须是kdmf
	 * */
	public final void loadFont(String fontFile) {
		InputStream st;// 输入流对象
		try {
			st = this.getClass().getResourceAsStream("/" + fontFile + ".kdmf");
							
			DataInputStream ds;// 数据输入流对象
			ds = new DataInputStream(st);// 将字节输入流包装成数据输入流
			// get stream data
			glyphRows = st.read();// 高度 
			glyphCols = st.read();// 宽度
			glyphBytes = glyphRows * glyphCols;// 整个字的字节数
			glyphBuffer = new int[glyphBytes];
			// Big-endian 16-bit count: bytes 0x01 0x2C give 256 + 44 = 300.
			charCount = (st.read() << 8) + st.read();
			dataSize = charCount * glyphRows * glyphCols;
			for (int i = 0; i < charCount; ++i) {
				// readChar takes two bytes, and a character's position in charset is its glyph's
				// index into glyphData.
				char c = ds.readChar();
				charset += c;
			}
			asciiWidth = st.read();  
			charWidths = new int[2]; 
			for (int i = 0; i < 2; i++) {
				charWidths[i] = st.read();
			}
			glyphData = new int[dataSize];
			for (int i = 0; i < dataSize; ++i) {
				//  file data
				glyphData[i] = st.read();
			}
			st.close();
			ds.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


// 在字库中查找是否包含该字符，如果没，则显示最后一个字符代表的
	public final void drawString(Graphics g, String str, int dx,
			int dy, int anchor) {
		int posY = dy + 2;
		int len = str.length();
		int offY = 0;
		
		int ch;
		int rectWidth = stringWidth(str);
		if ((anchor & Graphics.RIGHT) != 0) {
			dx -= rectWidth;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			posY -= charWidths[1];
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			dx -= (rectWidth >> 1);
		}
		if (((anchor & Graphics.VCENTER) != 0)
				|| ((anchor & Graphics.BASELINE) != 0)) {
			posY -= (charWidths[1] >> 1);
		}
		for (int i = 0; i < len; ++i) {
			ch = str.charAt(i);
			// indexOf returns the first match, so a duplicated character uses its earliest glyph;
			// with 24 bytes per glyph, index 3 copies bytes 72 to 95.
			int index = charset.indexOf(ch);
			if (index == -1) {
				// 显示最后一个字符
				System.arraycopy(glyphData, (charCount - 1)
						* glyphBytes, glyphBuffer, 0, glyphBytes);
			} else {
				System.arraycopy(glyphData, index * glyphBytes,
						glyphBuffer, 0, glyphBytes);
			}
			// Codes 127 and above advance by charWidths[0], the same split stringWidth uses, so
			// the anchor offset matches the drawn width.
			if (ch < 127) {	
				drawGlyph(g, dx + offY, posY);
				offY += asciiWidth;
			} else {
				drawGlyph(g, dx + offY, posY);
				offY += charWidths[0];
			}
		}
	}

	private void drawGlyph(Graphics g, int dx, int posY) {
		for (int y = 0; y < glyphRows; ++y)// 高度
		{
			for (int x = 0; x < glyphCols; ++x)// 宽度
			{
				for (int i = 0; i < 8; ++i) // 每字节8个像素点
				{
					// Bits are read most significant first: bit i of byte x is pixel column x * 8
					// + i, drawn as a one-pixel line.
					if ((glyphBuffer[y
							* glyphCols + x] & (0x80 >> i)) != 0) {						
						g.drawLine(dx + (x << 3) + i, posY + y, dx + (x << 3) + i, posY + y);
					}
				}
			}
		}
	}

	// 计算要显示的字符串的宽度
	public final int stringWidth(String str) {
		int len = str.length();
		int c = 0;
		// An empty string gives 0; with asciiWidth 6 and charWidths[0] 12, "Ab中" gives 6 + 6 + 12
		// = 24.
		for (int i = 0; i < len; ++i) {
			char ch = str.charAt(i);
			if (ch < 127) {
				c += asciiWidth;
			} else {
				c += charWidths[0];
			}
		}
		return c;
	}

}
