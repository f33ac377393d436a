/*
 * Runs the game's screens outside actual play: an opening animation with a swinging apple, then
 * the main menu, shop, help, about, rank and level-select pages, each picked by the current panel
 * tag. alter runs each tick and moves between tags. It leaves STARTANIM once the apple animation
 * manager is empty, and leaves MAINMENU for the pending tag in tmpbak once the menu animation
 * reports it is done. It then rebuilds the touch keys. draw, updateTouchKey and eventDownPointKey
 * each switch on the same tag, so the drawn page, its touchable areas and its touch handling stay
 * in step. Starting play always goes through game.startGame and then runIndexScreen(1), the second
 * screen registered in the constructor.
 */
package com.valroto.game.screen;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.SimpleSprite;
import com.valroto.common.StringLayout;
import com.valroto.duiduipeng.bbx.BBXCostDemo;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.base.AnimManager;
import com.valroto.game.screen.view.CommView;
import com.valroto.game.screen.view.GameInfo;

import org.loon.framework.android.game.action.sprite.effect.FadeEffect;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LColor;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

/**
 * 主界面：开场动画、主菜单及各功能页面
 *
 */
public class GuideScreen extends BaseCanvas implements Tag {
    FadeEffect fade;
    MoveSprite leftMoveSprite;
    MoveSprite rightMoveSprite;
    MoveSprite upMoveSprite;
    /**
     * Play screen; it shares gameInfo with this class, and the constructor links gameInfo.scene
     * back to it.
     */
    public GameScreen game = null;
    boolean init = false;
    int moveSpeed = 20;
    private GameRms grms = GameRms.getInstance();
    CommView commView = Config.commView;
    public GameInfo gameInfo = new GameInfo();
    MenuView menuView = null;
    OptionView optionView = null;

    AnimApple apple = new AnimApple();
    /**
     * Tag to switch to once the main menu's exit animation has finished; setTmpbak sets it and
     * initTag clears it.
     */
    TagID tmpbak = null;//中转

    BBXCostDemo bDemo = BBXCostDemo.getInstance();

    private int startIndex = 20;
    /**
     * Counts ticks spent in NONEID or LOADING; initLoad moves to the main menu when it reaches
     * 100.
     */
    private int loadIndex = 0;

    private int[] zhanYanFrame = {0, 1, 0, 2};

    /**
     * Swing state of the opening pendulum: dicLeft is the direction, animMoveRotation the speed
     * per frame in degrees, and rotation the current angle in degrees, starting at 50.
     */
    private boolean dicLeft = true;
    private float animMoveRotation = 0;
    int rotation = 50;

    /**
     * Last pendulum tip position, kept so the apple can fall from there once the apple manager
     * stops.
     */
    private int appletmpx = 0, appletmpy = 0;

    StringLayout shopinfo = new StringLayout();
    StringLayout aboutinfo = new StringLayout();
    StringLayout helpInfo = new StringLayout();

    /**
     * Which of the three level icons (0 to 2) gets the cyan highlight; keyLevel sets it.
     */
    private int selectlevelIndex = 0;

    /**
     * When true, back or return keys go to the game screen rather than the main menu;
     * initTag(MAINMENU) resets it to false.
     */
    public boolean inGame = false;

    private boolean waitChange = false;

    public int keyCode = 0;

    SimpleSprite goldGuang;

    public GuideScreen() {

        optionView = new OptionView(50, 750);

        menuView = new MenuView();

        // The game screen gets this object and the shared gameInfo, and gameInfo.scene points back
        // to it, so both sides reach each other through gameInfo.
        game = new GameScreen(this, gameInfo);

        gameInfo.scene = game;

        // 添加切换view
        addScreen(this);
        // Order matters: this screen is registered first and the game second, which is what
        // runIndexScreen(1) relies on throughout the class.
        addScreen(game);

        setShowKeyRect(false);

        goldGuang = new SimpleSprite();
        // Glint sprite sheet of 4 columns by 1 row, playing frames 0 to 3 in order; showMainmenu
        // draws it at two spots.
        goldGuang.initSprite("jinguang.png", 4, 1, new int[]{0, 1, 2, 3}, 15);

        // 背景
        CTool.getImage("cover.png");

        // The first page is the opening animation; alter leaves it once AnimManager.appleManager
        // reports isNull.
        setPanelTag(TagID.STARTANIM);
    }

