/**
 * Runs the world-map part of the game: picking a location on a scrolling 320x320 map, choosing a
 * sub-area in a travel row, the chapter title sequence, and a pause menu with save, help, settings
 * and exit-confirm dialogs. Most screens pair a drawX method with a handleXKey method. The key
 * handlers move between screens through ui.setSubState, pushState and popState on state 9, and
 * they leave this screen through game.changeState or game.pushState. All of them share the
 * WorldMapState held in state and the progress flags in rules.gameState. The collaborator fields
 * must be assigned before openMap runs. openMap resets the selection, loads sprites and shows any
 * text queued with appendLocation.
 */
public final class WorldMapScreen {
    /**
     * Shared state that every method reads and writes: the map selection, camera offsets,
     * animation counters, the dialog and the pending text buffer.
     */
    public WorldMapState state;
    /**
     * One {x, y} pair per location, indexed by state.mapSelect.value (0..9), in the 320x320 map
     * space that centerCamera clamps to.
     */
    private short[][] mapPositions;
    /**
     * Indexed by location. It bounds the travel-row loop and the stepping in handleTravelKey. The
     * entries at indexes 6 and 7 equal the lengths of the matching areaNames rows.
     */
    public byte[] areaCounts;       // Number of sub-areas per map
    /**
     * Rows of sub-area names per location, read only through getAreaName.
     */
    private String[][] areaNames;
    /**
     * One line per location, drawn by drawShop at the top or bottom of the screen.
     */
    private String[] areaDescriptions;
    /**
     * One name per location, used by appendLocation to build the text shown when the map opens.
     */
    public String[] locationNames;
    /**
     * Seven entries indexed by storyChapter - 1, so drawChapterTitle needs storyChapter to be in
     * 1..7.
     */
    private String[] chapterTitles;
    private String[] chapterStories;
    public GameCanvas canvas;
    public GameRules rules;
    public CommandDispatcher dispatcher;
    public SpriteRenderer sprites;
    public GameUi ui;
    public GraphicsPainter painter;
    public Game game;
    public ImageCache images;
    public TextLayout text;
    public RandomGenerator random;
    public LogoScreen logoScreen;
    public OptionsScreen options;
    public InGameMenu inGameMenu;
    public AboutScreen about;
    public MusicPlayer music;
    /**
     * Counter kept within 0..3. It wraps in both directions in handleMapKey and is reset to 0 by
     * openMap and by the exit path in handleDialogKey.
     */
    int menuIndex;
    /**
     * Four labels drawn by drawMenuTabs. The index matches the menuSelect cases 0..3 in
     * handleMenuKey.
     */
    private String[] menuItems;

