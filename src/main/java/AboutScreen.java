/**
 * Shows a paged help screen in which each page draws its title between two image entries, a
 * separator, the page's body and a page counter. handleKey moves through pages. The page is kept
 * in state.page, which handleKey, setPage and paint all read or write. Page 14 instead scrolls the
 * constructor's lines upward inside a clip box, page 16 shows one image entry, and every other
 * page draws wrapped help text.
 */
public final class AboutScreen {
   /**
    * Holds the page index that selects titles and texts in paint, plus the dialog that enter sets
    * up.
    */
   private HelpState state = new HelpState();
   public GameCanvas canvas;
   public GameUi ui;
   public Game game;
   public ImageCache images;
   public GraphicsPainter painter;
   public TextLayout text;
   public GameDataLoader data;
   /**
    * Drawn only on page 14; the two trailing empty strings lengthen the scroll cycle by two rows
    * and so leave a gap before the lines repeat.
    */
   private String[] lines;
   /**
    * Pixel offset of the scrolling lines, advanced 2 per paint of page 14; enter never resets it.
    */
   int scroll;

   public AboutScreen() {
      this.lines = new String[]{"开发商", "示例科技", "工作室", "网址:", "www.studio.example", "客服信箱:", "support@studio.example", "客服电话:", "000-00000000-000", "示例科技", "工作室", "为魔之信条-背叛", "者的疯狂的软", "件著作权人。", "示例科技", "工作室", "同时负责处理本游戏", "运营的相关客户", "服务及技术支持。", "", ""};
      // The public collaborator fields stay null here and must be assigned before enter or paint
      // is called.
      this.canvas = GameCanvas.instance;
   }

   public final void enter() {
      // Page and scroll are left unchanged, so re-entering shows the same page as before.
      this.state.active = false;
      this.ui.setupDialog(this.state.dialog, false, 148, 175, "", "", 1);
      GameUi.initButtons(this.state.dialog.buttons, 47, 19);
   }

   public final void paint() {
      // The title lands at centerY - 70 and the body text at centerY - 50.
      int y = this.game.centerY - 40;
      if (this.state.page.value != 14) {
         this.ui.drawImageAligned(this.game.centerX - 45, this.game.centerY - 74, 0, 0, this.images.getEntry(1239), 0, 0, 2);
         this.painter.setColorParams(0, 0, 2048);
         this.ui.drawImageAligned(this.game.centerX + 45, this.game.centerY - 74, 0, 0, this.images.getEntry(1239), 0, 0, 0);
      }

      this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
      this.text.setMaxWidth(130);
      this.text.drawString(this.game.centerX, y - 30, this.data.help.titles[this.state.page.value], 4, 0);
      // Two stacked one-pixel rules at centerY - 58 and - 57, a blue line over a black one; the
      // bottom pair at +68/+69 repeats the pattern.
      this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
      this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 6, 142, 1);
      this.painter.setColorParams(0, 0, 16);
      this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 6, 142, 1);
      if (this.state.page.value == 16) {
         this.painter.resetDrawState();
         this.ui.drawImageAligned(this.game.centerX - 65 + 2, this.game.centerY - 48, 0, 0, this.images.getEntry(1632), 0, 0, 0);
      } else if (this.state.page.value == 14) {
         // Limits the scrolling lines to a 141 by 124 box.
         this.canvas.bufferGraphics.setClip(50, 104, 141, 124);

         // Credits scroll upward and wrap around the total height of all lines (at least 130 px)
         for(int i = 0; i < this.lines.length; ++i) {
            this.canvas.bufferGraphics.setColor(-1);
            BitmapFont.getInstance().drawString(this.canvas.bufferGraphics, this.lines[i], 120, 240 + (i * (this.canvas.bufferGraphics.getFont().getHeight() + 5) - this.scroll) % ((this.canvas.bufferGraphics.getFont().getHeight() + 5) * this.lines.length >= 130 ? (this.canvas.bufferGraphics.getFont().getHeight() + 5) * this.lines.length : 130), 17);
         }

         // Restores the full 240 by 320 clip so later drawing is not cut off.
         this.canvas.bufferGraphics.setClip(0, 0, 240, 320);
         this.scroll += 2;
         // Bounds the counter; resetting returns every line to its starting position.
         if (this.scroll > 60000) {
            this.scroll = 0;
         }
      } else {
         this.text.setMaxWidth(140);
         this.text.drawString(this.game.centerX - 70, y - 10, this.data.help.texts[this.state.page.value], 0, 0);
      }

      this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
      this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 132, 142, 1);
      this.painter.setColorParams(0, 0, 16);
      this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 132, 142, 1);
      this.painter.resetDrawState();
      if (this.state.page.value != 14) {
         // Counter shows page + 1, a separator image, then the fixed number 14.
         this.ui.drawNumber(this.state.page.value + 1, this.game.centerX - 5, this.game.centerY + 75, this.images.getEntry(1245), 1, 2);
         this.ui.drawImageAligned(this.game.centerX, this.game.centerY + 75, 0, 0, this.images.getEntry(1255), 0, 0, 1);
         this.ui.drawNumber(14, this.game.centerX + 5, this.game.centerY + 75, this.images.getEntry(1246), 0, 0);
      }
   }

   public final boolean handleKey(IntRef key) {
      // Keys are ignored on page 14, and the method returns false on every path; 54 and 52 are the
      // MIDP codes for keys 6 and 4.
      if (key.value != 0 && this.state.page.value != 14) {
         switch(key.value) {
        case -4:
        case 54:
            GameUi.stepIndex18(this.state.page, 18, true);
            break;
        case -3:
        case 52:
            GameUi.stepIndex18(this.state.page, 18, false);
        }

         return false;
      } else {
         return false;
      }
   }

   public final void setPage(int page) {
      // No range check; the value indexes help titles and texts in paint and must lie within them.
      this.state.page.value = page;
   }
}