    public void backKeyEvent() {
        // On the main menu, back shows the exit confirmation through GameInterface; only
        // onConfirmExit closes the community service and then the app, and cancel does nothing.
        if (getPanelTag() == TagID.MAINMENU) {
            GameInterface.exit(LSystem.getActivity(), new GameInterface.GameExitCallback() {
                @Override
                public void onConfirmExit() {
                    GameCommunity.exit();
                    LSystem.exit();
                }

                @Override
                public void onCancelExit() {
                }
            });
        } else {
            // Anywhere else, back returns to the running game if one is active, or else to the
            // main menu.
            if (inGame) {
                runIndexScreen(1);
            } else {
                setPanelTag(TagID.MAINMENU);
            }
        }
    }

    public void alter(LTimerContext timer) {
        if (isOnLoadComplete()) {
            // While the game is paused or the game screen is in its revive pause, nothing changes,
            // including the touch-key rebuild at the end.
            if (Config.isPause() || game.isFuhuoPause()) {
                return;
            }

            switch (getPanelTag()) {
                case NONEID:
                case LOADING:
                    // Pre-increment, so the first tick passes 1 and the 100th tick switches to the
                    // main menu; other values do nothing.
                    initLoad(++loadIndex);
                    break;
                case MAINMENU:
                    if (tmpbak != null) {

                        // A switch requested through setTmpbak waits here until menuView.animOver
                        // returns non-zero, so the menu's animation can finish first.
                        if (menuView.animOver() != 0) {

                            setPanelTag(tmpbak);
                        }
                    }
                    break;
                case STARTANIM:
                    if (AnimManager.appleManager.isNull()) {
                        setPanelTag(TagID.MAINMENU);
                    }
                    break;
                default:
                    break;
            }
            // Keys are rebuilt on every tick, so a tag change in this method or elsewhere gets the
            // matching touch areas on the next tick at the latest.
            updateTouchKey();
        }
    }

    private void initLoad(int index) {
        switch (index) {
            case 100:
                setPanelTag(TagID.MAINMENU);
                break;
        }
    }

    /**
     * Requests a page change from the main menu: it hides both menu views and records the target,
     * and alter performs the switch when the menu animation is done. It also resets the game's
     * isSendKaiTong flag.
     */
    public void setTmpbak(TagID tmpbak) {
        this.tmpbak = tmpbak;
        menuView.setVisible(false);
        optionView.setVisible(false);
        game.isSendKaiTong = false;
    }

    public void drawBommbg(LGraphics g) {
        // Two full layers, each centred horizontally at the top, with commbg drawn over cover.
        g.drawImage(CTool.getImage("cover.png"), this.getHalfWidth(), 0, LGraphics.TOP | LGraphics.HCENTER);
        g.drawImage(CTool.getImage("commbg.png"), this.getHalfWidth(), 0, LGraphics.TOP | LGraphics.HCENTER);
    }

    private void showAbout(LGraphics g) {
        commView.draw(g, getPanelTag());
        aboutinfo.draw(g);
    }

    private void showHelp(LGraphics g) {
        commView.draw(g, getPanelTag());
        helpInfo.draw(g);
    }

    private void showMainmenu(LGraphics g) {
        // Layer order matters: background, corner image anchored at the bottom-right screen
        // corner, menu, two glints, options, then the leaf overlay last, so it sits on top of
        // everything.
        g.drawImage(getImage("cover.png"), 0, 0);
        CTool.draw(g, "mogufang.png", LWIDTH, LHEIGHT, LGraphics.RIGHT | LGraphics.BOTTOM);
        menuView.draw(g);

        goldGuang.draw(g, 200, 150, 0, 20);
        goldGuang.draw(g, 400, 245, 0, 20);

        optionView.draw(g);

        CTool.draw(g, "cshuye.png", 0, -10, 0);
    }

    @Override
    public void onTouchDown(Screen.LTouch t) {
        super.onTouchDown(t);
    }

    @Override
    public void onTouchMove(Screen.LTouch t) {
        super.onTouchMove(t);
        // During the opening, dragging across the apple's collision rectangle ends the animation
        // and plays a sound; every move event inside the rectangle repeats both calls.
        if (getPanelTag() == TagID.STARTANIM) {
            if (CTool.collision(apple.getColRect(), (int) t.getX(), (int) t.getY())) {
                AnimManager.appleManager.setOver(true);
                SoundsResources.playSound("fangdajing.ogg", 0);
            }
        }
    }