    /**
     * Builds the fixed tables and takes the canvas singleton. The other collaborators (rules, ui,
     * painter and so on) are not set here, so they must be assigned before any other method is
     * called.
     */
    public WorldMapScreen() {
        state = new WorldMapState();
        mapPositions = new short[][]{{100,100},{44,210},{79,123},{183,60},{208,29},{272,144},{245,236},{196,257},{158,122},{125,268}};
        areaCounts = new byte[]{10,10,10,10,10,10,6,7,10,10};
        areaNames = new String[][]{
            {"\u9003\u51fa","\u5f00\u59cb"},// 0: 逃出, 开始
            {"\u95f7\u70ed\u7684\u5730\u57df","\u6f6e\u70ed\u7684\u5730\u57df","\u71e5\u70ed\u7684\u5730\u57df","\u708e\u70ed\u7684\u5730\u57df",
             "\u9177\u70ed\u7684\u5730\u57df","\u65e0\u6cd5\u5fcd\u53d7\u7684\u5730\u57df","\u6740\u738b\u963f\u780d\u7684\u623f\u95f4",
             "\u706b\u70e7\u7684\u5730\u57df","\u706b\u5c711","\u706b\u5c712"},
            {"\u795e\u79d8\u6d1e\u7a9f","\u7cbe\u7075\u6d1e\u7a9f-2","\u7cbe\u7075\u6d1e\u7a9f-3","\u7cbe\u7075\u6d1e\u7a9f-4","\u7cbe\u7075\u6d1e\u7a9f-5",
             "\u7cbe\u7075\u6d1e\u7a9f-6","\u7cbe\u7075\u6d1e\u7a9f-7","\u7cbe\u7075\u6d1e\u7a9f-8","\u7cbe\u7075\u6d1e\u7a9f-9","\u7cbe\u7075\u6d1e\u7a9f-10"},
            {"\u53d8\u66f4\u65e5\u671f","\u5317\u6d77_1","\u5317\u6d77_2","\u5317\u6d77_3","\u5317\u6d77\u57ce\u5916_1","\u5317\u6d77\u57ce\u5916_2",
             "\u5317\u65b9\u8fb9\u754c_1","\u5317\u65b9\u8fb9\u754c_2","\u5317\u65b9\u8fb9\u754c_3","\u5317\u65b9\u8fb9\u754c_4"},
            {"\u5317\u6d77\u57ce\u6b63\u95e8","3\u5c42","2\u5c42","\u5730\u4e0b\u901a\u9053","\u5730\u4e0b\u6b66\u5668\u5e93","\u897f\u90e8\u901a\u9053",
             "\u63a5\u5f85\u5ba4\u5927\u5385","\u63a5\u5f85\u5ba4","\u57ce\u4e3b\u7684\u623f\u95f4","\u79d8\u5bc6\u4ed3\u5e93"},
            {"\u795e\u79d8\u5723\u6bbf\u5165\u53e3","\u795e\u79d8\u5723\u6bbf\u5927\u5385","\u795e\u79d8\u5723\u6bbf\u5185\u90e8","\u7cbe\u7075\u7b2c\u4e00\u4e2a\u7ed3\u754c",
             "\u795e\u79d8\u5723\u6bbf\u6df1\u5904","\u795e\u79d8\u5723\u6bbf\u7981\u5730","\u7cbe\u7075\u7b2c\u4e8c\u4e2a\u7ed3\u754c","\u795e\u79d8\u5723\u6bbf\u7981\u5730\u5185",
             "\u795e\u79d8\u5723\u6bbf\u7981\u5730\u6df1\u5904","\u7cbe\u7075\u7b2c\u4e09\u4e2a\u7ed3\u754c"},
            {"\u6811\u6839","\u6811\u6839\u4e0b\u65b9","\u53e4\u8001\u7684\u6839","\u5fc3\u810f","\u8150\u70c2\u7684\u6839","\u52c7\u58eb\u4e4b\u5893"},
            {"\u901a\u5f80\u8349\u4e1b\u7684\u8def","\u9b54\u7ffc\u65cf\u8425\u5730","\u9b54\u7ffc\u65cf\u6b21\u7ea7\u963b\u51fb\u7ebf",
             "\u9b54\u7ffc\u65cf\u8349\u4e1b\u4e2d\u5fc3","\u4fee\u70bc\u4e4b\u8def","\u4fee\u884c\u4e4b\u8def","\u72ec\u884c\u4e4b\u8def"},
            {"\u5730\u4e0b\u79d8\u5bc6\u901a\u9053","\u5c94\u53e3","\u5730\u4e0b\u76d1\u72f1","\u5927\u5385","\u9636\u68af1","\u9636\u68af2",
             "\u9b54\u4f7f\u7684\u623f\u95f4","4.5\u5c42","\u5c01\u5370\u7684\u4e2d\u5fc3","\u9690\u8eab\u4e4b\u5904"},
            {"\u8239\u5458","\u7532\u677f","\u4e0b\u7ea7\u8239\u5458\u5ba4","\u673a\u5173\u5ba4","\u7532\u677f_2","\u64cd\u63a7\u5ba4","\u7532\u677f_3",
             "\u9ad8\u7ea7 \u8239\u5458\u5ba4","\u8239\u957f\u5ba4","\u77ad\u671b\u53f0"},
        };
        areaDescriptions = new String[]{
            "\u9b54\u754c\u7b2c\u4e00\u98de\u8239[\u514b\u91cc\u65af\u8482\u90a3]\u3002",
            "[\u522b\u82cf\u6bd4\u5965]\u706b\u5c71\u6700\u8fd1\u5f00\u59cb\u6d3b\u8dc3\u4e86\u3002",
            "\u662f\u7cbe\u7075\u7684\u8001\u5de2[\u7cbe\u7075\u6d1e\u7a9f]\u3002",
            "\u9b54\u754c\u7684\u5317\u90e8\u5c3d\u5934[\u5317\u6d77]\u3002",
            "\u8d1f\u8d23\u9b54\u754c\u5317\u90e8\u9632\u5fa1\u7684[\u5317\u6d77\u57df]\u3002",
            "\u8c01\u90fd\u4e0d\u77e5\u9053\u6709\u591a\u6df1\u7684[\u795e\u79d8\u6d1e\u7a9f]\u3002",
            "\u9b54\u754c\u5927\u9646\u6240\u6709\u751f\u547d\u7684\u6bcd\u4eb2[\u751f\u547d\u4e4b\u6e90]\u3002",
            "\u9b54\u7ffc\u65cf\u751f\u6d3b\u7684[\u9b54\u7ffc\u65cf\u8349\u4e1b]\u3002",
            "\u4f60\u8981\u56de\u53bb\u7684\u5730\u65b9\u662f[\u9b54\u738b\u57ce]\uff01",
            "\u662f\u5546\u8239[\u91d1\u8272\u9633\u5149\u53f7]\u3002\u53ef\u4ee5\u5229\u7528\u5546\u5e97\u4e70\u5356\u548c\u5236\u9020\u7269\u54c1\u3002"
        };
        locationNames = new String[]{
            "\u8457\u540d\u7684\u514b\u91cc\u65af\u8482\u90a3","\u522b\u82cf\u6bd4\u5965\u706b\u5c71","\u7cbe\u7075\u6d1e\u7a9f","\u5317\u6d77",
            "\u5317\u6d77\u57ce","\u795e\u79d8\u6d1e\u7a9f","\u751f\u547d\u4e4b\u6e90","\u9b54\u7ffc\u65cf\u8349\u4e1b","\u9b54\u738b\u57ce",
            "\u5546\u8239\u91d1\u8272\u9633\u5149\u53f7"
        };
        chapterTitles = new String[]{
            "< \u5c11\u5e74\u9b54\u738b >","< \u9000\u8272\u7684\u5fe0\u8bda >","< \u706b\u5c71\u7684\u795e\u8bdd >",
            "< \u53ef\u6015\u7684\u4f20\u8bf4 >","< \u524d\u60c5\u56de\u987e >","< \u751f\u547d\u4e4b\u6e90>","< \u7cbe\u5f69\u5373\u5c06\u4e0a\u6f14>"
        };
        chapterStories = new String[]{
            "\u8001\u9b54\u738b\u62c9\u56e0\u54c8\u7279\u88ab\u4eba\u7c7b\u52c7\u58eb\u6740\u5bb3\u540e\uff0c\u5e74\u5c11\u7684\u5361\u8fea\u9c81\u8036\u767b\u4e0a\u4e86\u738b\u4f4d\u3002\u4e3a\u4e86\u80fd\u8ba9\u4e00\u76d8\u6563\u6c99\u7684\u9b54\u754c\u91cd\u65b0\u56e2\u7ed3\u8d77\u6765\uff0c\u65b0\u9b54\u738b\u51c6\u5907\u53ec\u96c6\u6240\u6709\u9b54\u754c\u7684\u8c6a\u65cf\u9f50\u805a\u9b54\u738b\u57ce\u2026\u2026",
            "60\u5e74\u524d\uff0c\u5317\u6d77\u738b\u7387\u9886\u7740\u5317\u6d77\u4eba\u4e0e\u8001\u9b54\u738b\u8fdb\u884c\u4e86\u4e00\u573a\u5f02\u5e38\u8270\u82e6\u7684\u6218\u4e89\uff0c\u6700\u7ec8\u8d25\u5728\u4e86\u62c9\u56e0\u54c8\u7279\u624b\u4e0b\u3002\u9b54\u738b\u6ca1\u6709\u6740\u5bb3\u5317\u6d77\u738b\u53cd\u800c\u91cd\u7528\u4e86\u4ed6\uff0c\u4e8e\u662f\u5317\u6d77\u738b\u53d1\u8a93\u8981\u6c38\u8fdc\u6548\u5fe0\u4e8e\u9b54\u738b\u3002",
            "\u4f20\u8bf4\u4e2d\u7684\u795e\u5320[\u7279\u9c81\u66fc]\u62d2\u7edd\u4e86\u6240\u6709\u4eba\u7684\u8bf7\u6c42\uff0c\u56e0\u4e3a\u9b54\u738b[\u62c9\u56e0\u54c8\u7279]\u7ed9\u4e86\u4ed6\u5f88\u591a\u94b1\uff0c\u8ba2\u505a\u4e00\u4e2a\u53eb\u505a\u70bc\u72f1\u960e\u7f57\u9489\u7684\u795e\u5668\u3002",
            "[\u62c9\u56e0\u54c8\u7279]\u767b\u4e0a\u9b54\u738b\u5b9d\u5ea7\u4e4b\u540e\uff0c\u5374\u8981\u9762\u5bf9\u7740\u4e00\u573a\u5929\u5730\u6d69\u52ab\uff0c\u5730\u72f1\u7684\u6b7b\u795e[\u5854\u79d1\u65af\u5854]\u4f01\u56fe\u6bc1\u706d\u4e16\u754c\uff0c\u62c9\u56e0\u54c8\u7279\u62fc\u5c3d\u5168\u529b\uff0c\u5229\u7528\u5f3a\u5927\u7684\u7ed3\u754c\uff0c\u6700\u7ec8\u5c06\u5854\u79d1\u65af\u5854\u5c01\u5370\u5176\u4e2d\u3002",
            "\u5c11\u5e74\u9b54\u738b\u9003\u51fa\u4e86\u9b54\u738b\u57ce,\u5374\u4e0d\u65ad\u906d\u53d7\u80cc\u53db\u8005\u7684\u8ffd\u6740,\u66fe\u7ecf\u7684\u670b\u53cb[\u5317\u6d77\u738b]\u975e\u4f46\u6ca1\u6709\u5e2e\u52a9\u4ed6,\u53cd\u800c\u8d81\u673a\u8c0b\u53cd.\u5361\u8fea\u5386\u7ecf\u4e07\u82e6\u7ec8\u5c06[\u5317\u6d77\u738b]\u6253\u8d25.\u5374\u4e5f\u8ff7\u5931\u4e86\u81ea\u5df1,\u5b64\u72ec\u65e0\u52a9,\u4e0d\u77e5\u8be5\u4f55\u53bb\u4f55\u4ece\u2026\u2026\u9996\u5148\u7b80\u5355\u56de\u987e\u4e0b\u5267\u60c5\u548c\u64cd\u4f5c\u65b9\u5f0f.",
            "\u5173\u4e8e[\u751f\u547d\u4e4b\u6e90]\u7684\u4f20\u8bf4\u6709\u5f88\u591a\u3002\u5176\u4e2d\u6700\u88ab\u5927\u5bb6\u8ba4\u53ef\u548c\u76f8\u4fe1\u7684\uff0c\u5374\u662f\u795e\u7684\u513f\u5b50\u548c\u9b54\u65cf\u7684\u4e00\u6bb5\u7231\u60c5\u3002",
            "\u9b54\u754c\u7684\u6bcd\u4eb2\u6d88\u5931\u4e86\u2026\u2026\u6240\u6709\u4eba\u90fd\u611f\u5230\u9690\u9690\u7684\u4e0d\u5b89.\u5361\u8fea\u771f\u7684\u4f1a\u4ece\u9ad8\u7a7a\u4e00\u8dc3\u800c\u4e0b\u4e48?\u800c\u9b54\u738b\u57ce\u91cc\u672a\u77e5\u7684\u9ed1\u6697\u4e5f\u4f3c\u4e4e\u9884\u793a\u7740,\u4e00\u5207\u5df2\u6e10\u6e10\u4e0d\u5728\u5361\u8fea\u7684\u638c\u63a7\u4e4b\u4e2d\u2026\u2026"
        };
        menuItems = new String[]{"\u4fdd\u5b58\u6e38\u620f","\u6e38\u620f\u8bf4\u660e","\u6e38\u620f\u8bbe\u5b9a","\u4e3b\u83dc\u5355"};
        canvas = GameCanvas.instance;
    }

