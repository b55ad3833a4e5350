public final class OptionsScreen
{
	private String[] categoryLabels;
	public TextLayout text;
	private byte[] maxLevels;
    private String[] toggleLabels;
	public GameUi ui;
	public GraphicsPainter painter;
	public MusicPlayer music;
	public Game game;
	public OptionValues settings;
	public ImageCache images;
	public GameCanvas canvas;
	public ResourceLoader loader;

	public OptionsScreen()
	{
		this.settings = new OptionValues();
		this.toggleLabels = new String[] { "\u5173\u95ed", "\u6253\u5f00", "\u5173\u95ed" };
		this.categoryLabels = new String[] { "\u97f3\u91cf", "\u58f0\u97f3", "\u6e38\u620f\u901f\u5ea6" };
		this.maxLevels = new byte[] { 5, 3, 4, 2, 2, 2, 1 };

		this.canvas = GameCanvas.instance;
	}

	public final void resetSelection()
	{
		this.settings.selected.value = 0;
	}

	public final void drawOptions()
	{
		int y;

		y = this.game.centerY + 17;

		this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
		this.painter.fillRectBlended(this.game.centerX-71, this.game.centerY-64 + 6, 142, 1);
		this.painter.setColorParams(0, 0, 16);
		this.painter.fillRectBlended(this.game.centerX-71, this.game.centerY-64 + 1 + 6, 142, 1);

		for (int i = 2; i >= 0; i--)
		{
			int x;


			x = this.game.centerX-71 + 2;

			this.ui.drawFrame(x, y, 138, 17, i == this.settings.selected.value ? 0 : 1, (i == this.settings.selected.value));
			this.text.setColor(GraphicsPainter.packRgb(0, 0, 0));
			this.text.drawString(x + 28, y + 3, this.categoryLabels[i], 1, 0);

			if (i == this.settings.selected.value)
			{
				this.ui.drawImageAligned(x + 68, y + 4, 0, 0, this.images.getEntry(1239), 0, 0, 2);
				this.painter.setColorParams(0, 0, 2048);
				this.ui.drawImageAligned(x + 68 + 45, y + 4, 0, 0, this.images.getEntry(1239), 0, 0, 0);
			}
			else
			{
				this.ui.drawImageAligned(x + 68, y + 4, 0, 0, this.images.getEntry(1240), 0, 0, 2);
				this.painter.setColorParams(0, 0, 2048);
				this.ui.drawImageAligned(x + 68 + 45, y + 4, 0, 0, this.images.getEntry(1240), 0, 0, 0);
			}
			this.painter.resetDrawState();
			if (i == 0)
			{
				for (int j = 0; j < 4; j++)
				{
					final int isFull = (this.settings.values[i].value > j) ? 1256 : 1242;
					if (this.settings.values[i].value > j)
					{
						this.ui.drawImageAligned(x + 68 + j * 9 + 7, y + 3, 0, 0, this.images.getEntry((this.settings.selected.value == i) ?
								1241 : isFull), 0, 0, 0);
					}
					else
					{
						this.ui.drawImageAligned(x + 68 + j * 9 + 7, y + 3, 0, 0, this.images.getEntry(isFull), 0, 0, 0);
					}
				}
			}
			else if (i == 1)
			{
				if (this.settings.selected.value == i)
				{
					this.text.setColor(GraphicsPainter.packRgb(0, 182, 255));
				}
				else
				{
					this.text.setColor(GraphicsPainter.packRgb(62, 115, 186));
				}
				this.text.drawString(x + 68 + 22, y + 3, this.toggleLabels[this.settings.values[i].value], 1, 1);
			}
			else if (i == 2)
			{
				for (int j = 0; j < 4; j++)
				{
					if (this.settings.values[i].value + 1 > j)
					{
						if (this.settings.selected.value == i)
						{
							this.ui.drawImageAligned(x + 68 + j * 9 + 7, y + 3, 0, 0, this.images.getEntry(1241), 0, 0, 0);
						}
						else
						{
							this.ui.drawImageAligned(x + 68 + j * 9 + 7, y + 3, 0, 0, this.images.getEntry(1256), 0, 0, 0);
						}
					}
					else
					{
						this.ui.drawImageAligned(x + 68 + j * 9 + 7, y + 3, 0, 0, this.images.getEntry(1242), 0, 0, 0);
					}
				}
			}
			this.painter.resetDrawState();

			y -= 19;
		}

		this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
		this.painter.fillRectBlended(this.game.centerX-71, this.game.centerY-64 + 132, 142, 1);
		this.painter.setColorParams(0, 0, 16);
		this.painter.fillRectBlended(this.game.centerX-71, this.game.centerY-64 + 1 + 132, 142, 1);

		this.painter.resetDrawState();
	}

	public final boolean handleKey(final IntRef keyCode)
	{
		if (keyCode.value != 0)
		{
			switch (keyCode.value)
			{
			case -5:
			case 53:
			{
				this.applySettings();
				return false;
			}
			case -2:
			case 56:
			{
				GameUi.stepIndex(this.settings.selected, 3, true);
				return false;
			}
			case -1:
			case 50:
			{
				GameUi.stepIndex(this.settings.selected, 3, false);
				return false;
			}
			case -4:
			case 54:
			{
				GameUi.stepIndex(this.settings.values[this.settings.selected.value],
						this.maxLevels[this.settings.selected.value], true);

				if (this.settings.selected.value == 1 && this.settings.values[this.settings.selected.value].value == 0)
					this.settings.values[this.settings.selected.value].value = 1;

				this.applySettings();
				return false;
			}
			case -3:
			case 52:
			{
				GameUi.stepIndex(this.settings.values[this.settings.selected.value],
						this.maxLevels[this.settings.selected.value], false);

				if (this.settings.selected.value == 1 && this.settings.values[this.settings.selected.value].value == 0)
					this.settings.values[this.settings.selected.value].value = 2;

				this.applySettings();
				return false;
			}
			}
		}
		return false;
	}

	public final boolean saveSettings()
	{
		final byte[] data = new byte[12];
		int pos = 0;

		for (int i = 0; i < 3; ++i)
		{
			ResourceLoader.writeInt(data, pos, this.settings.values[i].value);
			pos += 4;
		}

		this.loader.saveRecord(0, data);

		return true;
	}
	public final void setGameSpeed(final int idx)
	{
		switch (idx)
		{
		case 0:
		{
			this.game.frameDelay = 100;
			break;
		}
		case 1:
		{
			this.game.frameDelay = 75;
			break;
		}
		case 2:
		{
			this.game.frameDelay = 50;
			break;
		}
		default:
		{
			this.game.frameDelay = 20;
			break;
		}
		}
	}

	public final int getSpeedSetting(final int i)
	{
		return this.settings.values[2].value;
	}
	public final void applySettings()
	{
		this.setGameSpeed(this.settings.values[2].value);

		this.music.state.volume = this.settings.values[0].value;

		this.music.state.soundSetting = this.settings.values[1].value;
	}
}