    @Override
    public void onTouchUp(Screen.LTouch t) {
        super.onTouchUp(t);

        switch (getPanelTag()) {

        }

    }

    public String getAboutInfo() {
        return "游戏名称：彩虹水果消消看HD版\n" +
                "示例软件工作室为“彩虹水果消消看HD版”游戏的软件著作权人。\n" +
                "示例软件工作室在中国大陆从事本游戏的商业运营。\n" +
                "示例软件工作室同时负责处理本游戏运营的相关客户服务及技术支持\n" +
                "客服电话：400-000-0000\n" +
                "客服邮箱：support@mail.example\n" +
                "版本号：1.0";
    }

    @Override
    public boolean eventDownPointKey(int id, int touchID) {
        switch (getPanelTag()) {
            case MAINMENU:
                menuView.touchkey(id, this);
                optionView.touchkey(id, this);
                break;
            case SHOP:
                // Back from the shop: in a game it clears the item focus with focusDaoju(-1)
                // before returning to play; otherwise it goes to the main menu.
                if (id == commView.tBack.keyId) {
                    if (inGame) {
                        gameInfo.focusDaoju(-1);
                        runIndexScreen(1);
                    } else {
                        setPanelTag(TagID.MAINMENU);
                    }
                } else if (id == commView.tBuy.keyId) {
                    if (gameInfo.getSelectDaoju() != -1) {
                        //实现购买操作.购买gameInfo.getSelectDaoju()上的道具
                        bDemo.payBBX(gameInfo.getSelectDaoju() + 2);
                        shopinfo.init(gameInfo.getCurrDaojuInfo(), LFont.getFont(27), 0, 0, 356, 150, 1);
                        shopinfo.setFontColor(0xffffff);
                    }
                }
                // Every key id, including back and buy, is also passed to the shop; a result of 0
                // or more means an item was hit, so its description is laid out again.
                if (gameInfo.eventShopTouch(id) >= 0) {
                    shopinfo.init(gameInfo.getCurrDaojuInfo(), LFont.getFont(27), 0, 0, 356, 150, 1);
                    shopinfo.setFontColor(0xffffff);
                }
                break;
            case SELECTLEVEL:
                // Back sets MAINMENU and then falls through to the case below, where the same id
                // matches tBack again; in a game, that repeat sends control to the game screen.
                if (id == commView.tBack.keyId) {
                    setPanelTag(TagID.MAINMENU);
                } else {
                    // Any other key counts as a level pick; keyLevel's false result is returned
                    // directly.
                    return keyLevel(id, touchID);
                }
                // 返回键继续按帮助/关于/排行的方式处理
            case HELP:
            case ABOUT:
            case RANK:
                if (id == commView.tBack.keyId) {
                    if (inGame) {
                        runIndexScreen(1);
                    } else {
                        setPanelTag(TagID.MAINMENU);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean eventUpPointKey(int id, int touchID) {
        return false;
    }

    @Override
    public void updateTouchKey() {
        // Keys are cleared first, so only the current page's touch areas exist at any time.
        removeKeyAll();
        switch (getPanelTag()) {
            case MAINMENU:
                menuView.addTouchkey(this);
                optionView.addTouchkey(this);
                break;
            case HELP:
            case ABOUT:
            case RANK:
                // 返回按钮
                addKey(commView.tBack);
                break;
            case SHOP:
                gameInfo.addTouchKey(this);
                addKey(commView.tBack);
                addKey(commView.tBuy);
                break;
            case SELECTLEVEL:
                addKey(commView.tBack);
                // Level keys use ids 100 to 102, matching the offset that keyLevel subtracts.
                touchKeylevel();
                break;
            case STARTANIM:
                // The apple itself is the only key during the opening animation.
                addKey(apple);
                break;
            default:
                break;
        }
    }

    public void systemShow() {
    }

    /**
     * Prepares the data or text a page needs for the given tag. For PLAYING it starts the game and
     * switches straight to the game screen.
     */
    public void initTag(TagID tag) {
        switch (tag) {
            case SHOP:
                gameInfo.initMyDaoju();
                break;
            case MAINMENU:
                optionView.setVisible(true);
                menuView.setVisible(true);
                inGame = false;
                break;
            case ABOUT:
                // About text is laid out at (30,220) in a 420 by 500 box; help text uses (15,180)
                // and 440 by 520, and the two differ in their last argument.
                aboutinfo.init(getAboutInfo(), LFont.getFont(25), 30, 220, 420, 500, 2);
                aboutinfo.setFontColor(0xffffff);
                break;
            case HELP:
                helpInfo.init(getHelpInfo(), LFont.getFont(25), 15, 180, 440, 520, 1);
                helpInfo.setFontColor(0xffffff);
                break;
            case PLAYING:
                game.startGame();
                runIndexScreen(1);
                break;
            default:
                break;
        }
        // Always cleared, so alter does not switch again to a tag that has already been reached.
        tmpbak = null;
    }

    private String getHelpInfo() {
        return "一、游戏规则：\n" +
                "    在规定的时间内，通过一对一转化水果的位置,完成3个及以上个数相同水果即可消去。\n" +
                "二、其他说明：\n" +
                "1.商店道具可以在游戏商店界面查看;\n" +
                "2.连续2次消除相同水果时,会得到不一样的神秘效果;\n" +
                "3.将更多数量的相同水果连接消去时会生成神秘道具。\n" +
                "三、游戏操作：\n" +
                "    本游戏为全屏触摸，请点击相应位置实现相应功能，游戏仅支持竖屏游戏，请勿横置手机进行游戏。\n" +
                "    本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。";
    }

    public void releaseTag(TagID tag) {

        // Removes everything whatever the tag being released.
        removeAll();
    }

    public void draw(LGraphics g) {
        switch (getPanelTag()) {
            case MAINMENU:
                showMainmenu(g);
                break;
            case LOADING:
                drawLoad(g);
                break;
            case ABOUT:
                showAbout(g);
                break;
            case HELP:
                showHelp(g);
                break;
            case SELECTLEVEL:
                showLevel(g);
                break;
            case RANK:
                showRank(g);
                break;
            case SHOP:
                showShop(g);
                break;
            case STARTANIM:
                showStartAnim(g);
                break;
            default:
                break;
        }
    }

    private void showStartAnim(LGraphics g) {
        g.drawImage(getImage("cover.png"), 0, 0);
        // Apple animation is drawn over the cover; once it reports stop, the apple falls 20 pixels
        // per frame from its last swing position.
        AnimManager.appleManager.draw(g);

        if (AnimManager.appleManager.stop) {
            apple.draw(g, appletmpx, appletmpy, rotation - 90, 1);
            appletmpy += 20;
        } else {

            // Pendulum pivot at (240,0); the rod image is drawn rotated by rotation, and the apple
            // hangs at the rod's half width from the pivot.
            int cx = 240, cy = 0;

            LImage img = CTool.getImage("/hengtime.png");
            final int len = img.getWidth() / 2;
            CTool.draw(g, img, cx, cy, rotation, 0);

            // Tip position from the angle; for example, at rotation 90, cos is 0 and sin is 1, so
            // the apple sits at (240, len), straight below the pivot.
            cx = (int) (cx + Math.cos(Math.toRadians(rotation)) * len);
            cy = (int) (cy + Math.sin(Math.toRadians(rotation)) * len);
            appletmpx = cx;
            appletmpy = cy;

            apple.draw(g, cx, cy, rotation - 90, 1);
            // Works like a pendulum: speed grows by 0.2 per frame on the way towards 90 degrees
            // and shrinks past it; when it reaches 0 the direction flips.
            if (dicLeft) {
                if (rotation > 90) {
                    animMoveRotation -= 0.2;
                    if (animMoveRotation <= 0) {
                        dicLeft = false;
                        animMoveRotation = 0;
                    }
                } else {
                    animMoveRotation += 0.2;
                }
                // rotation is an int, so the compound assignment truncates each step; a speed of
                // 0.6 leaves 50 at 50, and 90 minus 0.6 gives 89.
                rotation += animMoveRotation;
            } else {
                if (rotation < 90) {
                    animMoveRotation -= 0.2;
                    if (animMoveRotation <= 0) {
                        animMoveRotation = 0;
                        dicLeft = true;
                    }
                } else {
                    animMoveRotation += 0.2;
                }
                rotation -= animMoveRotation;
            }

            // Title scale follows the swing angle; at 90 degrees it is 90/150 = 0.6.
            CTool.drawScale(g, CTool.getImage("qiewo.png"), 240, 280, rotation / 150f, LGraphics.TOP | LGraphics.HCENTER);
        }
        CTool.draw(g, "cshuye.png", 0, 0, 0);
    }

    private void showShop(LGraphics g) {

        commView.draw(g, getPanelTag());

        gameInfo.drawDaojuShop(g);
        gameInfo.drawInfoShop(g);

        int x = 60;
        int cy = 500;
        CTool.draw(g, "shopinfo.png", 240, cy, LGraphics.TOP | LGraphics.HCENTER);

        g.setColor(LColor.white);
        g.setFont(30);
        // Count text goes at (60,530); the description of the selected item is placed at (60,505),
        // just below the top of the info panel at y 500.
        g.drawString(gameInfo.getDaojuCountInfo(), x, 530);
        g.resetColor();
        // shopinfo is only laid out after an item is selected or bought, so it is drawn only while
        // a selection exists.
        if (gameInfo.getSelectDaoju() != -1) {
            shopinfo.changePos(x, cy + 5);
            shopinfo.draw(g);
        }

        commView.tBuy.draw(g, 40, 732);

    }


    /**
     * 排行榜
     *
     * @param g
     */
    private void showRank(LGraphics g) {
        commView.draw(g, getPanelTag());
        // Seven rows from y 250, 50 pixels apart; getRankData must return at least 7 values, or
        // the loop indexes past the array.
        int[] data = grms.getRankData();
        g.setFont(LFont.getFont(30));
        int cy = 250;
        for (int i = 0; i < 7; i++) {
            g.drawString("第 " + (i + 1) + " 名", this.getHalfWidth() - 150, cy);
            g.drawString(data[i] + "分", this.getHalfWidth() + 90, cy);
            cy += 50;
        }
    }

    /**
     * 关卡选择界面
     *
     * @param g
     */
    private void showLevel(LGraphics g) {
        commView.draw(g, getPanelTag());
        LImage img = CTool.getImage("level/lopen0.png");
        final int icw = img.getWidth(), ich = img.getHeight();
        // Three equal columns with icons centred in each; for a width of 480 the centres are 80,
        // 240 and 400. All highlights use lopen0's size.
        int cw = LSystem.MAX_SCREEN_WIDTH / 3;

        int cx = cw / 2;
        int cy = LSystem.MAX_SCREEN_HEIGHT / 2 + 5;

        LImage tmp;
        for (int i = 0; i < 3; i++) {

            tmp = CTool.getImage("level/lopen" + i + ".png");
            CTool.draw(g, tmp, cx, cy, LGraphics.HCENTER | LGraphics.VCENTER);
            if (selectlevelIndex == i) {
                g.setColor(LColor.cyan);
                g.drawRect(cx - icw / 2, cy - ich / 2, icw, ich);
            }
            cx += cw;
        }
    }

    public boolean isWaitChange() {
        return waitChange;
    }

    @Override
    public LImage getImage(String path) {
        return CTool.getImage(path);
    }


    private void touchKeylevel() {
        // Repeats showLevel's geometry so that each key rectangle covers its drawn icon; changing
        // one layout without the other misaligns the touches.
        LImage img = CTool.getImage("level/lopen0.png");
        final int icw = img.getWidth(), ich = img.getHeight();
        int cw = LSystem.MAX_SCREEN_WIDTH / 3;

        int cx = cw / 2;
        int cy = LSystem.MAX_SCREEN_HEIGHT / 2 + 5;

        cx -= icw / 2;
        cy -= ich / 2;

        for (int i = 0; i < 3; i++) {
            addKey(i + 100, cx, cy, icw, ich);
            cx += cw;
        }
    }

    /**
     * 选关
     *
     * @param kid
     * @param touchID
     */
    public boolean keyLevel(int kid, int touchID) {
        // Turns key ids 100 to 102 back into icon indices 0 to 2. Every id then starts the game,
        // and the method always returns false.
        selectlevelIndex = kid - 100;
        switch (kid) {

            default:
                game.startGame();
                runIndexScreen(1);
                break;
        }

        return false;
    }

    public void inGame(boolean dell) {
        // When dell is true, gameOver(null) is recorded first; in both cases the game is then
        // started and shown.
        if (dell) {
            GameRms.getInstance().gameOver(null);
        }
        game.startGame();
        runIndexScreen(1);
    }

    private void drawTaozi(LGraphics g, int type) {
        // The type is inserted after "gfx/0", so type 3 loads "gfx/03.png", centred at (270,505).
        CTool.draw(g, CTool.getImage("gfx/0" + type + ".png"), 270, 505, LGraphics.HCENTER | LGraphics.VCENTER);
    }

    @Override
    public void knifeLightEvent(float x, float y, float angle) {
    }

}