    public final void openMap() {
        // Locations 2 and 9 are rewritten to 5 in the saved game state itself, not only for the
        // cursor, so the change persists.
        if(rules.gameState.town == 2 || rules.gameState.town == 9) rules.gameState.town = 5;
        // The map cursor starts on the current town.
        state.mapSelect.value = rules.gameState.town;
        menuIndex = 0;
        int i = 0;
        // Sets all eleven saved sub-state slots of state 9 (indexes 0..10) to -1 before the first
        // setSubState call.
        do {
            CommandDispatcher.previousStates[9][i++] = -1;
        } while(i < 11);
        // Sprite set 98 must be loaded into state.sprites before refreshView or any enter method
        // queues frames from it.
        sprites.loadSpriteData(98, state.sprites);
        state.subState.value = 0;
        ui.setSubState(9, state.subState, 0);
        rules.markTime();
        // Text queued by appendLocation is shown once in a dialog pushed as sub-state 10. It is
        // then cleared, so the next openMap shows nothing unless more is appended.
        if(state.hasText) {
            ui.setupDialog(state.dialog, false, 148, 170, "\u6253\u5f00\u5730\u56fe", state.text, 0);
            GameUi.initButton(state.dialog.buttons[0], 47, 19);
            ui.pushState(9, state.subState, 10);
            clearText();
        }
    }

    /**
     * Eases mapX/mapY toward pos + target in steps, scaling the remaining distance by moveStep/8.
     * Example: with mapX 0 and a goal of 80, steps 0, 1 and 2 give 0, 10 and 27 (70*2/8 = 17
     * added). Once moveStep passes 8, it snaps to the goal and pins moveStep at 9, the value
     * centerCamera waits for before a pending transition fires.
     */
    private void scrollCamera(int posX, int posY)
    {
        if(state.moveStep > 8) {
            state.moveStep = 9;
            state.mapX = (short)(posX + state.targetX);
            state.mapY = (short)(posY + state.targetY);
            return;
        }
        // Integer division truncates, and the short cast keeps the result in 16 bits.
        state.mapX = (short)(state.mapX + ((posX - state.mapX) + state.targetX) * state.moveStep / 8);
        state.mapY = (short)(state.mapY + ((posY - state.mapY) + state.targetY) * state.moveStep / 8);
        state.moveStep++;
    }

    /**
     * Chooses the label from storyChapter. Chapter 7 gets a fixed string, and any other value is
     * formatted with the chapter number.
     */
    public final void drawChapterName()
    {
        String chapterName;
        if(rules.gameState.storyChapter == 7) {
            chapterName = "\u672a\u5b8c\u5f85\u7eed";  // 未完待续
        } else {
            chapterName = (new StringBuffer()).append("\u7b2c").append(rules.gameState.storyChapter).append("\u7ae0").toString();  // 第N章
        }
        painter.resetDrawState();
        // Text wraps 20 pixels inside the screen width.
        text.setMaxWidth(canvas.screenWidth - 20);
        text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        // The test compares the marker's screen y (table y + baseY + targetY) with centerY + 100.
        // If the marker is further down than that, the banner goes at the top; otherwise it goes
        // at the bottom. Example: with centerY 160, a marker at screen y 270 exceeds 260, so the
        // banner goes at the top. drawShop uses the same test for its description.
        if(mapPositions[state.mapSelect.value][1] + state.baseY + state.targetY > game.centerY + 100) {
            // Each branch fills a blended strip 50 pixels tall, then resets the draw state before
            // drawing text over it.
            painter.fillRectBlended(0, 0, canvas.screenWidth, 50);
            painter.resetDrawState();
            text.drawString(5, 50, chapterName, 0, 3);
        } else {
            painter.fillRectBlended(0, canvas.screenHeight - 50, canvas.screenWidth, 50);
            painter.resetDrawState();
            text.drawString(5, canvas.screenHeight - 70, chapterName, 0, 3);
        }
    }

