public final class AboutScreen {
   private Session2 settings = new Session2();
   public GameCanvas screen;
   public GameScreen2 panel;
   public Game gameState;
   public ImageCache input;
   public GraphicsPainter colors;
   public TextLayout painter;
   public GameDataLoader resources;
   private String[] lines;
   int scroll;

   public AboutScreen() {
      this.lines = new String[]{"开发商", "示例科技", "工作室", "网址:", "www.studio.example", "客服信箱:", "support@studio.example", "客服电话:", "000-00000000-000", "示例科技", "工作室", "为魔之信条-背叛", "者的疯狂的软", "件著作权人。", "示例科技", "工作室", "同时负责处理本游戏", "运营的相关客户", "服务及技术支持。", "", ""};
      this.screen = GameCanvas.instance;
   }

   public final void enter() {
      this.settings.active = false;
      this.panel.initDialog(this.settings.inventory, false, 148, 175, "", "", 1);
      GameScreen2.initButtons(this.settings.inventory.buttons, 47, 19);
   }

   public final void paint() {
      int y = this.gameState.centerY - 40;
      if (this.settings.rng.value != 14) {
         this.panel.drawImageAligned(this.gameState.centerX - 45, this.gameState.centerY - 74, 0, 0, this.input.getEntry(1239), 0, 0, 2);
         this.colors.setColorParams(0, 0, 2048);
         this.panel.drawImageAligned(this.gameState.centerX + 45, this.gameState.centerY - 74, 0, 0, this.input.getEntry(1239), 0, 0, 0);
      }

      this.painter.setColor(GraphicsPainter.packRgb(255, 255, 255));
      this.painter.setMaxWidth(130);
      TextLayout layout = this.painter;
      int centerX = this.gameState.centerX;
      GameDataLoader loader = this.resources;
      int page = this.settings.rng.value;
      GameDataLoader loaderRef = loader;
      layout.drawString(centerX, y - 30, loader.help.labels[page], 4, 0);
      this.colors.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
      this.colors.fillRectBlended(this.gameState.centerX - 71, this.gameState.centerY - 64 + 6, 142, 1);
      this.colors.setColorParams(0, 0, 16);
      this.colors.fillRectBlended(this.gameState.centerX - 71, this.gameState.centerY - 63 + 6, 142, 1);
      if (this.settings.rng.value == 16) {
         this.colors.resetDrawState();
         this.panel.drawImageAligned(this.gameState.centerX - 65 + 2, this.gameState.centerY - 48, 0, 0, this.input.getEntry(1632), 0, 0, 0);
      } else if (this.settings.rng.value == 14) {
         this.screen.bufferGraphics.setClip(50, 104, 141, 124);

         // Credits scroll upward and wrap around the total height of all lines (at least 130 px)
         for(int i = 0; i < this.lines.length; ++i) {
            this.screen.bufferGraphics.setColor(-1);
            BitmapFont.getInstance().drawString(this.screen.bufferGraphics, this.lines[i], 120, 240 + (i * (this.screen.bufferGraphics.getFont().getHeight() + 5) - this.scroll) % ((this.screen.bufferGraphics.getFont().getHeight() + 5) * this.lines.length >= 130 ? (this.screen.bufferGraphics.getFont().getHeight() + 5) * this.lines.length : 130), 17);
         }

         this.screen.bufferGraphics.setClip(0, 0, 240, 320);
         this.scroll += 2;
         if (this.scroll > 60000) {
            this.scroll = 0;
         }
      } else {
         this.painter.setMaxWidth(140);
         TextLayout descLayout = this.painter;
         int left = this.gameState.centerX - 70;
         GameDataLoader descLoader = this.resources;
         int descPage = this.settings.rng.value;
         GameDataLoader descLoaderRef = descLoader;
         descLayout.drawString(left, y - 10, descLoader.help.values[descPage], 0, 0);
      }

      this.colors.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
      this.colors.fillRectBlended(this.gameState.centerX - 71, this.gameState.centerY - 64 + 132, 142, 1);
      this.colors.setColorParams(0, 0, 16);
      this.colors.fillRectBlended(this.gameState.centerX - 71, this.gameState.centerY - 63 + 132, 142, 1);
      this.colors.resetDrawState();
      if (this.settings.rng.value != 14) {
         this.panel.drawNumber(this.settings.rng.value + 1, this.gameState.centerX - 5, this.gameState.centerY + 75, this.input.getEntry(1245), 1, 2);
         this.panel.drawImageAligned(this.gameState.centerX, this.gameState.centerY + 75, 0, 0, this.input.getEntry(1255), 0, 0, 1);
         this.panel.drawNumber(14, this.gameState.centerX + 5, this.gameState.centerY + 75, this.input.getEntry(1246), 0, 0);
      }
   }

   public final boolean handleKey(Counter2 key) {
      if (key.value != 0 && this.settings.rng.value != 14) {
         switch(key.value) {
        case -4:
        case 54:
            GameScreen2.stepIndex18(this.settings.rng, 18, true);
            break;
        case -3:
        case 52:
            GameScreen2.stepIndex18(this.settings.rng, 18, false);
        }

         return false;
      } else {
         return false;
      }
   }

   public final void setPage(int page) {
      this.settings.rng.value = page;
   }

	// Other files call these methods by these names.
	final void open() {
		this.enter();
	}
}