    /**
     * Draws an 80x50 box in the bottom-right corner with the shop label, then the selected
     * location's description.
     */
    public final void drawShop() {
        painter.setColorParams(0, 16, 16);
        painter.fillRectBlended(canvas.screenWidth - 80, canvas.screenHeight - 70, 80, 50);
        // Stores the box bounds in state.rect, so the rectangle matches exactly what was just
        // filled.
        RandomGenerator.setRect(state.rect, canvas.screenWidth - 80, canvas.screenHeight - 70, 80, 50);
        painter.resetDrawState();
        text.drawString(game.centerX + (canvas.screenWidth - 20) / 2, canvas.screenHeight - 65, "#:\u5546\u5e97", 2, 3);  // #:商店
        // The same placement test as drawChapterName, so the description and the chapter banner
        // land on the same side.
        if(mapPositions[state.mapSelect.value][1] + state.baseY + state.targetY > game.centerY + 100) {
            text.drawString(game.centerX - (canvas.screenWidth - 20) / 2, 5, areaDescriptions[state.mapSelect.value], 0, 0);
        } else {
            text.drawString(game.centerX - (canvas.screenWidth - 20) / 2, canvas.screenHeight - 40, areaDescriptions[state.mapSelect.value], 0, 0);
        }
    }

    /**
     * Draws the current sub-area name at the bottom-left, wrapped to 180 pixels. selection.value
     * must be a valid index into the row that getAreaName picks.
     */
    private void drawAreaTitle()
    {
        painter.resetDrawState();
        text.setMaxWidth(180);
        text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        text.drawString(10, canvas.screenHeight - 35, getAreaName(state.mapSelect.value, rules.gameState.selection.value), 0, 0);
    }

    /**
     * Location 0 reads row 9, so locations 0 and 9 show the same names. subArea must be below that
     * row's length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String getAreaName(int location, int subArea) {
        if(location == 0) location = 9;
        return areaNames[location][subArea];
    }

    public final void refreshView()
    {
        // The head cursor always uses frame 9. The map cursor uses frame mapSelect + 9, giving
        // frames 9..18 for the ten locations.
        SpriteRenderer.queueFrame(state.sprites, state.headCursor, 9);
        SpriteRenderer.queueFrame(state.sprites, state.mapCursor, state.mapSelect.value + 9);
        centerCamera();
    }

    /**
     * Computes targetX/Y so the selected location moves toward the screen center, clamped so the
     * 320x320 map stops at its edges. It eases smoothX/Y toward that target over 16 frames, then
     * runs scrollCamera, advances both cursor sprites and fires any pending shop transition.
     */
    public final void centerCamera()
    {
        short mapWidth = mapPositions[state.mapSelect.value][0];
        short mapHeight = mapPositions[state.mapSelect.value][1];
        short iPosX = mapWidth;
        // Half of how far the 320-pixel map overflows the screen. Example: a 240-wide screen gives
        // 40, so targetX is limited to -40..40. A screen wider than 320 gives a negative value,
        // which is clamped to 0, so that axis does not shift.
        int xOffset = (320 - canvas.screenWidth) >> 1;
        int yOffset = (320 - canvas.screenHeight) >> 1;
        // baseY is computed before any clamping and stays negative on screens shorter than 320.
        // The placement tests in drawChapterName and drawShop add it in.
        state.baseY = (short)((canvas.screenHeight - 320) >> 1);
        if(xOffset < 0) xOffset = 0;
        if(yOffset < 0) yOffset = 0;
        // Clamps the marker position to the 0..320 map range before deriving the target.
        if(iPosX < 0) iPosX = 0;
        else if(iPosX > 320) iPosX = 320;
        if(mapHeight < 0) mapHeight = 0;
        else if(mapHeight > 320) mapHeight = 320;
        state.targetX = (short)(game.centerX - iPosX);
        state.targetY = (short)(game.centerY - mapHeight);
        if(state.targetX < -xOffset) state.targetX = (short)(-xOffset);
        if(state.targetX > xOffset) state.targetX = (short)xOffset;
        // The upward limit is 50 pixels looser than the downward one, so the map can shift 50
        // pixels further up than down.
        if(state.targetY < -yOffset - 50) state.targetY = (short)(-yOffset - 50);
        if(state.targetY > yOffset) state.targetY = (short)yOffset;
        // animFrame counts 0..16 and then pins at 17, after which the smooth values equal the
        // target. Example: smoothX 0, targetX 40, animFrame 4 gives an added 40*4/16 = 10.
        if(state.animFrame > 16) {
            state.animFrame = 17;
            state.smoothX = state.targetX;
            state.smoothY = state.targetY;
        } else {
            state.smoothX += (state.targetX - state.smoothX) * state.animFrame / 16;
            state.smoothY += (state.targetY - state.smoothY) * state.animFrame / 16;
            state.animFrame++;
        }
        // For location 0, the scroll goal comes from a per-chapter offset around the smoothed
        // center rather than from mapPositions[0]. Chapters outside 1..6 use offset 0.
        if(state.mapSelect.value == 0) {
            int offsetX = 0;
            int offsetY = 0;
            switch(rules.gameState.storyChapter) {
                default: break;
                case 1: offsetX = 20; break;
                case 2: offsetX = 50; offsetY = 60; break;
                case 3: offsetX = 50; offsetY = 60; break;
                case 4: offsetX = 100; offsetY = 10; break;
                case 5: offsetX = 80; offsetY = 110; break;
                case 6: offsetX = 110; offsetY = 100; break;
            }
            scrollCamera((game.centerX + offsetX) - state.smoothX + 10, (game.centerY + offsetY) - state.smoothY - 20);
        } else {
            // Every other location scrolls toward its table position; scrollCamera adds targetX/Y
            // itself.
            scrollCamera(mapPositions[state.mapSelect.value][0], mapPositions[state.mapSelect.value][1]);
        }
        sprites.advance(state.sprites, state.mapCursor, true);
        sprites.advance(state.sprites, state.headCursor, true);
        // transitionPending is set by the '#' key. State 5 is pushed only after scrollCamera has
        // reached moveStep 9. The flag is cleared first, so the push happens once.
        if(state.transitionPending && state.moveStep == 9) {
            state.transitionPending = false;
            game.pushState(5);
            return;
        }
    }

    public final void drawAll()
    {
        drawChapterName();
        drawShop();
    }

    /**
     * Returns true only when it pushes state 5 directly. Every key is ignored while a shop
     * transition is waiting for the camera.
     */
    public final boolean handleMapKey(IntRef key)
    {
        if(state.transitionPending)
            return false;
        switch(key.value) {
            default: break;

            case -5: 
            case 53: // '5'
                // Resetting moveStep restarts the camera ease before the action is taken.
                state.moveStep = 0;
                // Location 9 opens state 5 at once instead of entering a town.
                if(state.mapSelect.value == 9) {
                    game.pushState(5);
                    return true;
                } else if(rules.gameState.openTowns[state.mapSelect.value]) {
                    rules.gameState.town = (short)state.mapSelect.value;
                    rules.gameState.selection.value = 0;
                    state.fadeColor = 32;
                    ui.setSubState(9, state.subState, 3);
                }
                break;

            case -2: 
            case 56: // '8'
                // Down steps the location forward with wrap over 10 and cycles menuIndex with it.
                // Clearing animFrame and moveStep restarts both eases toward the new location.
                menuIndex++;
                if(menuIndex > 3) {
                    menuIndex = 0;
                }
                GameUi.stepIndexWrap10(state.mapSelect, 10, true);
                state.animFrame = 0;
                state.moveStep = 0;
                break;

            case -1: 
            case 50: // '2'
                // Up steps the location backward and cycles menuIndex down, wrapping from 0 to 3.
                GameUi.stepIndexWrap10(state.mapSelect, 10, false);
                menuIndex--;
                if(menuIndex < 0) {
                    menuIndex = 3;
                }
                state.animFrame = 0;
                state.moveStep = 0;
                break;

            case 35: // '#'
                // A second '#' while already on location 9 pushes state 5 immediately.
                if(state.mapSelect.value == 9) {
                    game.pushState(5);
                    return true;
                } else {
                    // Otherwise the selection jumps to location 9 and the push is deferred until
                    // centerCamera sees the camera arrive. The map cursor frame is queued now, so
                    // the marker changes at once.
                    state.mapSelect.value = 9;
                    state.animFrame = 0;
                    state.moveStep = 0;
                    state.transitionPending = true;
                    SpriteRenderer.queueFrame(state.sprites, state.mapCursor, state.mapSelect.value + 9);
                }
                break;

            case -7:
                // -7 pushes sub-state 6, so a later popState returns here.
                ui.pushState(9, state.subState, 6);
                break;

            case 42: // '*'
                // In cheat mode, toggles only the first sub-area of the selected location. Locking
                // just clears the flag, while unlocking goes through rules.unlockArea.
                if(state.cheatMode) {
                    // Toggle unlock for current area
                    if(rules.gameState.openAreas[state.mapSelect.value][0]) {
                        rules.gameState.openAreas[state.mapSelect.value][0] = false;
                    } else {
                        rules.unlockArea(state.mapSelect.value, 0);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Fills the whole screen blended by state.fadeColor, which handleMapKey sets to 32 before
     * switching to sub-state 3.
     */
    public final void drawFadeIn()
    {
        painter.setColorParams(0, state.fadeColor, 16);
        painter.fillRectBlended(0, 0, canvas.screenWidth, canvas.screenHeight);
    }

    /**
     * Same full-screen blended fill as drawFadeIn, using the current state.fadeColor.
     */
    public final void drawFadeOut()
    {
        painter.setColorParams(0, state.fadeColor, 16);
        painter.fillRectBlended(0, 0, canvas.screenWidth, canvas.screenHeight);
    }

    /**
     * Restarts the selection cursor sprite at frame 0 before the travel row is drawn.
     */
    public final void enterTravelMenu() {
        SpriteRenderer.queueFrame(state.sprites, state.selectCursor, 0);
    }

    /**
     * Draws a row of areaCounts slots 50 pixels apart, starting at centerX - 80. Cleared and
     * locked icons sit above the slots, the selected slot bobs, and the cursor sprite and a pair
     * of arrow images are chosen by phase.
     */
    public final void drawTravelMenu()
    {
        int startX = game.centerX - 80;
        // Eleven bob offsets indexed by state.phaseTime, so phaseTime must stay within 0..10.
        int offsetY[] = {0, 2, 3, -2, -3, -4, -3, -2, 3, 2, 0};
        int imageId = 0;

        // Scroll the row left when the selected slot would run off the screen
        int cursorX = startX + rules.gameState.selection.value * 50;
        if(cursorX > canvas.screenWidth - 50)
        {
            // Example: screenWidth 240 and centerX 120 give startX 40. Selection 5 gives cursorX
            // 290, which is over 190, so startX drops by 50*(5 - 150/50) = 100 to -60, and cursorX
            // becomes 190.
            startX -= 50 * (rules.gameState.selection.value - ((canvas.screenWidth - 50) - startX) / 50);
            cursorX = startX + 50 * rules.gameState.selection.value;
        }

        // Slot image per location. Locations 2 and 5 share one image and 4 and 9 share another,
        // and any other value leaves imageId 0.
        switch(state.mapSelect.value) {
            default: break;
            case 0: imageId = 1287; break;
            case 1: imageId = 1292; break;
            case 2: imageId = 1290; break;
            case 3: imageId = 1286; break;
            case 4: imageId = 1285; break;
            case 5: imageId = 1290; break;
            case 6: imageId = 1289; break;
            case 7: imageId = 1288; break;
            case 8: imageId = 1304; break;
            case 9: imageId = 1285; break;
        }

        // A dark band 80 pixels tall centered on centerY sits behind the row.
        painter.setColorParams(0, 12, 16);
        painter.fillRectBlended(0, game.centerY - 40, canvas.screenWidth, 80);
        painter.resetDrawState();

        for(int i = 0; i < areaCounts[state.mapSelect.value]; i++)
        {
            if(rules.gameState.selection.value == i)
                ui.drawImageAligned(startX, game.centerY + 10 + offsetY[state.phaseTime], 0, 0, images.getEntry(imageId), 0, 0, 1);
            else
                ui.drawImageAligned(startX, game.centerY + 10, 0, 0, images.getEntry(imageId), 0, 0, 1);
            // The cleared icon takes precedence over the lock icon, so an open but uncleared slot
            // shows neither.
            if(rules.gameState.clearedAreas[state.mapSelect.value][i])
                ui.drawImageAligned(startX, game.centerY - 15, 0, 0, images.getEntry(1808), 0, 0, 1);
            else if(!rules.gameState.openAreas[state.mapSelect.value][i])
                ui.drawImageAligned(startX, game.centerY - 15, 0, 0, images.getEntry(1293), 0, 0, 1);
            startX += 50;
        }

        // The cursor sprite uses the same bob offset as the selected slot, so they move together.
        sprites.drawFrame(state.sprites, state.selectCursor, cursorX, game.centerY + 14 + offsetY[state.phaseTime], false);
        // phase 0, phases 1..2 and any other phase each use their own arrow image. Each pair is
        // drawn 13 pixels either side of the cursor: the left copy with flag 2 after
        // setColorParams(0, 0, 2048), the right copy with flag 0 after a reset.
        if(state.phase == 0)
        {
            painter.setColorParams(0, 0, 2048);
            ui.drawImageAligned(cursorX - 13, (game.centerY + 5) + offsetY[state.phaseTime], 0, 0, images.getEntry(1291), 0, 0, 2);
            painter.resetDrawState();
            ui.drawImageAligned(cursorX + 13, (game.centerY + 5) + offsetY[state.phaseTime], 0, 0, images.getEntry(1291), 0, 0, 0);
        } else if(state.phase == 1 || state.phase == 2) {
            painter.setColorParams(0, 0, 2048);
            ui.drawImageAligned(cursorX - 13, (game.centerY + 5) + offsetY[state.phaseTime], 0, 0, images.getEntry(1294), 0, 0, 2);
            painter.resetDrawState();
            ui.drawImageAligned(cursorX + 13, (game.centerY + 5) + offsetY[state.phaseTime], 0, 0, images.getEntry(1294), 0, 0, 0);
        } else {
            painter.setColorParams(0, 0, 2048);
            ui.drawImageAligned(cursorX - 13, (game.centerY + 5) + offsetY[state.phaseTime], 0, 0, images.getEntry(1295), 0, 0, 2);
            painter.resetDrawState();
            ui.drawImageAligned(cursorX + 13, (game.centerY + 5) + offsetY[state.phaseTime], 0, 0, images.getEntry(1295), 0, 0, 0);
        }

        drawChapterName();
        drawAreaTitle();
    }

    /**
     * Returns true only when it leaves the screen, either to state 5 or to state 1.
     */
    public final boolean handleTravelKey(IntRef key)
    {
        switch(key.value) {
            default: break;

            case -5: // FIRE (confirm)
            case 53: // '5'
                // Location 9 opens state 5 regardless of the selected slot.
                if(state.mapSelect.value == 9) {
                    game.pushState(5);
                    return true;
                } else if(rules.gameState.openAreas[state.mapSelect.value][rules.gameState.selection.value]) {
                    rules.gameState.town = (short)state.mapSelect.value;
                    rules.gameState.mapFlag = rules.gameState.clearedAreas[state.mapSelect.value][rules.gameState.selection.value];
                    rules.resetFlags();
                    clearText();
                    game.changeState(1);
                    return true;
                }
                break;

            case -3: 
            case 52: // '4'
                // Outside cheat mode, landing on a locked slot steps straight back, so the cursor
                // stays put. Only one step is checked, so it cannot jump over a locked slot.
                // Example: from slot 3 with slot 2 locked, it moves to 2, sees the lock and
                // returns to 3.
                GameUi.stepIndex(rules.gameState.selection, areaCounts[state.mapSelect.value], false);
                if(!state.cheatMode) {
                    boolean flag = rules.gameState.openAreas[state.mapSelect.value][rules.gameState.selection.value];
                    if(!flag) {
                        GameUi.stepIndex(rules.gameState.selection, areaCounts[state.mapSelect.value], true);
                    }
                }
                break;

            case -4: 
            case 54: // '6'
                // Same check in the rightward direction.
                GameUi.stepIndex(rules.gameState.selection, areaCounts[state.mapSelect.value], true);
                if(!state.cheatMode) {
                    boolean flag = rules.gameState.openAreas[state.mapSelect.value][rules.gameState.selection.value];
                    if(!flag) {
                        GameUi.stepIndex(rules.gameState.selection, areaCounts[state.mapSelect.value], false);
                    }
                }
                break;

            case -7:
                // -7 returns to sub-state 0 with setSubState rather than popping.
                ui.setSubState(9, state.subState, 0);
                break;

            case 42: // '*'
                // In cheat mode, locking a slot also clears its cleared flag and all ten
                // scriptsPlayed flags for that slot. Unlocking goes through rules.unlockArea.
                if(state.cheatMode) {
                    if(rules.gameState.openAreas[state.mapSelect.value][rules.gameState.selection.value]) {
                        rules.gameState.openAreas[state.mapSelect.value][rules.gameState.selection.value] = false;
                        rules.gameState.clearedAreas[state.mapSelect.value][rules.gameState.selection.value] = false;
                        for(int i = 0; i < 10; i++) {
                            rules.gameState.scriptsPlayed[state.mapSelect.value][rules.gameState.selection.value][i] = false;
                        }
                    } else {
                        rules.unlockArea(state.mapSelect.value, rules.gameState.selection.value);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Restarts the selection cursor sprite at frame 0 before the select row is drawn.
     */
    public final void enterSelectRow() {
        SpriteRenderer.queueFrame(state.sprites, state.selectCursor, 0);
    }

    /**
     * Draws ten copies of the location's slot image, scrolled by itemScroll, with the cursor
     * sprite drawn 23 pixels right of the selected slot. areaCounts is not consulted here.
     */
    public final void drawSelectRow()
    {
        int startX = game.centerX - 100;
        int cursorY = game.centerY;
        int cursorX;

        // For itemScroll 0..5, the row shifts with the selection, so cursorX stays at centerX -
        // 100. From 6 on, the row is pinned 300 pixels left and the cursor moves instead. Example:
        // itemScroll 7 gives startX centerX - 400 and cursorX centerX - 50.
        if(rules.gameState.itemScroll < 6)
        {
            startX -= rules.gameState.itemScroll * 50;
            cursorX = startX + rules.gameState.itemScroll * 50;
        } else {
            startX -= 300;
            cursorX = startX + rules.gameState.itemScroll * 50;
        }

        int temp = 0;

        // Same per-location image choice as drawTravelMenu.
        switch(state.mapSelect.value) {
            default: break;
            case 0: temp = 1287; break;
            case 1: temp = 1292; break;
            case 2: temp = 1290; break;
            case 3: temp = 1286; break;
            case 4: temp = 1285; break;
            case 5: temp = 1290; break;
            case 6: temp = 1289; break;
            case 7: temp = 1288; break;
            case 8: temp = 1304; break;
            case 9: temp = 1285; break;
        }

        painter.setColorParams(0, 12, 16);
        painter.fillRectBlended(0, game.centerY - 40, canvas.screenWidth, 80);
        painter.resetDrawState();

        for(int index = 0; index < 10; index++)
        {
        	ui.drawImage(images.getEntry(temp), startX, cursorY + 10);
            startX += 50;
        }

        sprites.drawFrame(state.sprites, state.selectCursor, cursorX + 23, game.centerY + 14, false);

        drawChapterName();
        drawAreaTitle();
    }

    /**
     * itemScroll is clamped to 0..9 without wrapping.
     */
    public final boolean handleRowKey(IntRef key)
    {
        switch(key.value) {
            default: break;

            case -5: // FIRE (confirm)
            case 53: // '5'
                // Confirm always switches to state 1 and returns true.
                game.changeState(1);
                return true;

            case -3:
            case 52: // '4'
                rules.gameState.itemScroll--;
                if(rules.gameState.itemScroll < 0) {
                    rules.gameState.itemScroll = 0;
                }
                break;

            case -4:
            case 54: // '6'
                rules.gameState.itemScroll++;
                if(rules.gameState.itemScroll > 9) {
                    rules.gameState.itemScroll = 9;
                }
                break;

            case -7:
                // -7 returns to sub-state 0.
                ui.setSubState(9, state.subState, 0);
                break;
        }
        return false;
    }

    /**
     * Resets the phase counters and queues chapter animation frame storyChapter + 1, so chapter 1
     * uses frame 2.
     */
    public final void enterChapterTitle() {
        state.phase = 0;
        state.phaseTime = 0;
        SpriteRenderer.queueFrame(state.sprites, state.chapterAnim, 2 + rules.gameState.storyChapter - 1);
    }

    public final void drawChapterTitle()
    {
        int bookY = 0;
        // Screens under 240 pixels tall move all story text up by 20.
        if(canvas.screenHeight < 240)
            bookY = -20;
        // Phase 4 skips the black clear, so its growing full-screen fill is drawn over the
        // previous frame.
        if(state.phase != 4)
            painter.clearScreenBlack();
        painter.resetDrawState();
        text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        text.setMaxWidth(120);
        int temp;
        if(state.phase != 4)
        {
            // Brightness is the smaller of (32 - phaseTime) and titleAlpha, scaled from 0..32 to
            // 0..255 by *255>>5. Example: phaseTime 8 with titleAlpha 32 gives 24, then 191.
            temp = 32 - state.phaseTime;
            if(temp > state.titleAlpha)
                temp = state.titleAlpha;
            temp = (temp * 255) >> 5;
            text.setColor(GraphicsPainter.packRgb(temp, temp, temp));
            text.drawString(game.centerX, ((game.centerY - 5) - 50) - 30 + bookY, chapterTitles[rules.gameState.storyChapter - 1], 1, 0);
        }
        // The story text appears from phase 1 on and uses storyAlpha in the same brightness
        // formula.
        if(state.phase > 0 && state.phase != 4)
        {
            temp = 32 - state.phaseTime;
            if(temp > state.storyAlpha)
                temp = state.storyAlpha;
            temp = (temp * 255) >> 5;
            text.setColor(GraphicsPainter.packRgb(temp, temp, temp));
            text.drawString(game.centerX - 60, ((game.centerY + 30) - 50) - 30 + bookY, chapterStories[rules.gameState.storyChapter - 1], 0, 0);
        }
        if(state.phase != 4 && rules.gameState.storyChapter != 7)
        {
            painter.resetDrawState();
            painter.setAlphaLevel(0);
        }
        painter.resetDrawState();
        // Phase 3 fades a 140x10 bar as phaseTime rises. Phase 4 draws a full-screen fill whose
        // strength follows phaseTime.
        if(state.phase == 3)
        {
            painter.setAlphaLevel(32 - state.phaseTime);
            painter.setColorParams(0, 32 - state.phaseTime, 16);
            painter.fillRectBlended(54, 75, 140, 10);
        } else
        if(state.phase == 4)
        {
            painter.setAlphaLevel(state.phaseTime);
            painter.setColorParams(0, state.phaseTime, 16);
            painter.fillRectBlended(0, 0, canvas.screenWidth, canvas.screenHeight);
        }
        // The prompt shows only when the story is fully bright in phase 2 and phaseTime is 0, the
        // same condition handleStoryKey requires. Chapter 5 gets its own prompt string.
        if(state.phase == 2 && state.storyAlpha == 32 && state.phaseTime == 0)
        {
            if(rules.gameState.storyChapter != 5)
                text.drawString(game.centerX, canvas.screenHeight - 30, "\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 1, 0);  // 按确认键继续
            else
                text.drawString(game.centerX, canvas.screenHeight - 30, "\u6309\u786e\u8ba4\u952e\u8fd4\u56de", 1, 0);  // 按确认键返回
        }
        painter.resetDrawState();
    }

    /**
     * Only FIRE (-5) acts, and only in the ready state the prompt shows. This handler always
     * returns false.
     */
    public final boolean handleStoryKey(IntRef key)
    {
        if(key.value == 0)
            return false;
        if(key.value == -5)  // FIRE
            if(state.phase == 2 && state.storyAlpha == 32 && state.phaseTime == 0 && rules.gameState.storyChapter != 7)
            {
                // For chapters other than 7, this moves from phase 2 to phase 3 and restarts
                // phaseTime.
                state.phase++;
                state.phaseTime = 0;
            } else
            if(rules.gameState.storyChapter == 7 && state.phase == 2 && state.storyAlpha == 32 && state.phaseTime == 0)
            {
                // Chapter 7 ends the run: it sets the clear flags and unlock 76, grants
                // achievement 61, saves the profile and then the game, and switches to state 7
                // with the title flag set.
                rules.profile.normalCleared = 1;
                rules.gameState.gameOver = true;
                rules.gameState.unlocked[76] = true;
                ui.unlockAchievement(61, 0);
                rules.saveProfile();
                rules.saveGame();
                InGameMenu.openTitleOnMenu = true;
                game.changeState(7);
            }
        return false;
    }

    /**
     * Draws four tabs 116x17, stacked 26 pixels apart from centerY - 40. The selected tab gets
     * style 0 and the highlight flag, and each tab's bounds go into state.rects at the same index.
     */
    public final void drawMenuTabs()
    {
        int tabX = game.centerX - 58;
        int tabY = game.centerY - 40;

        ui.drawBackdrop();
        for(int index = 0; index < 4; index++)
        {
            ui.drawFrame(tabX, tabY, 116, 17, index == state.menuSelect.value ? 0 : 1, index == state.menuSelect.value);
            RandomGenerator.setRect(state.rects[index], tabX, tabY, 116, 17);
            text.setColor(GraphicsPainter.packRgb(31, 33, 63));
            text.drawString(game.centerX, tabY + 8, menuItems[index], 4, 0);
            tabY += 26;
        }
    }

    /**
     * A key value of 0 is ignored. Moving up or down steps menuSelect through the four tabs.
     */
    public final boolean handleMenuKey(IntRef key)
    {
        if(key.value == 0)
            return false;
        switch(key.value) {
            default: break;
            case -7:
                // -7 pops back to the sub-state that pushed this menu.
                ui.popState(9, state.subState);
                break;

            case -5: 
            case 53: // '5'
                switch(state.menuSelect.value) {
                    default: break;
                    case 0:
                        // resumeState and markTime are set before saveGame, so both are written
                        // into the save. The confirmation is then shown as sub-state 10.
                        rules.gameState.resumeState = 4;
                        rules.saveProfile();
                        rules.markTime();
                        rules.saveGame();
                        ui.setupDialog(state.dialog, false, 148, 160, "", "\u5df2\u4fdd\u5b58", 0);  // 已保存
                        GameUi.initButton(state.dialog.buttons[0], 40, 19);
                        ui.pushState(9, state.subState, 10);
                        break;

                    case 1:
                        // Tabs 1, 2 and 3 push sub-states 7, 8 and 9, so their own -7 handlers pop
                        // back here.
                        ui.pushState(9, state.subState, 7);
                        break;

                    case 2:
                        ui.pushState(9, state.subState, 8);
                        break;

                    case 3:
                        ui.pushState(9, state.subState, 9);
                        break;
                }
                break;

            case -1: 
            case 50: // '2'
                GameUi.stepIndex(state.menuSelect, 4, false);
                break;

            case -2: 
            case 56: // '8'
                GameUi.stepIndex(state.menuSelect, 4, true);
                break;
        }
        return false;
    }

    /**
     * Draws the backdrop, then lets the about screen paint over it.
     */
    public final void drawAbout(int frame)
    {
        ui.drawBackdrop();
        about.paint();
    }

    /**
     * -7 pops and returns false without reaching the about screen. Other keys go to
     * about.handleKey, whose result is returned.
     */
    public final boolean handleAboutKey(IntRef key)
    {
        if(key.value == 0)
            return false;
        switch(key.value) {
            default: break;
            case -7:
                ui.popState(9, state.subState);
                return false;
        }
        return about.handleKey(key);
    }

    /**
     * Draws the backdrop, the heading at centerY - 70, and then the option list.
     */
    public final void drawSettings(int frame)
    {
        ui.drawBackdrop();
        text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        text.drawString(game.centerX, game.centerY - 70, "\u6e38\u620f\u8bbe\u5b9a", 4, 0);  // 游戏设定
        options.drawOptions();
    }

    /**
     * -7 saves the settings before popping, so changes are kept when leaving. Other keys go to
     * options.handleKey.
     */
    public final boolean handleSettingsKey(IntRef key)
    {
        if(key.value == 0)
            return false;
        switch(key.value) {
            default: break;
            case -7:
                options.saveSettings();
                ui.popState(9, state.subState);
                return false;
        }
        return options.handleKey(key);
    }

    /**
     * Sets up a two-button dialog with selection 1 as the default, so confirming straight away
     * only closes it.
     */
    public final void showExitConfirm()
    {
        ui.setupDialog(state.dialog, false, 148, 150, "", "\u7ed3\u675f\u6e38\u620f\u56de\u5230\u4e3b\u83dc\u5355\u5417\uff1f", 1);  // 结束游戏回到主菜单吗？
        GameUi.initButtons(state.dialog.buttons, 47, 19);
        state.dialog.selection.value = 1;
    }

    /**
     * Centers the dialog using its own width and height.
     */
    public final void drawDialog()
    {
        ui.drawDialogNoBackground(state.dialog, game.centerX - state.dialog.width / 2, game.centerY - state.dialog.height / 2);
    }

    /**
     * Keys other than -7 and confirm go to handleDialogInput, which moves the selection. Confirm
     * pops first and then, on selection 0, sets the title flag, changes to state 7 and returns
     * true.
     */
    public final boolean handleDialogKey(IntRef key)
    {
        if(key.value == 0)
            return false;
        switch(key.value) {
            default:
                ui.handleDialogInput(state.dialog, key);
                break;
            case -7:
                ui.popState(9, state.subState);
                break;
            case -5: 
            case 53: // '5'
                ui.popState(9, state.subState);
                if(state.dialog.selection.value == 0) {
                    InGameMenu.openTitleOnMenu = true;
                    game.changeState(7);
                    menuIndex = 0;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Paints the sub-state below this one through the dispatcher first, so the dialog overlays the
     * screen it was opened from.
     */
    public final void drawInfoDialog(int frame)
    {
        dispatcher.paintState(9, GameUi.previousState(9, state.subState), frame);
        ui.drawDialogNoBackground(state.dialog, game.centerX - state.dialog.width / 2, game.centerY - state.dialog.height / 2);
    }

    /**
     * Only confirm closes this dialog. -7 has no case of its own and falls to handleDialogInput.
     */
    public final boolean handleInfoKey(IntRef key)
    {
        if(key.value == 0)
            return false;
        switch(key.value) {
            default:
                ui.handleDialogInput(state.dialog, key);
                break;
            case -5: 
            case 53: // '5'
                ui.popState(9, state.subState);
                break;
        }
        return false;
    }

    /**
     * Pushes sub-state 5, so a later popState returns to the current sub-state.
     */
    public final void showChapterTitle()
    {
        ui.pushState(9, state.subState, 5);
    }

    /**
     * Empties the buffer and the flag, so openMap has nothing left to show.
     */
    private void clearText()
    {
        state.text = "";
        state.hasText = false;
    }

    /**
     * Appends "name/" for area 0, or "name - area/" otherwise. Entries build up until clearText.
     * Example: location 3, area 2 appends locationNames[3], " - ", the name from areaNames[3][2],
     * then "/". For location 0, the area name comes from row 9 through getAreaName.
     */
    public final void appendLocation(int location, int area)
    {
        state.hasText = true;
        if(area == 0)
        {
            state.text = (new StringBuffer(String.valueOf(state.text))).append(locationNames[location]).toString();
            state.text = (new StringBuffer(String.valueOf(state.text))).append("/").toString();
        } else
        {
            state.text = (new StringBuffer(String.valueOf(state.text))).append(locationNames[location]).toString();
            state.text = (new StringBuffer(String.valueOf(state.text))).append(" - ").toString();
            state.text = (new StringBuffer(String.valueOf(state.text))).append(getAreaName(location, area)).toString();
            state.text = (new StringBuffer(String.valueOf(state.text))).append("/").toString();
        }
    }

    /**
     * Turns on the '*' unlock toggles in both key handlers and lets the travel cursor move onto
     * locked slots.
     */
    public final void setCheatMode(boolean enabled)
    {
        state.cheatMode = enabled;
    }
}
