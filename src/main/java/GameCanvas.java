/*
 * Runs a top-down action game in a fixed 176 by 208 play area on one full-screen canvas driven by
 * its own game thread. The thread's run loop calls EVENT_TIMEOUT about every 120 ms; that method
 * draws the current state's screen into the off-screen image behind myG, and paint only copies
 * that image out. Key presses arrive through keyPressed, which changes state with setState;
 * setState resets menu cursors and draws one-time boxes before the next tick. During play each
 * tick moves the player, swaps screens through setMapData, spawns and steers monsters held in
 * parallel static arrays, tests weapon hits and checks the mission goal taken from stageData.
 * Progress is kept in a two-record RecordStore written by saveData and read by loadData.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Game state lives in static fields. The game thread reads and writes them through EVENT_TIMEOUT,
 * and the event thread does the same through keyPressed and setState.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    //Global Variable
    static final int LOGO = -1;
    /**
     * State codes kept in state and prevState. Each code selects a case in setState, EVENT_TIMEOUT
     * and keyPressed.
     */
    static final int TITLE = 0;
    static final int MENU = 1;
    static final int HELP = 2;
    static final int HELP_KEY = 3;
    static final int HELP_WEAPON = 4;
    static final int HELP_ITEM = 5;
    static final int OPTION = 6;

    /**
     * Codes from 10 up belong to a stage in progress. run repaints only the play area for PLAY,
     * GAME_MENU, PAUSE, STAGE_CLEAR and GAME_OVER.
     */
    static final int INQUIRY = 10;
    static final int PLAY = 11;
    static final int STAGE_CLEAR = 12;
    static final int GAME_MENU = 13;
    static final int GAME_SELECT = 14;
    static final int PAUSE = 15;
    static final int GAME_OVER = 16;
    static final int SURVIVAL_RESULT = 17;
    static final int IMAGE_LOAD = 18;
    static final int MISSION_BRIEFING = 19;
    static final int ENDING = 21;
    static final int ALL_CLEAR = 22;
    static final int OPENING = 23;


    /**
     * Colour flags passed to the draw helpers. Each helper sets the matching colour through
     * setColor and then restores the previous one. BATANG fills the framed panel of the opening
     * and ending scrolls.
     */
    final static int WHITE = -2;
    final static int LIGHT_BLUE = -3;
    final static int DARK_BLUE = -4;
    final static int BLACK = -5;
    final static int BATANG = -6;

    /**
     * Eight facing values run clockwise from U in steps of one, so (d + 4) % 8 is the reverse of
     * d: R is 2 and (2 + 4) % 8 = 6 is L. They also index image arrays and the x,y pairs of
     * weaponRevision and effectRevision. C marks the first screen of a stage in setMapData.
     */
    final static int U = 0;
    final static int RU = 1;
    final static int R = 2;
    final static int RD = 3;
    final static int D = 4;
    final static int LD = 5;
    final static int L = 6;
    final static int LU = 7;
    final static int C = 8;

    /**
     * The game is laid out for a 176 by 208 area. stdY centres it vertically on taller screens,
     * and menuStdY centres the 133-pixel menu block.
     */
    final static int MENU_HEIGHT = 133;
    final static int SCR_W = 176;
    final static int SCR_H = 208;

    /**
     * Monster kinds, used as the first index of monImg and by loadImage and unloadImage.
     */
    final static int ZOMBI = 0;
    final static int SPIDER = 1;

    /**
     * Weapon codes index weaponRevision, effectRevision and attSize. johnWeapon + 3 also picks the
     * weapon icon in itemImg: 3 for the knife, 4 for the shotgun.
     */
    final static int KNIFE = 0;
    final static int SHOTGUN = 1;


    /**
     * ATT_LINE is the half-width of the shotgun's hit band, and setMonAction adds it to a
     * monster's y before hit tests. ADJ_X and ADJ_Y shift the player sprite and weapon effects
     * relative to johnX and johnY.
     */
    final static int ATT_LINE = 15;
    final static int ADJ_X = -4;
    final static int ADJ_Y = -8;
    final static int TILE_SIZE = 15;

    //item
    final static int HIDDEN = 1;
    /**
     * Item codes stored in itemMap and used directly as indexes into itemImg and into itemRevision
     * pairs. NO_ITEM is 7, one past the end of itemImg, so cells holding it must be skipped before
     * drawing, as drawItem and checkGetItem do.
     */
    final static int BULLET = 0;
    final static int HEALTHPACK = 1;
    final static int I_SHOTGUN = 3;
    final static int I_KNIFE = 4;
    final static int HOST = 5;
    final static int GO = 6;
    final static int NO_ITEM = 7;

    /**
     * Capacity of the monster arrays. addMon drops any spawn once monNum reaches it.
     */
    final static int MON_MAX_NUM = 20;

    /**
     * Values of monAction. A STOP monster waits until the player comes near, ETTI_ANI plays the
     * spider's two wake-up frames, and MOVE chases the player.
     */
    static final int MOVE = 0;
    static final int STOP = 1;
    static final int ETTI_ANI = 2;

    /**
     * DEAD_Y is the smallest y allowed in stage 4. It is also the y the player lands on after
     * leaving a screen through the bottom.
     */
    static final int DEAD_X = 5;
    static final int DEAD_Y = 5;

    /**
     * Manhattan distance in pixels at which a waiting monster outside stage 4 notices the player.
     */
    static final int DETECT_X = 60;

    ViolenceCombat violenceCombat;
    SoundPlayer soundPlayer;

    Thread gameThread;

    //화면관련
    static int F_SCR_H;
    static int F_SCR_W;
    /**
     * stdY is the vertical offset of the play area on the real screen: 0 on a 208-pixel screen, 6
     * on a 220-pixel one.
     */
    static int stdY;
    static int stdX;
    /**
     * Top of the menu text block, (F_SCR_H - 133) >> 1, which is 37 on a 208-pixel screen.
     */
    static int menuStdY;

    /**
     * state is written only at the end of setState. Callers set prevState before a state change.
     * It decides where the HELP back key returns and whether entering PLAY resets the clip.
     */
    static int state;
    static int prevState;


    /**
     * Cursor positions for the menus. setState resets menuIdx, optionIdx, gameMenuIdx, helpIdx,
     * helpWeaponIdx and helpItemIdx to 0 on entering their screens, and keyPressed wraps them with
     * modulo arithmetic.
     */
    static int menuIdx;
    static int optionIdx;
    static int gameMenuIdx = 0;
    static int helpIdx;
    static int helpWeaponIdx;
    static int helpItemIdx;
    static int gameSelectIdx = 0;

    /**
     * bSnd gates every soundPlayer call and is toggled from OPTION and GAME_MENU.
     */
    static boolean bSnd = true;
    static boolean bLight = true;
    static boolean bVib = true;
    static Font f;
    static Random rnd;

    /**
     * While false, keyPressed ignores every key. It is cleared while images load, during the title
     * animation, and from the start of GAME_OVER until the GAME OVER box has been drawn once.
     */
    static boolean keyEnabled = true;

    /**
     * Player position in pixels within the play area, plus facing, weapon and remaining lives.
     * johnDamageCount counts down the ticks of invulnerability after a hit. johnMove says whether
     * he keeps walking each tick.
     */
    static int johnX;
    static int johnY;
    static int johnDir;
    static int johnWeapon;
    static int johnLife;
    static int johnDamageCount;
    static boolean johnMove;

    /**
     * Monster table held as parallel arrays; slots 0 to monNum - 1 are in use. Dead slots stay in
     * place, except in stage 4, where killMon moves the last monster into the freed slot.
     * monDeadCount times the blinking corpse and monAni the spider wake-up frames.
     */
    static int monNum = 0;
    static int[] monX = new int[MON_MAX_NUM];
    static int[] monY = new int[MON_MAX_NUM];
    static int[] monDir = new int[MON_MAX_NUM];
    static int[] monKind = new int[MON_MAX_NUM];
    static int[] monMoveDist = new int[MON_MAX_NUM];
    static int[] monAction = new int[MON_MAX_NUM];
    static int[] monDeadCount = new int[MON_MAX_NUM];
    static int[] monAni = new int[MON_MAX_NUM];
    static boolean[] monAlive = new boolean[MON_MAX_NUM];

    /**
     * Stages 1 to 5 make up the scenario and 6 is survival. stageData and missionBrief are indexed
     * by curStage - 1.
     */
    static int curStage = 1;

    /**
     * Each shot sets timerWeaponEffect to 2. While it is above 0 the player can't move, monsters
     * are tested for hits instead of acting, and drawWeaponEffect counts it down. timerStab holds
     * the stabbing pose for the knife.
     */
    static int timerWeaponEffect = 0;
    static int timerStab = 0;

    static int mapKind = 0;
    /**
     * Direction of the last screen change, or C after a stage start. setMapData compares it with
     * the new direction to detect a step straight back.
     */
    static int prevMapDir = 0;
    /**
     * Tiles needed to cover the area: 176 / 15 + 1 = 12 columns and 208 / 15 + 1 = 14 rows.
     */
    final static int H_TILE_NUM = SCR_W / TILE_SIZE + 1;
    final static int V_TILE_NUM = SCR_H / TILE_SIZE + 1;

    // nowMap / prevMap: 1 marks a tree block, 0 is open ground
    static int[][] prevMap = new int[V_TILE_NUM][H_TILE_NUM];
    static int[][] nowMap = new int[V_TILE_NUM][H_TILE_NUM];
    /**
     * itemMap has two spare rows and columns. checkGetItem maps a pixel position p to (p + 7) /
     * 15, which reaches 13 at johnY 202 and 12 at johnX 176, the largest values left after
     * checkChangeMap.
     */
    static int[][] itemMap = new int[V_TILE_NUM + 2][H_TILE_NUM + 2];

    /**
     * killMonNumOnStage is the mission counter for stages 1 and 2 and hostNum the one for stage 3.
     * killMonNumOnMap gates reward drops in setMonAction.
     */
    static int bulletNum;
    static int grenadeNum;
    static int healthpackNum;
    static int killMonNumOnStage;
    static int killMonNumOnMap;
    static int hostNum;

    /**
     * comboNum adds up kills made while comboTime is still running; each kill sets comboTime to 8
     * ticks. drawComboText shows the count and counts comboTime down. stage4TimeCount counts stage
     * 4 ticks toward its goal.
     */
    static int comboNum;
    static int nowComboNum;
    static int comboBonusNum;
    static int comboTime;
    static int stage4TimeCount;

    /**
     * nextMapDir is the direction stage 5 wants next. mapCount is how many screens in a row were
     * left that way. arrowFrame makes the arrow blink.
     */
    static int nextMapDir;
    static int mapCount;
    static int arrowFrame;

    /**
     * bulletX switches between 0 and 2 each menu tick to jiggle the selection markers. johnFrame
     * and monFrame are 0 or 8, picking the first or second walking image.
     */
    static int bulletX = 0;
    static int johnFrame = 0;
    static int monFrame = 0;

    static boolean fromGameMenu;

    static int loadingGuage;
    static int score;

    /**
     * Best survival score and kill count, read from record 2 by loadData.
     */
    static int surScore;
    static int surKillMonNumOnStage;


    static RecordStore rs;

    static String[] phoneNum = new String[10];
    static int[] field1 = new int[10];
    static int[] field2 = new int[10];
    static int[] field3 = new int[10];
    static int[] field4 = new int[10];
    static byte rsData[];

    static int rankingPage = 1;

    static int debugVal = 0;

    // high byte: x offset, low byte: y offset
    static final int[] johnRevision =
            {
                    ((  4	)<< 8 & 0xffff)+(  2	), ((  1	)<< 8 & 0xffff)+(  4	),
                    ((  3	)<< 8 & 0xffff)+(  4	), ((  4	)<< 8 & 0xffff)+(  3	),
                    ((  5	)<< 8 & 0xffff)+(  4	), ((  3	)<< 8 & 0xffff)+(  3	),
                    ((  4	)<< 8 & 0xffff)+(  4	), ((  7	)<< 8 & 0xffff)+(  4	),
                    ((  4	)<< 8 & 0xffff)+(  3	), ((  4	)<< 8 & 0xffff)+(  3	),
                    ((  5	)<< 8 & 0xffff)+(  4	), ((  5	)<< 8 & 0xffff)+(  4	),
                    ((  4	)<< 8 & 0xffff)+(  5	), ((  2	)<< 8 & 0xffff)+(  4	),
                    ((  3	)<< 8 & 0xffff)+(  4	), ((  6	)<< 8 & 0xffff)+(  3	),
                    ((  4	)<< 8 & 0xffff)+(  1	), ((  3	)<< 8 & 0xffff)+(  2	),
                    ((  5	)<< 8 & 0xffff)+(  4	), ((  4	)<< 8 & 0xffff)+(  6	),
                    ((  5	)<< 8 & 0xffff)+(  6	), ((  0	)<< 8 & 0xffff)+(  6	),
                    ((  0	)<< 8 & 0xffff)+(  4	), ((  1	)<< 8 & 0xffff)+(  2	)
            };
    /**
     * Same (x << 8) + y packing as johnRevision.
     */
    static final int[] zombiRevision =
            {
                    ((  4	)<< 8 & 0xffff)+( 0	), ((  3	)<< 8 & 0xffff)+(  2	),
                    ((  4	)<< 8 & 0xffff)+( 1	), ((  4	)<< 8 & 0xffff)+(  1	),
                    ((  3	)<< 8 & 0xffff)+( 1	), ((  0	)<< 8 & 0xffff)+(  1	),
                    ((  0	)<< 8 & 0xffff)+( 1	), ((  4	)<< 8 & 0xffff)+(  2	),
                    ((  3	)<< 8 & 0xffff)+( 1	), ((  5	)<< 8 & 0xffff)+(  1	),
                    ((  4	)<< 8 & 0xffff)+( 1	), ((  5	)<< 8 & 0xffff)+(  1	),
                    ((  4	)<< 8 & 0xffff)+( 2	), ((  0	)<< 8 & 0xffff)+(  2	),
                    ((  1	)<< 8 & 0xffff)+( 1	), ((  2	)<< 8 & 0xffff)+(  1	)
            };
    static final int[] spiderRevision =
            {
                    ((  4	)<< 8 & 0xffff)+( 2	), ((  5	)<< 8 & 0xffff)+(  1	),
                    ((  5	)<< 8 & 0xffff)+( 1	), ((  3	)<< 8 & 0xffff)+(  3	),
                    ((  4	)<< 8 & 0xffff)+( 4	), ((  6	)<< 8 & 0xffff)+(  3	),
                    ((  0	)<< 8 & 0xffff)+( 1	), ((  5	)<< 8 & 0xffff)+(  1	),
                    ((  4	)<< 8 & 0xffff)+( 1	), ((  1	)<< 8 & 0xffff)+(  0	),
                    ((  1	)<< 8 & 0xffff)+( 1	), ((  7	)<< 8 & 0xffff)+(  2	),
                    ((  3	)<< 8 & 0xffff)+( 6	), ((  4	)<< 8 & 0xffff)+(  2	),
                    ((  1	)<< 8 & 0xffff)+( 1	), ((  4	)<< 8 & 0xffff)+(  0	)
            };

    /**
     * Two rows, knife then shotgun, each holding an x,y pair per direction at 2 * dir and 2 * dir
     * + 1. drawJohn adds the shotgun row to place the gun sprite and the knife row to place the
     * stab pose. For the shotgun facing R (2), the pair at 4 and 5 is (18, 12).
     */
    static final int[][] weaponRevision =
            {
                    {
                            //KNIFE_UP,		KNIFE_RU,		KNIFE_R,		KNIFE_RD,		KNIFE_D,		KNIFE_LD,		KNIFE_L,		KNIFE_LU
                            0, -5, 3, -3, 5, 0, 3, 3, 0, 5, -7, 5, -5, 0, -7, -5,
                    },

                    {
                            //SHOTGUN_UP,	SHOTGUN_RU,	SHOTGUN_R,	SHOTGUN_RD,	SHOTGUN_D,	SHOTGUN_LD,	SHOTGUN_L,	SHOTGUN_LU
                            14, -3, 15, 8, 18, 12, 17, 14, 7, 20, -1, 14, -4, 11, 0, 8,
                    }
            };

    /**
     * Offsets of the shot or slash effect, in the same per-direction pair layout. drawWeaponEffect
     * adds them to the player's adjusted position; the knife facing D (4) uses (8, 19).
     */
    static final int[][] effectRevision =
            {
                    { //KNIFE
                            10, -10, 17, -4, 19, 13,
                            19, 17, 8, 19, -8, 17,
                            -11, 13, -5, -2
                    },

                    { //SHOTGUN
                            6, -33, 14, -19, 24, -9,
                            17, 17, 0, 20, -25, 17,
                            -29, 2, -23, -20
                    }
            };

    /**
     * One x,y pair per item code, read at code * 2 and code * 2 + 1 by drawItem. All pairs are
     * zero, so items sit at the top-left corner of their tile.
     */
    static final int[] itemRevision =
            {
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };

    /**
     * Reach per weapon as used by isKilled: 13 pixels for the knife, 45 for the shotgun.
     */
    static final int attSize[] = {13, 45};

    // offset x, offset y, anchor x, anchor y per arrow
    final int[] arrowImgInfo = {
            (0 << 24) + (0 << 16) + (0 << 8) + 0,
            (11 << 24) + (0 << 16) + (0 << 8) + 0,
            (22 << 24) + (0 << 16) + (0 << 8) + 0,
            (0 << 24) + (11 << 16) + (0 << 8) + 0,
            (20 << 24) + (11 << 16) + (0 << 8) + 0,
            (0 << 24) + (22 << 16) + (0 << 8) + 0,
            (11 << 24) + (20 << 16) + (0 << 8) + 0,
            (22 << 24) + (22 << 16) + (0 << 8) + 0
    };

    // width and height of two arrows per entry
    final int[] arrowImgWH = {
            (11 << 24) + (11 << 16) + (11 << 8) + 13,
            (11 << 24) + (11 << 16) + (13 << 8) + 11,
            (13 << 24) + (11 << 16) + (11 << 8) + 11,
            (11 << 24) + (13 << 16) + (11 << 8) + 11
    };

    /**
     * Rows are indexed by curStage - 1. Rates are compared with a roll of 0 to 998, so 300 spawns
     * on about 30% of rolls. The goal column counts kills for stages 1 and 2, victims picked up
     * for 3, ticks survived for 4 and screens crossed for 5.
     */
    static final int[][] stageData =
            {// tree monster rate, ground monster rate, unused, tile, mission goal
                    {300, 0, 0, 0, 25},
                    {0, 50, 0, 1, 25},
                    {300, 0, 0, 2, 7},
                    {100, 0, 0, 3, 300},
                    {0, 70, 0, 2, 15},
                    {350, 0, 0, 2, 999},
            };

    /**
     * One row per scenario stage, read at curStage - 1 by MISSION_BRIEFING. IMAGE_LOAD skips the
     * briefing for stage 6, which has no row.
     */
    static final String[][] missionBrief = {
            {"Kill 25 monsters.", ""},
            {"Kill 25 monsters.", ""},
            {"Save 5 victims", ""},
            {"Protect the victims.", ""},
            {"Find the chopper", ""}
    };

    /**
     * Fifteen lines scrolled 15 pixels apart by the OPENING state.
     */
    static final String[] opening =
            {
                    "An accident happened",
                    "at a mountain which ",
                    "was polluted by a ",
                    "freak virus.",
                    "A helicopter, which",
                    "was shipping supply",
                    "materials, crashed",
                    "into the mountain.",
                    "",
                    "The platoon committed",
                    "top ranger 'Jon' to",
                    "reclaim the 3 new",
                    "weapons and save the",
                    "survivors from the",
                    "crash."
            };

    /**
     * Six lines scrolled the same way by the ENDING state.
     */
    static final String[] ending =
            {
                    "Jon had successfully",
                    "saved the survivors",
                    "and cleaned up the",
                    "zombies. But the real",
                    "mission is yet to",
                    "begin."
            };

    static StreamConnection streamConnection;
    static DataOutputStream dos;
    static DataInputStream dis;

    static String phone_number;
    static Graphics myG;    // off-screen Graphics shown by paint
    /**
     * setMapData draws tiles and stones into this once per screen, and each PLAY tick copies the
     * result to myG.
     */
    static Graphics bufG;    //인게임 배경생성용 Graphic
    static Image myGImg;
    static Image bufImg;

    /**
     * Sprites per monster kind. Slots 0 to 7 hold the first walking frame for each facing value, 8
     * to 15 the second, and 16 the dead image, matching drawMon's monDir + monFrame.
     */
    static Image[][] monImg = new Image[2][17];
    /**
     * Indexed by item code; slot 2 is left null.
     */
    static Image[] itemImg = new Image[7];
    static Image[] ettiAniImg = new Image[2];
    static Image largeNum;
    static Image smallNum;
    static Image missionImg;
    static Image crazyImg;
    static Image goodImg;
    static Image greatImg;
    static Image killImg;
    static Image boardImg;
    static Image tileImg;
    static Image itemsImg;
    static Image hostImg;
    static Image monFaceImg;
    static Image hostFaceImg;
    static Image arrowImg;
    static Image stoneImg;
    static Image lifeImg;

    static Image[] titleImg = new Image[3];
    static Image[] txtImg = new Image[3];
    static Image titleImg1, titleImg2, titleImg3;

    /**
     * Loads the shared images, starts the game thread and sizes the off-screen buffers from the
     * real canvas. On a 176 by 220 screen, stdY = (220 - 208) >> 1 = 6 and menuStdY = (220 - 133)
     * >> 1 = 43.
     */
    GameCanvas(ViolenceCombat violenceCombat) {
        super();

        try {
            itemImg[0] = Image.createImage("/res/armor.png");
            itemImg[1] = Image.createImage("/res/health.png");
            itemImg[2] = null;
            itemImg[3] = Image.createImage("/res/knife.png");
            itemImg[4] = Image.createImage("/res/shotgun.png");
            itemImg[5] = Image.createImage("/res/host.png");
            itemImg[6] = Image.createImage("/res/go.png");

            largeNum = Image.createImage("/res/largeNum.png");
            smallNum = Image.createImage("/res/smallNum.png");
            missionImg = Image.createImage("/res/mission.png");
            crazyImg = Image.createImage("/res/crazy.png");
            goodImg = Image.createImage("/res/good.png");
            greatImg = Image.createImage("/res/great.png");
            killImg = Image.createImage("/res/kill.png");
            stoneImg = Image.createImage("/res/stone.png");

            itemsImg = Image.createImage("/res/item.png");
            boardImg = Image.createImage("/res/board.png");
            txtImg[0] = Image.createImage("/res/txt_back.png");
            arrowImg = Image.createImage("/res/arrow.png");
            titleImg1 = Image.createImage("/res/title1.png");
            titleImg2 = Image.createImage("/res/title2.png");
            titleImg3 = Image.createImage("/res/title3.png");

            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The thread starts before myG exists, so run waits in a loop until the buffers below are
        // created.
        gameThread = new Thread(this);
        gameThread.start();

        rnd = new Random(System.currentTimeMillis());
        f = Font.getDefaultFont();
        this.violenceCombat = violenceCombat;
        this.soundPlayer = new SoundPlayer();

        F_SCR_W = getWidth();
        F_SCR_H = getHeight();

        stdY = (F_SCR_H - SCR_H) >> 1;
        stdX = 0;
        menuStdY = (F_SCR_H - MENU_HEIGHT) >> 1;

        // bufImg holds the background of the current screen; myGImg is the frame that paint copies
        // out.
        bufImg = Image.createImage(F_SCR_W, F_SCR_H);
        bufG = bufImg.getGraphics();

        myGImg = Image.createImage(F_SCR_W, F_SCR_H);
        myG = myGImg.getGraphics();
        myG.setFont(Font.getFont(f.getFace(), f.getStyle(), Font.SIZE_SMALL));

        try {
            titleImg[0] = Image.createImage("/res/violence.png");
            titleImg[1] = Image.createImage("/res/combat.png");
            titleImg[2] = Image.createImage("/res/pre_logo.png");
            System.gc();
        } catch (Exception e) {
            debug("title image loading error");
        }

        setState(LOGO);
    }

    //    Methods
    void setState(int state) {
        // Runs the entry work of the new state, then stores it. Inside the switch, state names the
        // parameter, which shadows the static field. Methods called from here still see the old
        // state until the last line sets it.
        switch (state) {
            case LOGO:
                if (bSnd) {
                }
                break;

            case TITLE:
                // Blanks an 80 by 14 box at the screen centre before the title animation starts.
                drawFillRect(myG, (F_SCR_W >> 1) - 40, (F_SCR_H >> 1) - 7, 80, 14, BLACK);
                if (bSnd) {
                }
                break;

            case MENU:
                menuIdx = 0;
                break;

            case HELP:
                helpIdx = 0;
                break;

            case HELP_WEAPON:
                helpWeaponIdx = 0;
                break;

            case HELP_ITEM:
                helpItemIdx = 0;
                break;

            case OPTION:
                optionIdx = 0;
                break;

            case PLAY:
                // Returning from PAUSE keeps the current clip. Coming from any other state resets
                // the clip to the full screen before play is drawn.
                if (prevState != PAUSE) {
                    myG.setClip(0, 0, F_SCR_W, F_SCR_H);
                }
                repaint();
                drawScoreBoard();
                break;

            case STAGE_CLEAR:
                if (bSnd) {
                }
                // The result box is drawn once into myG. EVENT_TIMEOUT has no STAGE_CLEAR case, so
                // the box stays until a key leaves the state.
                drawRoundBox(myG, 28, stdY + 104 - 25, 120, 60, WHITE, BLACK);
                drawString(myG, "MISSION CLEAR", 88 - (f.stringWidth("MISSION CLEAR") >> 1), 84, BLACK);
                drawString(myG, "SCORE : " + score, 88 - (f.stringWidth("SCORE : " + score) >> 1), 102, BLACK);
                drawString(myG, "MAX KILL : " + killMonNumOnStage, 88 - (f.stringWidth("MAX KILL : " + killMonNumOnStage) >> 1), 116, BLACK);
                // The stage advances before saving, so Continue later resumes at the next stage; a
                // value of 6 wraps to 1.
                curStage++;
                if (curStage == 6) {
                    curStage = 1;
                }

                saveData();
                break;

            case GAME_MENU:
                gameMenuIdx = 0;
                break;

            case SURVIVAL_RESULT:
                // Drawn once, like the stage-clear box; any key returns to MENU.
                drawRoundBox(myG, 28, stdY + 104 - 25, 120, 60, WHITE, BLACK);
                drawString(myG, "SURVIVAL RESULT", 88 - (f.stringWidth("SURVIVAL RESULT") >> 1), 84, BLACK);
                drawString(myG, "SCORE : " + score, 88 - (f.stringWidth("SCORE : " + score) >> 1), 102, BLACK);
                drawString(myG, "MAX KILL : " + killMonNumOnStage, 88 - (f.stringWidth("MAX KILL : " + killMonNumOnStage) >> 1), 116, BLACK);
                break;

            case GAME_SELECT:
                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);
                break;

            case GAME_OVER:
                // Sets prevState to TITLE and empties the monster list. Keys stay locked until
                // EVENT_TIMEOUT has drawn the GAME OVER box once.
                prevState = TITLE;
                keyEnabled = false;
                initMonMap();
                break;

            case IMAGE_LOAD:
                drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                break;

            case MISSION_BRIEFING:
                drawRoundBox(myG, 18, stdY + 104 - 25, 140, 50, WHITE, BLACK);
                drawImage(myG, missionImg, (F_SCR_W >> 1) - 32, stdY + 104 - 20, 0);
                // Draws the stage digit from largeNum. Digits are 13 pixels wide, so stage 3 is
                // cut from x 39 of the strip.
                drawClipImage(myG, largeNum, (F_SCR_W >> 1) + 20, stdY + 104 - 22, 13, 16, curStage * 13, 0, 0);

                // Both brief lines go to the same y; the second is empty for every stage.
                for (int i = 0; i < 2; i++) {
                    drawString(myG, missionBrief[curStage - 1][i], (F_SCR_W >> 1) - (f.stringWidth(missionBrief[curStage - 1][i]) >> 1), stdY + 104 + 3, BLACK);
                }
                break;

            case ENDING:
                prevState = TITLE;
                // titleX1 is reused as the y of the first scroll line and starts at the bottom
                // edge, F_SCR_H.
                titleX1 = F_SCR_H;
                myG.setClip(0, 0, F_SCR_W, F_SCR_H);
                break;

            case OPENING:
                titleX1 = F_SCR_H;
                break;
        }
        this.state = state;
    }

    /**
     * Loads the 17 sprites of one monster kind, plus the spider wake-up frames, while a Loading
     * box shows a counter that drawLoadingStatus advances. Keys are locked for the whole load,
     * which includes a 1000 ms pause after the Finish box. process is reset here so the counter
     * starts at 0. If an image fails, the rest of that kind is skipped and only the debug call
     * runs, but keys are re-enabled either way.
     */
    void loadImage(int kind) {
        keyEnabled = false;

        process = 0;
        drawRoundBox(myG, 28, stdY + 104 - 18, 120, 30, WHITE, BLACK);
        drawString(myG, "Loading (", (88 - (f.stringWidth("Loading (") >> 1)) - 17, stdY + 104 - 8, BLACK);
        repaint();

        try {
            if (kind == ZOMBI) {
                monImg[kind][0] = Image.createImage("/res/mon/zombi_n1.png");
                monImg[kind][1] = Image.createImage("/res/mon/zombi_ne1.png");
                drawLoadingStatus();
                monImg[kind][2] = Image.createImage("/res/mon/zombi_e1.png");
                monImg[kind][3] = Image.createImage("/res/mon/zombi_se1.png");
                drawLoadingStatus();
                monImg[kind][4] = Image.createImage("/res/mon/zombi_s1.png");
                monImg[kind][5] = Image.createImage("/res/mon/zombi_sw1.png");
                drawLoadingStatus();
                monImg[kind][6] = Image.createImage("/res/mon/zombi_w1.png");
                monImg[kind][7] = Image.createImage("/res/mon/zombi_nw1.png");
                drawLoadingStatus();
                monImg[kind][8] = Image.createImage("/res/mon/zombi_n2.png");
                monImg[kind][9] = Image.createImage("/res/mon/zombi_ne2.png");
                drawLoadingStatus();
                monImg[kind][10] = Image.createImage("/res/mon/zombi_e2.png");
                monImg[kind][11] = Image.createImage("/res/mon/zombi_se2.png");
                drawLoadingStatus();
                monImg[kind][12] = Image.createImage("/res/mon/zombi_s2.png");
                monImg[kind][13] = Image.createImage("/res/mon/zombi_sw2.png");
                drawLoadingStatus();
                monImg[kind][14] = Image.createImage("/res/mon/zombi_w2.png");
                monImg[kind][15] = Image.createImage("/res/mon/zombi_nw2.png");
                drawLoadingStatus();
                monImg[kind][16] = Image.createImage("/res/mon/zombi_die.png");
                drawLoadingStatus();

            } else if (kind == SPIDER) {
                monImg[kind][0] = Image.createImage("/res/mon/spider_n1.png");
                monImg[kind][1] = Image.createImage("/res/mon/spider_ne1.png");
                drawLoadingStatus();
                monImg[kind][2] = Image.createImage("/res/mon/spider_e1.png");
                monImg[kind][3] = Image.createImage("/res/mon/spider_se1.png");
                drawLoadingStatus();
                monImg[kind][4] = Image.createImage("/res/mon/spider_s1.png");
                monImg[kind][5] = Image.createImage("/res/mon/spider_sw1.png");
                drawLoadingStatus();
                monImg[kind][6] = Image.createImage("/res/mon/spider_w1.png");
                monImg[kind][7] = Image.createImage("/res/mon/spider_nw1.png");
                drawLoadingStatus();
                monImg[kind][8] = Image.createImage("/res/mon/spider_n2.png");
                monImg[kind][9] = Image.createImage("/res/mon/spider_ne2.png");
                drawLoadingStatus();
                monImg[kind][10] = Image.createImage("/res/mon/spider_e2.png");
                monImg[kind][11] = Image.createImage("/res/mon/spider_se2.png");
                drawLoadingStatus();
                monImg[kind][12] = Image.createImage("/res/mon/spider_s2.png");
                monImg[kind][13] = Image.createImage("/res/mon/spider_sw2.png");
                drawLoadingStatus();
                monImg[kind][14] = Image.createImage("/res/mon/spider_w2.png");
                monImg[kind][15] = Image.createImage("/res/mon/spider_nw2.png");
                drawLoadingStatus();
                monImg[kind][16] = Image.createImage("/res/mon/spider_die.png");

                ettiAniImg[0] = Image.createImage("/res/mon/ettiAni0.png");
                ettiAniImg[1] = Image.createImage("/res/mon/ettiAni1.png");
                drawLoadingStatus();
            }

            drawRoundBox(myG, 28, stdY + 104 - 18, 120, 30, WHITE, BLACK);
            drawString(myG, "Loading Finish !", (88 - (f.stringWidth("Loading Finish !") >> 1)), stdY + 104 - 8, BLACK);
            repaint();
            pause(1000);
            System.gc();
        } catch (Exception e) {
            debug("monster image loading error");
        }
        keyEnabled = true;
    }

    //drawImage(graphics, image, offsetInfo, imageSize, 도착x좌표, 도착y좌표, Index)
    public void drawClipImage(Graphics g, Image i, int[] a, int[] size, int dx, int dy, int n) {
        // Draws sprite n of a packed sheet. a[n] gives its offset and anchor, and size gives its
        // width and height. The clip is set to the w by h box at (dx - anchorX, dy - anchorY), and
        // the sheet is drawn shifted back by the offset. For arrow 4, offset (20, 11) and size 13
        // by 11 drawn at (127, 100), the sheet lands at (107, 89). The clip is left at that box
        // afterwards.
        int offsetX = getImgOffX(a, n);
        int offsetY = getImgOffY(a, n);
        int w = getImgWidth(size, n);
        int h = getImgHeight(size, n);
        int anchorX = getImgAnchorX(a, n);
        int anchorY = getImgAnchorY(a, n);
        int tempX = dx - anchorX;
        int tempY = dy - anchorY;
        g.setClip(tempX, tempY, w, h);
        g.drawImage(i, tempX - offsetX, tempY - offsetY, 0);
    }

    /**
     * Bits 24 to 31 of a packed entry, masked to 0 to 255.
     */
    public int getImgOffX(int[] a, int n) {
        return (a[n] >> 24) & 0xff;
    }

    /**
     * Bits 16 to 23 of a packed entry.
     */
    public int getImgOffY(int[] a, int n) {
        return (a[n] >> 16) & 0xff;
    }

    /**
     * Bits 8 to 15. Values above 127 are mapped to 128 - value, so 200 reads as -72.
     */
    public int getImgAnchorX(int[] a, int n) {
        int temp = (a[n] >> 8) & 0xff;
        if (temp > 127) {
            temp = 128 - temp;
        }
        return temp;
    }

    /**
     * Low byte, with the same mapping as getImgAnchorX.
     */
    public int getImgAnchorY(int[] a, int n) {
        int temp = a[n] & 0xff;
        if (temp > 127) {
            temp = 128 - temp;
        }
        return temp;
    }

    /**
     * Each size entry describes two sprites. Even n reads width and height from the top two bytes
     * of entry n >> 1, odd n from the low two. For arrowImgWH and n = 3, entry 1 gives width 13
     * and height 11.
     */
    public int getImgWidth(int[] a, int n) {
        if (n % 2 == 0) {
            return (a[n >> 1] >> 24) & 0xff;
        } else {
            return (a[n >> 1] >> 8) & 0xff;
        }
    }

    /**
     * Height half of the same paired layout as getImgWidth.
     */
    public int getImgHeight(int[] a, int n) {
        if (n % 2 == 0) {
            return (a[n >> 1] >> 16) & 0xff;
        } else {
            return a[n >> 1] & 0xff;
        }
    }

    /**
     * Paints over the digit area of the Loading box with the current count, shows it, waits 50 ms
     * and advances process. loadImage calls it after each small group of images.
     */
    void drawLoadingStatus() {
        drawFillRect(myG, 102, stdY + 104 - 11, 30, 20, WHITE);
        drawString(myG, process + "/10)", 103, stdY + 104 - 8, BLACK);
        repaint();
        pause(50);
        process++;
    }

    /**
     * Drops references to slots 0 to 15 of a kind so those images can be collected before the
     * other kind loads. The spider wake-up frames go with the spider set.
     */
    void unloadImage(int n) {
        for (int i = 0; i < 16; i++) {
            monImg[n][i] = null;
        }
        if (n == SPIDER) {
            ettiAniImg[0] = null;
            ettiAniImg[1] = null;
        }
    }

    /**
     * Prepares a stage. It loads the monster kind the stage uses while freeing the other and
     * resets the stage's goal counter. It loads the tile image named in stageData and puts the
     * player back at (80, 100) facing U with the shotgun, 20 bullets and 5 lives. setMapData(C)
     * then builds the first screen, which spawns no monsters.
     */
    void initStage(int stage) {
        switch (stage) {
            case 1:
                unloadImage(SPIDER);
                loadImage(ZOMBI);
                break;

            case 2:
                unloadImage(ZOMBI);
                loadImage(SPIDER);
                break;

            case 3:
                unloadImage(SPIDER);
                loadImage(ZOMBI);
                hostNum = 0;
                break;

            case 4:
                unloadImage(SPIDER);
                loadImage(ZOMBI);
                stage4TimeCount = 0;
                break;

            case 5:
                unloadImage(ZOMBI);
                loadImage(SPIDER);
                mapCount = 0;
                arrowFrame = 0;
                break;

            case 6:
                unloadImage(SPIDER);
                loadImage(ZOMBI);
                break;
        }

        // Cleared before loading so the previous tile image can be collected; if loading fails,
        // tileImg stays null.
        tileImg = null;
        try {
            // Stage 1 uses tile0.png, stage 2 tile1.png, stages 3, 5 and 6 tile2.png, and stage 4
            // tile3.png.
            tileImg = Image.createImage("/res/tile" + stageData[curStage - 1][3] + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        johnX = 80;
        johnY = 100;
        johnDir = U;
        johnMove = false;
        johnWeapon = SHOTGUN;

        bulletNum = 20;
        grenadeNum = 2;
        killMonNumOnStage = 0;
        johnLife = 5;
        comboTime = 0;
        timerWeaponEffect = 0;
        johnDamageCount = 0;

        initMonMap();
        setMapData(C);
    }


    /**
     * Copies the finished frame from myGImg. All drawing happens earlier, in the game thread or
     * the key handler.
     */
    public void paint(Graphics g) {
        drawImage(g, myGImg, stdX, 0, 0);
    }

    /**
     * Sleeps the calling thread; an interrupt only prints its stack trace.
     */
    private void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame loop of the game thread. Once the buffers exist it calls EVENT_TIMEOUT, requests a
     * repaint and sleeps 120 ms, so a tick lasts at least 120 ms plus its own work. During play
     * and its overlays, only the 176 by 208 area at stdY is repainted.
     */
    public void run() {
        while (myG == null) {
            pause(50);
        }

        while (true) {
            EVENT_TIMEOUT();
            if (state == PLAY || state == GAME_MENU || state == PAUSE || state == STAGE_CLEAR || state == GAME_OVER) {
                repaint(stdX, stdY, SCR_W, SCR_H);
            } else {
                repaint();
            }

            pause(120);
        }
    }

    /**
     * timerTitle steps the title animation through its three phases. titleX1 and titleX2 track its
     * progress, and titleX1 is reused as the scroll position for OPENING and ENDING.
     */
    static int timerTitle = 0, titleX1 = 0, titleX2 = 0;
    static int orderby = 0;
    static int myRanking = 0;

    /**
     * Counter shown by drawLoadingStatus.
     */
    static int process;
    static boolean bulletPaint = false;

    /**
     * Direction of the screen change in progress, written by setMapData.
     */
    static int startDir;

    /**
     * Performs one tick for the current state. Menu and help screens are redrawn into myG, the
     * title, opening and ending advance their animations, and IMAGE_LOAD loads the stage
     * synchronously. PLAY runs the game step and redraws the play area. States without a case
     * here, such as STAGE_CLEAR, SURVIVAL_RESULT and MISSION_BRIEFING, keep what setState drew.
     */
    void EVENT_TIMEOUT() {

        switch (state) {
            case LOGO:
                drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                if (timerTitle >= 10) {
                    timerTitle = 0;
                    setState(TITLE);
                }
                break;

            case TITLE:
                keyEnabled = false;
                // Phase 0 grows titleX1 by 30 up to 120, four ticks of red lines. Phase 1 slides a
                // black 120-pixel cover left by 15 per tick for eight ticks, uncovering the second
                // title image. Phase 2 shows the logo and unlocks keys.
                switch (timerTitle) {
                    case 0:
                        if (titleX1 < 120) {
                            titleX1 += 30;

                            myG.setColor(255, 0, 0);
                            myG.drawLine(0, 25, SCR_W, 25);
                            myG.drawLine(SCR_W, 60, 0, 60);

                        } else {
                            timerTitle++;
                        }
                        break;

                    case 1:
                        if (titleX2 < 120) {
                            titleX2 += 15;

                            drawImage(myG, titleImg[0], (F_SCR_W >> 1) - 46, 35, 0);
                            drawImage(myG, titleImg[1], (F_SCR_W >> 1) - 50, (F_SCR_H >> 1) - 10, 0);
                            drawFillRect(myG, 0 - titleX2, (F_SCR_H >> 1) - 10, 120, 49, BLACK);
                        } else {
                            timerTitle++;
                        }
                        break;

                    case 2:
                        drawImage(myG, titleImg[2], (F_SCR_W >> 1) - 33, (F_SCR_W >> 1) + 80, 0);
                        keyEnabled = true;
                        break;
                }
                break;

            case MENU: {
                // Rows are 23 pixels apart from menuStdY, so on a 208-pixel screen the six items
                // sit at y 37 to 152.
                String str[] = {"1. GAME START", "2. CONTINUE", "3. HELP", "4. OPTION", "5. INQUIRY", "6. EXIT"};

                drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                drawBackImg();

                int h = 23;

                for (int i = 0; i < str.length; i++) {
                    drawString(myG, str[i], (SCR_W - f.stringWidth(str[i])) >> 1, menuStdY + i * h, BLACK);
                }

                // Switches between 0 and 2 each tick, so the two markers move 2 pixels outwards
                // and back.
                bulletX = (bulletX == 2) ? 0 : 2;

                // The markers are 13 by 7 cut-outs of itemsImg at (0, 14) and (13, 14). They sit
                // 17 pixels left of the selected text and 2 pixels right of its end, shifted out
                // by bulletX.
                drawClipImage(myG, itemsImg, ((SCR_W - f.stringWidth(str[menuIdx])) >> 1) - 17 - bulletX, menuStdY + h * menuIdx + 2, 13, 7, 0, 14, 0);
                drawClipImage(myG, itemsImg, ((SCR_W - f.stringWidth(str[menuIdx])) >> 1) + 2 + bulletX + f.stringWidth(str[menuIdx]), menuStdY + h * menuIdx + 2, 13, 7, 13, 14, 0);
                break;
            }
            case HELP: {
                String str[] = {"1. Key", "2. Weapon", "3. Item"};

                drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                drawBackImg();

                for (int i = 0; i < str.length; i++) {
                    drawString(myG, str[i], (SCR_W - f.stringWidth(str[i])) >> 1, menuStdY + 10 + i * 25, BLACK);
                }

                bulletX = (bulletX == 2) ? 0 : 2;

                drawClipImage(myG, itemsImg, ((SCR_W - f.stringWidth(str[helpIdx])) >> 1) - 17 - bulletX, menuStdY + 10 + helpIdx * 25 + 2, 13, 7, 0, 14, 0);
                drawClipImage(myG, itemsImg, ((SCR_W - f.stringWidth(str[helpIdx])) >> 1) + 4 + bulletX + f.stringWidth(str[helpIdx]), menuStdY + 10 + helpIdx * 25 + 2, 13, 7, 13, 14, 0);

                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);
                break;
            }
            case HELP_KEY:
                drawBackImg();

                drawString(myG, "How to play", (F_SCR_W >> 1) - (f.stringWidth("How to play") >> 1), menuStdY + 10, BLACK);

                drawString(myG, "1:", (F_SCR_W >> 1) - 55, menuStdY + 40, BLACK);
                drawString(myG, "2:", (F_SCR_W >> 1) - 13, menuStdY + 40, BLACK);
                drawString(myG, "3:", (F_SCR_W >> 1) + 20, menuStdY + 40, BLACK);
                drawString(myG, "4:", (F_SCR_W >> 1) - 55, menuStdY + 60, BLACK);
                drawString(myG, "6:", (F_SCR_W >> 1) + 23, menuStdY + 60, BLACK);
                drawString(myG, "7:", (F_SCR_W >> 1) - 55, menuStdY + 80, BLACK);
                drawString(myG, "8:", (F_SCR_W >> 1) - 13, menuStdY + 80, BLACK);
                drawString(myG, "9:", (F_SCR_W >> 1) + 20, menuStdY + 80, BLACK);
                drawString(myG, "5:SHOOT", (F_SCR_W >> 1) - 13, menuStdY + 105, BLACK);

                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);

                int x, y;
                x = 47;
                y = 80;
                // Each arrow comes from the packed tables through the array form of drawClipImage.
                // Indexes 0 to 7 match the key labels above, laid out in a 3 by 3 grid without the
                // centre.
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x, y, 0);
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x + 40, y, 1);
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x + 80, y, 2);
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x, y + 20, 3);
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x + 80, y + 20, 4);
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x, y + 40, 5);
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x + 40, y + 40, 6);
                drawClipImage(myG, arrowImg, arrowImgInfo, arrowImgWH, x + 80, y + 40, 7);
                break;

            case HELP_WEAPON: {
                String str[] = {"Knife", "Shotgun"};
                String comment[][] = {{"Use when there is no", "bullets left for the", "shotgun"}, {"Shotgun is the default", "weapon, but still has", "great power."}};
                drawBackImg();

                // Page counter and boxes for one of two weapon pages; helpWeaponIdx + 3 picks the
                // knife or shotgun icon from itemImg.
                drawString(myG, (helpWeaponIdx + 1) + "/" + 2, 81, F_SCR_H - 33, BLACK);
                drawMenuBox(myG, 43, menuStdY - 5, 133, menuStdY + 14 + 35);
                drawMenuBox(myG, 48, menuStdY + 1, 128, menuStdY + 25);
                drawMenuBox(myG, 48, menuStdY + 21, 128, menuStdY + 47);

                drawImage(myG, itemImg[helpWeaponIdx + 3], 78, menuStdY + 10, 0);
                drawString(myG, str[helpWeaponIdx], ((SCR_W - f.stringWidth(str[helpWeaponIdx])) >> 1) + 2, menuStdY + 28, 0);
                for (int i = 0; i < 3; i++) {
                    drawString(myG, comment[helpWeaponIdx][i], (F_SCR_W >> 1) - (f.stringWidth(comment[helpWeaponIdx][i]) >> 1), menuStdY + 65 + i * 15, BLACK);
                }
                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);
                break;
            }

            case HELP_ITEM: {
                String str[] = {"Bullet", "Health"};
                String comment[][] = {{"Refills the bullets for", "the default shotgun", ""}, {"Use to increase HP.", "", ""}};
                drawBackImg();

                drawString(myG, (helpItemIdx + 1) + "/" + 2, 81, F_SCR_H - 33, BLACK);
                drawMenuBox(myG, 43, menuStdY - 5, 133, menuStdY + 14 + 35);
                drawMenuBox(myG, 48, menuStdY + 1, 128, menuStdY + 25);
                drawMenuBox(myG, 48, menuStdY + 21, 128, menuStdY + 47);

                // helpItemIdx picks item code 0 or 1, the bullet and health images.
                drawImage(myG, itemImg[helpItemIdx], 83, menuStdY + 7, 0);
                drawString(myG, str[helpItemIdx], ((SCR_W - f.stringWidth(str[helpItemIdx])) >> 1) + 2, menuStdY + 28, 0);
                for (int i = 0; i < 3; i++) {
                    drawString(myG, comment[helpItemIdx][i], (F_SCR_W >> 1) - (f.stringWidth(comment[helpItemIdx][i]) >> 1), menuStdY + 65 + i * 15, BLACK);
                }
                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);
                break;
            }

            case OPTION: {
                String str[] = {"1. SOUND : OFF", "2. BACKLIGHT : OFF", "3. VIBRATION : OFF"};
                if (bSnd) {
                    str[0] = "1. SOUND : ON";
                }
                drawBackImg();
                // Only the sound line is drawn. optionIdx is only ever set to 0, so the call below
                // draws that same line again.
                for (int i = 0; i < 1; i++) {
                    drawString(myG, str[i], (F_SCR_W >> 1) - (f.stringWidth(str[i]) >> 1), menuStdY + 50 + i * 25, BLACK);
                }

                if (bSnd) {
                    drawString(myG, str[optionIdx], (F_SCR_W >> 1) - (f.stringWidth(str[optionIdx]) >> 1), menuStdY + 50 + optionIdx * 25, BLACK);
                } else {
                    drawString(myG, str[optionIdx], (F_SCR_W >> 1) - (f.stringWidth(str[optionIdx]) >> 1), menuStdY + 50 + optionIdx * 25, BLACK);
                }
                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);
                break;
            }

            case INQUIRY: {
                String str[] = {"E-mail : ", "support@studio.example", "Home : ", "home.studio.example"};
                drawBackImg();
                drawImage(myG, titleImg[2], (getWidth() >> 1) - 33, (F_SCR_H >> 1) - 70, 0);

                for (int i = 0; i < 4; i++) {
                    drawString(myG, str[i], (F_SCR_W >> 1) - 60, menuStdY + 40 + i * 15, BLACK);
                }
                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);
                break;
            }

            // The order matters. Movement runs before checkChangeMap, so a step off the edge
            // becomes a screen change before checkGetItem turns the position into itemMap indexes,
            // and monsters then act on the player's new position. Drawing layers the background,
            // monsters, player, trees over both, effects and the HUD.
            case PLAY:
                setJohnAction();
                if (johnMove) {
                    moveJohn();
                }
                checkChangeMap();
                checkGetItem();
                setMonAction();
                moveMon();

                drawImage(myG, bufImg, 0, stdY, 0);
                drawMon();
                drawJohn();

                // In stage 4 the tree blocks only mark spawn points for its waves and are not
                // drawn.
                if (curStage != 4) {
                    drawTree();
                }

                if (timerWeaponEffect > 0) {
                    drawWeaponEffect();
                }

                drawScoreBoard();
                drawStatusBar();
                drawItem();
                drawComboText();
                checkMissionClear();
                break;

            case GAME_MENU: {
                // The menu box is drawn over the frozen play frame. PLAY is not ticking, so the
                // scene behind it stays as it was.
                String str[] = {"1. CONTINUE", "2. HELP", "3. SOUND:OFF", "4. MAIN MENU", "5. EXIT"};
                if (bSnd) {
                    str[2] = "3. SOUND:ON";
                }

                drawFillRect(myG, 3, stdY + 3, 90, 87, WHITE);
                drawRect(myG, 5, stdY + 5, 86, 83, BLACK);


                for (int i = 0; i < 5; i++) {
                    drawString(myG, str[i], 8, stdY + 10 + i * 15, BLACK);
                    // The selected row is underlined with dashes 6 pixels below its text.
                    if (gameMenuIdx == i) {
                        drawString(myG, "- - - - - - - - -", 8, stdY + 16 + i * 15, BLACK);
                    }
                }
                break;
            }

            case GAME_SELECT: {
                String str[] = {"Senario", "Survival"};

                drawBackImg();
                for (int i = 0; i < 2; i++) {
                    // Subtraction binds before the shift, so the offset is (F_SCR_H - 165) >> 1,
                    // which is 21 on a 208-pixel screen; the markers below use 160 and sit at 24.
                    drawString(myG, str[i], ((SCR_W - f.stringWidth(str[i])) >> 1), menuStdY + (F_SCR_H - 165 >> 1) + i * 25, BLACK);
                }

                bulletX = (bulletX == 2) ? 0 : 2;

                drawClipImage(myG, itemsImg, ((SCR_W - f.stringWidth(str[gameSelectIdx])) >> 1) - 17 - bulletX, menuStdY + (F_SCR_H - 160 >> 1) + gameSelectIdx * 25, 13, 7, 0, 14, 0);
                drawClipImage(myG, itemsImg, ((SCR_W - f.stringWidth(str[gameSelectIdx])) >> 1) + 2 + bulletX + f.stringWidth(str[gameSelectIdx]), menuStdY + (F_SCR_H - 160 >> 1) + gameSelectIdx * 25, 13, 7, 13, 14, 0);
                drawImage(myG, txtImg[0], (F_SCR_W >> 1) + 40, F_SCR_H - 10, 0);
                break;
            }

            case PAUSE:
                drawRoundBox(myG, 58, stdY + 104 - 18, 60, 30, WHITE, BLACK);
                drawString(myG, "PAUSE", 88 - (f.stringWidth("PAUSE") >> 1), stdY + 104 - 8, BLACK);
                break;

            case GAME_OVER:
                drawRoundBox(myG, 38, stdY + 104 - 18, 100, 30, WHITE, BLACK);
                drawString(myG, "GAME OVER", 88 - (f.stringWidth("GAME OVER") >> 1), stdY + 104 - 8, BLACK);
                keyEnabled = true;
                break;

            // Loads inside this tick, so the next tick runs only after every image is in. Stage 6
            // has no missionBrief row and goes straight to PLAY.
            case IMAGE_LOAD:
                initStage(curStage);
                if (curStage == 6) {
                    setState(PLAY);
                } else {
                    setState(MISSION_BRIEFING);
                }
                break;

            case ENDING:
                // Scrolls the text up 10 pixels per tick, starting from titleX1 = F_SCR_H, until
                // titleX1 is -190 or less; on a 208-pixel screen that is 40 frames. Lines with y
                // above 170 or below 20 are light blue, the next 10 pixels inward dark blue,
                // fading the text at the panel edges. The black bars drawn afterwards hide lines
                // that ran past the frame.
                if (titleX1 > -190) {
                    drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                    drawFillRect(myG, 13, 13, F_SCR_W - 26, F_SCR_H - 26, BATANG);
                    drawOutline(myG, 13, 13, F_SCR_W - 26, F_SCR_H - 26);

                    for (int i = 0; i < 6; i++) {
                        if (titleX1 + i * 15 > 170) {
                            drawString(myG, ending[i], 20, titleX1 + i * 15, LIGHT_BLUE);
                        } else if (titleX1 + i * 15 > 160) {
                            drawString(myG, ending[i], 20, titleX1 + i * 15, DARK_BLUE);
                        } else if (titleX1 + i * 15 < 20) {
                            drawString(myG, ending[i], 20, titleX1 + i * 15, LIGHT_BLUE);
                        } else if (titleX1 + i * 15 < 30) {
                            drawString(myG, ending[i], 20, titleX1 + i * 15, DARK_BLUE);
                        } else {
                            drawString(myG, ending[i], 20, titleX1 + i * 15, BLACK);
                        }
                    }
                    // Adds 100 ms to each ending tick, on top of run's 120 ms.
                    pause(100);

                    drawFillRect(myG, 0, 0, F_SCR_W, 13, BLACK);
                    drawFillRect(myG, 0, F_SCR_H - 13, F_SCR_W, 13, BLACK);
                    drawOutline(myG, 13, 13, F_SCR_W - 26, F_SCR_H - 26);
                    titleX1 -= 10;
                } else {
                    setState(MENU);
                }
                break;

            case ALL_CLEAR:
                drawRoundBox(myG, 28, (F_SCR_H >> 1) - 15, 120, 35, WHITE, BLACK);
                drawString(myG, "ALL MISSION CLEAR", (SCR_W - f.stringWidth("ALL MISSION CLEAR")) >> 1, (F_SCR_H >> 1) - 5, BLACK);
                break;

            case OPENING:
                // Same scroll as ENDING for the 15 opening lines. When it finishes, IMAGE_LOAD
                // starts the stage chosen in GAME_SELECT.
                if (titleX1 > -190) {
                    drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                    drawFillRect(myG, 13, 13, F_SCR_W - 26, F_SCR_H - 26, BATANG);
                    drawOutline(myG, 13, 13, F_SCR_W - 26, F_SCR_H - 26);

                    for (int i = 0; i < 15; i++) {
                        if (titleX1 + i * 15 > 170) {
                            drawString(myG, opening[i], 20, titleX1 + i * 15, LIGHT_BLUE);
                        } else if (titleX1 + i * 15 > 160) {
                            drawString(myG, opening[i], 20, titleX1 + i * 15, DARK_BLUE);
                        } else if (titleX1 + i * 15 < 20) {
                            drawString(myG, opening[i], 20, titleX1 + i * 15, LIGHT_BLUE);
                        } else if (titleX1 + i * 15 < 30) {
                            drawString(myG, opening[i], 20, titleX1 + i * 15, DARK_BLUE);
                        } else {
                            drawString(myG, opening[i], 20, titleX1 + i * 15, BLACK);
                        }
                    }
                    // The opening waits only 50 ms per tick, so it scrolls faster than the ending.
                    pause(50);

                    drawFillRect(myG, 0, 0, F_SCR_W, 13, BLACK);
                    drawFillRect(myG, 0, F_SCR_H - 13, F_SCR_W, 13, BLACK);
                    drawOutline(myG, 13, 13, F_SCR_W - 26, F_SCR_H - 26);
                    titleX1 -= 10;
                } else {
                    setState(IMAGE_LOAD);
                }
                break;

        }
    }

    /**
     * Common menu background: the backdrop image inside the triple outline, with two decorations
     * near the bottom. MENU and HELP fill the screen black first; the other screens draw straight
     * over the previous frame.
     */
    public void drawBackImg() {
        drawImage(myG, titleImg1, 13, 13, 0);
        drawOutline(myG, 13, 13, F_SCR_W - 26, F_SCR_H - 26);
        drawImage(myG, titleImg2, (F_SCR_W >> 1) + 40, F_SCR_H - 40, 0);
        drawImage(myG, titleImg3, (F_SCR_W >> 1) - 60, F_SCR_H - 40, 0);
    }

    //john

    void setJohnAction() {
        // Alternates the walking frame offset between 0 and 8 on each tick the player walks. It
        // also counts down the hit invulnerability that makes drawJohn blink.
        if(johnMove) {
            johnFrame = (johnFrame == 0) ? 8 : 0;
        }

        if (johnDamageCount > 0) {
            johnDamageCount--;
        }
    }

    void moveJohn() {
        // A direction key pressed during the 2-tick shot sets johnMove again, and this check keeps
        // the player still until the effect ends.
        if (timerWeaponEffect > 0) {
            return;
        }

        // Each tick moves 6 pixels on each axis the facing uses, so a diagonal step covers 6 in x
        // and 6 in y.
        switch (johnDir) {
            case U:
                johnY -= 6;
                break;

            case RU:
                johnX += 6;
                johnY -= 6;
                break;

            case R:
                johnX += 6;
                break;

            case RD:
                johnX += 6;
                johnY += 6;
                break;

            case D:
                johnY += 6;
                break;

            case LD:
                johnX -= 6;
                johnY += 6;
                break;

            case L:
                johnX -= 6;
                break;

            case LU:
                johnX -= 6;
                johnY -= 6;
                break;
        }
    }


    /**
     * In stage 4 the player is kept on one screen. In other stages, leaving an edge builds a new
     * screen and places him at the opposite edge: a step to johnY -6 moves him to SCR_H - 14 = 194
     * and calls setMapData(U).
     */
    void checkChangeMap() {
        if (curStage == 4) {
            // Stage 4 keeps x within 2 to 156 and y within 5 to 178.
            if (johnY < DEAD_Y) {
                johnY = DEAD_Y;
            }
            if (johnY > 178) {
                johnY = 178;
            }
            if (johnX < 2) {
                johnX = 2;
            }
            if (johnX > SCR_W - 20) {
                johnX = SCR_W - 20;
            }

        } else {
            if (johnY < 0) {
                johnY = SCR_H - 14;
                // In stage 5, a screen left in the direction of nextMapDir counts toward the goal;
                // any other exit resets the count to 0.
                if (curStage == 5) {
                    if (nextMapDir == U) {
                        mapCount++;
                    } else {
                        mapCount = 0;
                    }
                }
                setMapData(U);
            } else if (johnY > SCR_H - 6) {
                johnY = DEAD_Y;
                if (curStage == 5) {
                    if (nextMapDir == D) {
                        mapCount++;
                    } else {
                        mapCount = 0;
                    }
                }
                setMapData(D);
            } else if (johnX < -4) {
                johnX = SCR_W - 14;
                if (curStage == 5) {
                    if (nextMapDir == L) {
                        mapCount++;
                    } else {
                        mapCount = 0;
                    }
                }
                setMapData(L);
            } else if (johnX > SCR_W) {
                johnX = 3;
                if (curStage == 5) {
                    if (nextMapDir == R) {
                        mapCount++;
                    } else {
                        mapCount = 0;
                    }
                }
                setMapData(R);
            }
        }
    }

    /**
     * Builds the screen entered through startDir. It redraws tiles and random stones into bufG and
     * clears items and monsters. It then either restores the previous tree layout or generates a
     * new one with the stage's special item. Finally it copies edge tree blocks from the screen
     * left behind and spawns monsters. The parameter shadows the static startDir, so the static is
     * written first through the class name.
     */
    public void setMapData(int startDir) {
        GameCanvas.startDir = startDir;
        //basic tile

        for (int j = 0; j < V_TILE_NUM; j++) {
            for (int i = 0; i < H_TILE_NUM; i++) {
                drawImage(bufG, tileImg, TILE_SIZE * i, TILE_SIZE * j, 0);

                //stone
                if (Math.abs(rnd.nextInt() % 99) < 5) {
                    drawImage(bufG, stoneImg, TILE_SIZE * i, TILE_SIZE * j, 0);
                }
            }
        }
        //아이템 맵 초기화
        for (int j = 0; j < V_TILE_NUM + 2; j++) {
            for (int i = 0; i < H_TILE_NUM + 2; i++) {
                itemMap[j][i] = NO_ITEM;
            }
        }
        // Clears the monster list so the old screen's monsters never carry over.
        initMonMap();

        comboTime = 0;

        // Stepping straight back swaps prevMap and nowMap, so the screen just left returns with
        // its trees. For example R then L: (6 + 4) % 8 = 2 equals prevMapDir. That branch keeps
        // nextMapDir and places no special item.
        if (startDir != C && prevMapDir == (startDir + 4) % 8) {
            for (int j = 0; j < V_TILE_NUM; j++) {
                for (int i = 0; i < H_TILE_NUM; i++) {
                    int temp = prevMap[j][i];
                    prevMap[j][i] = nowMap[j][i];
                    nowMap[j][i] = temp;
                }
            }
        } else {
            for (int j = 0; j < V_TILE_NUM; j++) {
                for (int i = 0; i < H_TILE_NUM; i++) {
                    prevMap[j][i] = nowMap[j][i];
                    nowMap[j][i] = 0;
                }
            }

            // Blocks may start only on even rows and at columns 0, 3, 6 and 9, so j + 1 and i + 1
            // stay inside the 14 by 12 grid.
            for (int j = 0; j < V_TILE_NUM; j += 2) {
                for (int i = 0; i < H_TILE_NUM; i += 3) {
                    int r;
                    // The spot at row 2, column 3 gets 999, which fails every threshold below, so
                    // it is never a tree. In stage 4 every other spot gets 1 and becomes a tree.
                    if (j == 2 && i == 3) {
                        r = 999;
                    } else {
                        r = Math.abs(rnd.nextInt() % 999);

                        if (curStage == 4) {
                            r = 1;
                        }
                    }

                    // Thresholds against a roll of 0 to 998: 550 fills about 55% of spots in
                    // stages 1 and 4, and 400 about 40% elsewhere.
                    if (curStage == 1) {
                        if (r < 550) {
                            nowMap[j][i] = 1;
                        }

                    } else if (curStage == 4) {
                        if (r < 550) {
                            nowMap[j][i] = 1;
                        }

                    } else {
                        if (r < 400) {
                            nowMap[j][i] = 1;
                        }
                    }
                }
            }

            //item set
            int r = Math.abs(rnd.nextInt() % 999);
            // About 30% of new screens in stage 3, rolls 101 to 399, hold a victim at
            // itemMap[4][4]. The first screen of the stage never does.
            if (curStage == 3 && GameCanvas.startDir != C) {
                if (100 < r && r < 400) {
                    itemMap[4][4] = HOST;
                }
            } else if (curStage == 4) {
                // Stage 4 paints the victims into the background at tile (6, 5), pixel (90, 75),
                // next to the area that setMonAction treats as reached.
                drawImage(bufG, itemImg[HOST], 6 * TILE_SIZE, 5 * TILE_SIZE, 0);
            } else if (curStage == 5) {
                // Picks U, R, D or L as 0, 2, 4 or 6. If that points back the way the player came,
                // it is replaced with startDir, so the arrow never points back.
                nextMapDir = Math.abs(rnd.nextInt() % 4) * 2;
                if (startDir != C && nextMapDir == (startDir + 4) % 8) {
                    nextMapDir = startDir;
                }

                // Once 15 screens have been crossed in the requested direction, the goal item
                // appears at itemMap[3][4].
                if (mapCount >= stageData[curStage - 1][4]) {
                    itemMap[3][4] = GO;
                }
            }
        }

        // Copies three 2 by 2 tree blocks from the screen left behind. U writes rows 4 and 5 from
        // rows 0 and 1, and D writes rows 0 and 1 from rows 4 and 5. R writes columns 0 and 1 from
        // columns 6 and 7, and L writes columns 6 and 7 from columns 0 and 1.
        switch (startDir) {
            case U:
                copyMap(4, 0, 0, 0);
                copyMap(4, 3, 0, 3);
                copyMap(4, 6, 0, 6);
                break;

            case R:
                copyMap(0, 0, 0, 6);
                copyMap(2, 0, 2, 6);
                copyMap(4, 0, 4, 6);
                break;

            case D:
                copyMap(0, 0, 4, 0);
                copyMap(0, 3, 4, 3);
                copyMap(0, 6, 4, 6);
                break;

            case L:
                copyMap(0, 6, 0, 0);
                copyMap(2, 6, 2, 0);
                copyMap(4, 6, 4, 0);
                break;

            case C:
                mapKind = 0;
                break;
        }

        // Monsters spawn only on screens entered from an edge. Stages 1, 3, 4 and 6 place zombies
        // on tree cells; stages 2 and 5 place spiders on open ground.
        if (startDir != C) {
            initMonMap();
            if (curStage == 1 || curStage == 3 || curStage == 4 || curStage == 6) {
                setTreeMonMap();
            } else if (curStage == 2 || curStage == 5) {
                setGroundMonMap();
            }
        }

        // The player stops after every screen change and walks again only after a direction key.
        johnMove = false;
        prevMapDir = startDir;
    }

    /**
     * Copies one 2 by 2 block from (y2, x2) of prevMap to (y1, x1) of nowMap. Callers use rows up
     * to 5 and columns up to 7.
     */
    void copyMap(int y1, int x1, int y2, int x2) {
        nowMap[y1][x1] = prevMap[y2][x2];
        nowMap[y1 + 1][x1] = prevMap[y2 + 1][x2];
        nowMap[y1][x1 + 1] = prevMap[y2][x2 + 1];
        nowMap[y1 + 1][x1 + 1] = prevMap[y2 + 1][x2 + 1];
    }

    /**
     * Empties the monster list by zeroing monNum and marking every slot dead. monDeadCount is left
     * as it is; drawMon only visits slots below monNum.
     */
    void initMonMap() {
        monNum = 0;
        for (int i = 0; i < MON_MAX_NUM; i++) {
            monAlive[i] = false;
        }
    }

    /**
     * Rolls for zombies on every tree cell of nowMap. It adds to the current list without clearing
     * it, which is how stage 4 stacks its timed waves. addMon drops rolls near the player or
     * beyond 20 monsters.
     */
    void setTreeMonMap() {
        for (int j = 0; j < V_TILE_NUM; j++) {
            for (int i = 0; i < H_TILE_NUM; i++) {
                if (nowMap[j][i] == 1) {
                    // Each tree block rolls four times, once per cell of its 2 by 2 block. A rate
                    // of 300 gives about 30% per cell.
                    if (Math.abs(rnd.nextInt() % 999) < stageData[curStage - 1][0]) {
                        addMon(i, j, ZOMBI);
                    }
                    if (Math.abs(rnd.nextInt() % 999) < stageData[curStage - 1][0]) {
                        addMon(i + 1, j, ZOMBI);
                    }
                    if (Math.abs(rnd.nextInt() % 999) < stageData[curStage - 1][0]) {
                        addMon(i, j + 1, ZOMBI);
                    }
                    if (Math.abs(rnd.nextInt() % 999) < stageData[curStage - 1][0]) {
                        addMon(i + 1, j + 1, ZOMBI);
                    }
                }
            }
        }
    }

    /**
     * Rolls once per open cell of nowMap. Stage 2's rate of 50 gives each cell about a 5% chance,
     * stage 5's 70 about 7%.
     */
    void setGroundMonMap() {
        for (int j = 0; j < V_TILE_NUM; j++) {
            for (int i = 0; i < H_TILE_NUM; i++) {
                if (nowMap[j][i] == 0) {
                    if (Math.abs(rnd.nextInt() % 999) < stageData[curStage - 1][1]) {
                        addMon(i, j, SPIDER);
                    }
                }
            }
        }
    }

    /**
     * Adds a waiting monster facing D at the pixel corner of a cell; once it chases it moves 2
     * pixels per axis per tick. A cell within 25 pixels Manhattan distance of the player is
     * skipped. With the player at (80, 100), cell (5, 7) at pixel (75, 105) gives 5 + 5 = 10 and
     * spawns nothing.
     */
    void addMon(int mapX, int mapY, int kind) {
        if (Math.abs(johnX - mapX * TILE_SIZE) + Math.abs(johnY - mapY * TILE_SIZE) < 25) {
            return;
        }

        if (monNum >= MON_MAX_NUM) {
            return;
        }

        monKind[monNum] = kind;
        monAlive[monNum] = true;
        monX[monNum] = TILE_SIZE * mapX;
        monY[monNum] = TILE_SIZE * mapY;
        monDir[monNum] = D;
        monAction[monNum] = STOP;

        monMoveDist[monNum] = 2;
        monNum++;
    }

    /**
     * Drops a reward at itemMap[3][3] if that cell is empty. A roll of 0 to 1199 gives a bullet
     * pack for 0 to 699 (about 58%), a health pack for 700 to 899 (about 17%), and nothing
     * otherwise.
     */
    void setItemMap() {
        int r = Math.abs(rnd.nextInt() % 1200);
        if (itemMap[3][3] == NO_ITEM) {
            if (r < 700) {
                itemMap[3][3] = BULLET;
            } else if (r < 900) {
                itemMap[3][3] = HEALTHPACK;
            }
        }
    }

    /**
     * Picks up the item under the player. (johnY + 7) / 15 and (johnX + 7) / 15 choose the cell,
     * so at (38, 38) the item at [3][3] is taken. Bullets add 5 up to 20 and bring back the
     * shotgun, and health adds one life up to 5. A victim counts toward stage 3, and the goal item
     * ends the scenario through ALL_CLEAR.
     */
    void checkGetItem() {
        int j = (johnY - 8 + TILE_SIZE) / TILE_SIZE;
        int i = (johnX - 8 + TILE_SIZE) / TILE_SIZE;

        if (itemMap[j][i] != NO_ITEM) {
            if (bSnd) {
                soundPlayer.playSound(3);
            }

            switch (itemMap[j][i]) {
                case BULLET:
                    bulletNum += 5;
                    if (bulletNum > 20) {
                        bulletNum = 20;
                    }

                    if (johnWeapon == KNIFE) {
                        johnWeapon = SHOTGUN;
                    }
                    break;

                case HEALTHPACK:
                    johnLife++;
                    if (johnLife > 5) {
                        johnLife = 5;
                    }
                    break;

                case HOST:
                    hostNum++;
                    break;

                case GO:
                    if (bSnd) {
                    }

                    setState(ALL_CLEAR);
                    break;
            }

            // Cleared after any pickup, so an item is taken only once even if the player stands
            // still.
            itemMap[j][i] = NO_ITEM;
        }
    }

    /**
     * Runs every monster for one tick. Dead slots count down their corpse timer. While a shot is
     * active, live monsters are only tested for hits; otherwise they wake, turn toward the player
     * and may touch him. After the loop, this tick's kills become score and combo.
     */
    void setMonAction() {
        int killed = 0;
        for (int i = 0; i < monNum; i++) {
            if (!monAlive[i]) {
                if (monDeadCount[i] > 0) {
                    monDeadCount[i]--;
                }

            } else {
                if (timerWeaponEffect > 0) {
                    // The monster's y is shifted by -10 + ATT_LINE, 5 pixels down, before the hit
                    // test.
                    if (isKilled(johnWeapon, monX[i], monY[i] - 10 + ATT_LINE)) {
                        killMon(i, johnWeapon);
                        killed++;

                        // In stage 4 slot i now holds the last monster, which this shot tests too.
                        if (curStage == 4) {
                            i--;
                        }
                    }
                } else {
                    if (monAction[i] == MOVE) {
                        // A chasing monster turns toward the player. monFrame is a single shared
                        // value and flips once for each chasing monster in the loop.
                        int dx = getMoveValue(johnX - monX[i]);
                        int dy = getMoveValue(johnY - monY[i]);
                        monDir[i] = getMonDir(dx, dy);
                        monFrame = (monFrame == 8) ? 0 : 8;
                    } else {
                        // Outside stage 4 a monster wakes only within DETECT_X; in stage 4 every
                        // monster reacts at once. A spider in STOP starts its wake-up frames. Any
                        // other monster that isn't moving, including a spider already in ETTI_ANI,
                        // switches to MOVE.
                        if (curStage != 4) {
                            if (Math.abs(monX[i] - johnX) + Math.abs(monY[i] - johnY) < DETECT_X) {
                                //etti anim
                                if (monKind[i] == SPIDER && monAction[i] == STOP) {
                                    monAction[i] = ETTI_ANI;
                                    monAni[i] = 0;

                                } else {
                                    monAction[i] = MOVE;
                                }
                            }
                        } else {  // current stage == 4
                            if (monKind[i] == SPIDER && monAction[i] == STOP) {
                                monAction[i] = ETTI_ANI;
                                monAni[i] = 0;

                            } else {
                                monAction[i] = MOVE;
                            }
                        }
                    }

                    // stage 4: a monster reaching the victims ends the game
                    if (curStage == 4) {
                        // The check covers x 91 to 97 and y 76 to 82, around the victims drawn at
                        // (90, 75).
                        if (monX[i] > 90 && monX[i] < 98
                                && monY[i] > 75 && monY[i] < 83) {
                            setState(GAME_OVER);
                        }
                    }

                    // Contact means within 5 pixels on both axes. If no invulnerability is left,
                    // the player loses a life and is safe for 10 ticks; at 0 lives the game ends.
                    // Starting from 5 lives, the sixth hit ends the game.
                    if (Math.abs(monX[i] - johnX) < 5 && Math.abs(monY[i] - johnY) < 5) {
                        if (johnDamageCount == 0) {

                            if (johnLife > 0) {
                                if (bSnd) {
                                    soundPlayer.playSound(4);
                                }
                                johnLife--;
                                johnDamageCount = 10;
                                if (bVib) {
                                }

                            } else {
                                if (bSnd) {
                                    soundPlayer.playSound(5);
                                }
                                setState(GAME_OVER);
                            }
                        }
                    }
                }
            }
        }

        // Score for one tick's kills: 1 or 2 give 15, 3 or 4 give 35, 5 to 7 give 70, and 8 or
        // more give 100. Killing 5 at once adds 70, not 5 times 15. Kills made while comboTime is
        // still running add to comboNum; otherwise it restarts.
        if (killed > 0) {
            if (comboTime > 0) {
                comboNum += killed;
            } else {
                comboNum = killed;
            }

            if (killed > 7) {
                score += 100;
            } else if (killed > 4) {
                score += 70;
            } else if (killed > 2) {
                score += 35;
            } else {
                score += 15;
            }
            comboTime = 8;
            if (monNum == 0) {

            } else if (killMonNumOnMap > 6) {
                setItemMap();
            }
        }
    }

    /**
     * Tests one monster point against the active weapon's area for the player's facing. For U, R,
     * D and L the knife covers a diamond of radius 13 centred 13 pixels ahead; for diagonals, a 26
     * by 26 square in the facing quadrant; it also hits any monster within 5 pixels on both axes.
     * The shotgun covers a band 15 pixels either side of its line of fire, reaching 45 pixels
     * ahead.
     */
    boolean isKilled(int kind, int monX, int monY) {
        boolean isKilled = false;

        switch (kind) {
            case KNIFE:
                switch (johnDir) {
                    case U:
                        // For U, a monster 5 pixels right and 10 pixels above gives 5 + |-13 + 10|
                        // = 8, which is within 13.
                        if (Math.abs(johnX - monX) + Math.abs(johnY - attSize[kind] - monY) <= attSize[kind]) {
                            isKilled = true;
                        }
                        break;

                    case RU:
                        if (((johnX <= monX) && (monX <= johnX + 2 * attSize[kind])) &&
                                ((johnY - 2 * attSize[kind] <= monY) && (monY <= johnY))) {
                            isKilled = true;
                        }
                        break;

                    case R:
                        if (Math.abs(johnX + attSize[kind] - monX) + Math.abs(johnY - monY) <= attSize[kind]) {
                            isKilled = true;
                        }
                        break;

                    case RD:
                        if (((johnX <= monX) && (monX <= johnX + 2 * attSize[kind])) &&
                                ((johnY <= monY) && (monY <= johnY + 2 * attSize[kind]))) {
                            isKilled = true;
                        }
                        break;

                    case D:
                        if (Math.abs(johnX - monX) + Math.abs(johnY + attSize[kind] - monY) <= attSize[kind]) {
                            isKilled = true;
                        }
                        break;

                    case LD:
                        if (((johnX - 2 * attSize[kind] <= monX) && (monX <= johnX)) &&
                                ((johnY <= monY) && (monY <= johnY + 2 * attSize[kind]))) {
                            isKilled = true;
                        }
                        break;

                    case L:
                        if (Math.abs(johnX - attSize[kind] - monX) + Math.abs(johnY - monY) <= attSize[kind]) {
                            isKilled = true;
                        }
                        break;

                    case LU:
                        if (((johnX - 2 * attSize[kind] <= monX) && (monX <= johnX)) &&
                                ((johnY - 2 * attSize[kind] <= monY) && (monY <= johnY))) {
                            isKilled = true;
                        }
                        break;
                }

                if (Math.abs(monX - johnX) < 5 && Math.abs(monY - johnY) < 5) {
                    isKilled = true;
                }

                break;

            case SHOTGUN:
                switch (johnDir) {
                    case U:
                        // A straight shot needs the monster within 15 pixels across the line and 1
                        // to 44 pixels along it.
                        if ((Math.abs(johnX - monX) < ATT_LINE) && ((0 - attSize[kind] < monY - johnY) && (monY - johnY < 0))) {
                            isKilled = true;
                        }
                        break;

                    case RU:
                        // RU and LD use the line dy = -dx, and |dx + dy| < 15 measures the
                        // distance from it. A monster at dx 20, dy -20 gives 0 and is hit while dy
                        // is between -45 and 0.
                        if ((Math.abs(monX - johnX + (monY - johnY)) < ATT_LINE) && ((0 - attSize[kind] < monY - johnY) && (monY - johnY < 0))) {
                            isKilled = true;
                        }
                        break;

                    case R:
                        if ((Math.abs(johnY - monY) < ATT_LINE) && ((0 < monX - johnX) && (monX - johnX < attSize[kind]))) {
                            isKilled = true;
                        }
                        break;

                    case RD:
                        // RD and LU use the line dy = dx, measured through |dx - dy|.
                        if ((Math.abs(monX - johnX - (monY - johnY)) < ATT_LINE) && ((0 < monY - johnY) && (monY - johnY < attSize[kind]))) {
                            isKilled = true;
                        }
                        break;

                    case D:
                        if ((Math.abs(johnX - monX) < ATT_LINE) && ((0 < monY - johnY) && (monY - johnY < attSize[kind]))) {
                            isKilled = true;
                        }
                        break;

                    case LD:
                        if ((Math.abs(monX - johnX + (monY - johnY)) < ATT_LINE) && ((0 < monY - johnY) && (monY - johnY < attSize[kind]))) {
                            isKilled = true;
                        }
                        break;

                    case L:
                        if ((Math.abs(johnY - monY) < ATT_LINE) && ((0 - attSize[kind] < monX - johnX) && (monX - johnX < 0))) {
                            isKilled = true;
                        }
                        break;

                    case LU:
                        if ((Math.abs(monX - johnX - (monY - johnY)) < ATT_LINE) && ((0 - attSize[kind] < monY - johnY) && (monY - johnY < 0))) {
                            isKilled = true;
                        }
                        break;
                }

                break;
        }

        return isKilled;
    }

    /**
     * Marks the monster dead with a 5-tick corpse timer and counts the kill for both the stage and
     * the screen.
     */
    void killMon(int i, int kind) {
        monAlive[i] = false;
        monDeadCount[i] = 5;
        killMonNumOnStage++;
        killMonNumOnMap++;

        // Only stage 4 lowers monNum on a kill. That gives its timed waves in checkMissionClear
        // room under MON_MAX_NUM. The last monster moves into the freed slot, so every live one
        // stays below monNum.
        if (curStage == 4) {
            monNum--;
            monKind[i] = monKind[monNum];
            monAlive[i] = monAlive[monNum];
            monX[i] = monX[monNum];
            monY[i] = monY[monNum];
            monDir[i] = monDir[monNum];
            monAction[i] = monAction[monNum];
            monMoveDist[i] = monMoveDist[monNum];
            monAni[i] = monAni[monNum];
        }
    }

    /**
     * Maps the signs of x and y to a facing, with positive y pointing down: (1, -1) gives RU and
     * (-1, 1) gives LD. When both are 0, as when a monster sits on the player, D is returned.
     */
    int getMonDir(int x, int y) {
        int dir;
        if (x < 0) {
            if (y > 0) {
                dir = LD;
            } else if (y == 0) {
                dir = L;
            } else {
                dir = LU;
            }
        } else if (x == 0) {
            if (y > 0) {
                dir = D;
            } else if (y == 0) {
                dir = D;
            } else {
                dir = U;
            }
        } else {
            if (y > 0) {
                dir = RD;
            } else if (y == 0) {
                dir = R;
            } else {
                dir = RU;
            }
        }

        return dir;
    }


    /**
     * Steps each live chasing monster toward the player by monMoveDist on each axis that differs.
     * From (50, 100) toward (80, 100) it moves to (52, 100); a diagonal approach moves 2 on both
     * axes.
     */
    void moveMon() {
        for (int i = 0; i < monNum; i++) {
            if ((monAction[i] != MOVE) || !monAlive[i]) {
                continue;
            }

            int dx = getMoveValue(johnX - monX[i]);
            int dy = getMoveValue(johnY - monY[i]);
            monX[i] += (dx * monMoveDist[i]);
            monY[i] += (dy * monMoveDist[i]);
        }
    }

    /**
     * Sign of sub: 1, 0 or -1.
     */
    int getMoveValue(int sub) {
        int n = 0;
        if (sub > 0) {
            n = 1;
        }
        if (sub == 0) {
            n = 0;
        }
        if (sub < 0) {
            n = -1;
        }
        return n;
    }

    /**
     * A corpse is drawn on odd countdown values, so a fresh kill shows at 5, 3 and 1 and then
     * disappears. A chasing monster uses image monDir + monFrame. A spider that isn't chasing
     * shows ettiAniImg[monAni] while monAni is below 2, advancing it each frame and switching to
     * MOVE after the second. A zombie that isn't chasing is not drawn.
     */
    void drawMon() {
        for (int i = 0; i < monNum; i++) {
            if (!(monAlive[i])) {
                if (monDeadCount[i] % 2 == 1) {
                    drawImage(myG, monImg[monKind[i]][16], monX[i], 8 + monY[i], 0);
                }
            } else {
                if (monAction[i] == MOVE) {
                    drawImage(myG, monImg[monKind[i]][monDir[i] + monFrame], monX[i], 8 + monY[i], 0);
                } else if (monKind[i] == SPIDER) {
                    if (monAni[i] < 2) {
                        drawImage(myG, ettiAniImg[monAni[i]], monX[i] - 5, monY[i] - 6 + 8, 0);
                        monAni[i]++;
                        if (monAni[i] > 1) {
                            monAction[i] = MOVE;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the player only on even values of johnDamageCount, so he blinks while invulnerable.
     * The stab pose uses johnImg[dir + 16] shifted by the knife row of weaponRevision; otherwise
     * the walk frame dir + johnFrame is used. Both add the johnRevision offset: facing R with
     * frame 0, entry 2 = (3, 4) places the image at (johnX - 1, stdY + johnY - 4). With the
     * shotgun, the gun sprite is drawn over him.
     */
    void drawJohn() {
        if (johnDamageCount % 2 == 0) {
            if (timerStab > 0) {
                drawImage(myG, ViolenceCombat.johnImg[johnDir + 16], johnX + ADJ_X + ((johnRevision[johnDir + johnFrame] >> 8) & 0xff) + weaponRevision[0][2 * johnDir], stdY + johnY + ADJ_Y + (johnRevision[johnDir + johnFrame] & 0xff) + weaponRevision[0][2 * johnDir + 1], 0);
                timerStab--;
            } else {
                drawImage(myG, ViolenceCombat.johnImg[johnDir + johnFrame], johnX + ADJ_X + ((johnRevision[johnDir + johnFrame] >> 8) & 0xff), stdY + johnY + ADJ_Y + (johnRevision[johnDir + johnFrame] & 0xff), 0);
            }

            if (johnWeapon != KNIFE) {
                drawImage(myG, ViolenceCombat.weaponImg[johnDir], johnX + ADJ_X + weaponRevision[johnWeapon][2 * johnDir], stdY + johnY + ADJ_Y + weaponRevision[johnWeapon][2 * johnDir + 1], 0);
            }
        }
    }

    // item draw
    void drawItem() {
        // Draws every item cell of itemMap at its tile corner plus its itemRevision pair.
        // bulletPaint records whether cell [2][3] holds a bullet pack.
        bulletPaint = false;
        for (int j = 0; j < V_TILE_NUM + 2; j++) {
            for (int i = 0; i < H_TILE_NUM + 2; i++) {
                if (itemMap[j][i] != NO_ITEM) {
                    if (itemMap[2][3] == BULLET) {
                        bulletPaint = true;
                    }

                    drawImage(myG, itemImg[itemMap[j][i]], TILE_SIZE * i + itemRevision[itemMap[j][i] * 2], TILE_SIZE * j + itemRevision[itemMap[j][i] * 2 + 1], 0);
                }
            }
        }
    }

    //draw Tree
    void drawTree() {
        // Picks one of six tree images per block from its position, n = 5 * (j / 5) + i / 3. The
        // block at row 10, column 9 gives 10 + 3 = 13, so image 13 % 6 = 1.
        for (int j = 0; j < V_TILE_NUM; j++) {
            for (int i = 0; i < H_TILE_NUM; i++) {
                if (nowMap[j][i] == 1) {
                    int n = 5 * (j / 5) + i / 3;
                    drawImage(myG, ViolenceCombat.treeImg[n % 6], stdX + 16 * i, stdY + TILE_SIZE * j, 0);
                }
            }
        }
    }

    /**
     * Draws the shot or slash image from ef_weaponImg at index dir + weapon * 8, offset by
     * effectRevision. The knife slash is hidden on odd damage frames, like the player. Each call
     * uses up one tick of timerWeaponEffect, so a shot shows for two ticks.
     */
    void drawWeaponEffect() {
        if (johnWeapon == SHOTGUN) {
            drawImage(myG, ViolenceCombat.ef_weaponImg[johnDir + johnWeapon * 8],
                    (johnX + ADJ_X) + effectRevision[johnWeapon][2 * johnDir],
                    stdY + (johnY + ADJ_Y) + effectRevision[johnWeapon][2 * johnDir + 1], 0);
        } else {
            if (johnDamageCount % 2 == 0) {
                drawImage(myG, ViolenceCombat.ef_weaponImg[johnDir + johnWeapon * 8],
                        (johnX + ADJ_X) + effectRevision[johnWeapon][2 * johnDir],
                        stdY + (johnY + ADJ_Y) + effectRevision[johnWeapon][2 * johnDir + 1], 0);
            }
        }
        timerWeaponEffect--;

        if (johnY > 46) {
            drawScoreBoard();
        }
    }

    /**
     * Board image along the bottom of the play area, under the status digits drawn by
     * drawStatusBar.
     */
    public void drawScoreBoard() {
        drawImage(myG, boardImg, 41, stdY + SCR_H - 15, 0);
    }

    /**
     * Draws the HUD 29 pixels in from the board's left edge. It shows the weapon icon, two-digit
     * ammo for the shotgun, a life bar 3 pixels wide per life, the stage's goal icon and remaining
     * goal, and a six-digit score near the top. Digits are 5 by 7 cut-outs of smallNum at x = 5 *
     * digit, from y 7 for the bottom row and y 0 for the score. For 17 bullets, the cut-outs start
     * at x 5 and 35.
     */
    void drawStatusBar() {
        int adj = 29;
        drawImage(myG, itemImg[johnWeapon + 3], 15 + adj, stdY + SCR_H - 9, 0);

        if (johnWeapon == SHOTGUN) {
            drawClipImage(myG, smallNum, 44 + adj, stdY + SCR_H - 10, 5, 7, 5 * (bulletNum / 10), 7, 0);
            drawClipImage(myG, smallNum, 48 + adj, stdY + SCR_H - 10, 5, 7, 5 * (bulletNum % 10), 7, 0);
        }

        drawFillRect(myG, 59 + adj, stdY + SCR_H - 7, 14, 4, BLACK);
        drawClipImage(myG, itemsImg, 59 + adj, stdY + SCR_H - 7, 3 * johnLife, 4, 0, 0, 0);

        switch (curStage) {
            case 1:
            case 2:
            case 6:
                drawClipImage(myG, itemsImg, 80 + adj, stdY + SCR_H - 12, 9, 10, 9, 4, 0);
                break;

            case 3:
                drawClipImage(myG, itemsImg, 80 + adj, stdY + SCR_H - 12, 9, 10, 0, 4, 0);
                break;
        }

        switch (curStage) {
            case 1:
            case 2:
                drawClipImage(myG, smallNum, 95 + adj, stdY + SCR_H - 10, 5, 7, 5 * ((stageData[curStage - 1][4] - killMonNumOnStage) / 10), 7, 0);
                drawClipImage(myG, smallNum, 99 + adj, stdY + SCR_H - 10, 5, 7, 5 * ((stageData[curStage - 1][4] - killMonNumOnStage) % 10), 7, 0);
                break;

            case 3:
                drawClipImage(myG, smallNum, 99 + adj, stdY + SCR_H - 10, 5, 7, 5 * ((stageData[curStage - 1][4] - hostNum) % 10), 7, 0);
                break;

            case 4:
                // Stage 4 shows the hundreds and tens of the ticks left: after 55 ticks, 245
                // remain and 2 and 4 are drawn.
                drawClipImage(myG, smallNum, 95 + adj, stdY + SCR_H - 10, 5, 7, 5 * ((stageData[curStage - 1][4] - stage4TimeCount) / 100), 7, 0);
                drawClipImage(myG, smallNum, 99 + adj, stdY + SCR_H - 10, 5, 7, 5 * ((stageData[curStage - 1][4] - stage4TimeCount) % 100 / 10), 7, 0);
                break;

            case 6:
                drawClipImage(myG, smallNum, 91 + adj, stdY + SCR_H - 10, 5, 7, 5 * (killMonNumOnStage / 100), 7, 0);
                drawClipImage(myG, smallNum, 95 + adj, stdY + SCR_H - 10, 5, 7, 5 * (killMonNumOnStage % 100 / 10), 7, 0);
                drawClipImage(myG, smallNum, 99 + adj, stdY + SCR_H - 10, 5, 7, 5 * ((killMonNumOnStage % 10)), 7, 0);
                break;
        }

        // Six score digits, from hundred-thousands down: 12345 draws 0, 1, 2, 3, 4, 5.
        drawClipImage(myG, smallNum, 110 + adj, stdY + 10, 5, 7, 5 * (score % 1000000 / 100000), 0, 0);
        drawClipImage(myG, smallNum, 114 + adj, stdY + 10, 5, 7, 5 * (score % 100000 / 10000), 0, 0);
        drawClipImage(myG, smallNum, 118 + adj, stdY + 10, 5, 7, 5 * (score % 10000 / 1000), 0, 0);
        drawClipImage(myG, smallNum, 122 + adj, stdY + 10, 5, 7, 5 * (score % 1000 / 100), 0, 0);
        drawClipImage(myG, smallNum, 126 + adj, stdY + 10, 5, 7, 5 * (score % 100 / 10), 0, 0);
        drawClipImage(myG, smallNum, 130 + adj, stdY + 10, 5, 7, 5 * (score % 10), 0, 0);
    }

    /**
     * While comboTime lasts, draws the combo count and the kill label on the same side and half of
     * the screen as the player. A rating image appears for 2 to 4, 5 to 7, or 8 and more kills.
     * Counts above 9 add a tens digit 10 pixels to the left, so 12 draws 1 there and 2 from x 26
     * of largeNum. Each call takes one tick off comboTime.
     */
    void drawComboText() {
        if (comboTime > 0) {
            int x, y;
            if (johnX > 85) {
                x = SCR_W / 2 + 2;
            } else {
                x = 5;
            }

            if (johnY > 100) {
                y = 105;
            } else {
                y = 5;
            }

            if (comboNum > 7) {
                drawImage(myG, crazyImg, x + 2, stdY + 15 + 15 + y, 0);
            } else if (comboNum > 4) {
                drawImage(myG, greatImg, x + 2, stdY + 15 + 15 + y, 0);
            } else if (comboNum > 1) {
                drawImage(myG, goodImg, x + 2, stdY + 15 + 15 + y, 0);
            }

            if (comboNum > 9) {
                drawClipImage(myG, largeNum, x - 10, stdY + 15 + y, 13, 16, (comboNum / 10) * 13, 0, 0);
            }

            drawClipImage(myG, largeNum, x, stdY + 15 + y, 13, 16, (comboNum % 10) * 13, 0, 0);
            drawImage(myG, killImg, x + 13, stdY + 15 + y, 0);

            comboTime--;
        }
    }

    /**
     * Checks the stage goal from stageData on each play tick: kills in stages 1 and 2, victims in
     * 3, ticks in 4, each ending through STAGE_CLEAR. Stage 5 ends when the goal item is picked
     * up; survival, stage 6, ends only on game over.
     */
    void checkMissionClear() {
        switch (curStage) {
            case 1:
            case 2:
                if (killMonNumOnStage >= stageData[curStage - 1][4]) {
                    setState(STAGE_CLEAR);
                }
                break;

            case 3:
                if (hostNum >= stageData[curStage - 1][4]) {
                    setState(STAGE_CLEAR);
                }
                break;

            case 4:
                if (stage4TimeCount >= stageData[curStage - 1][4]) {
                    setState(STAGE_CLEAR);
                } else {
                    // Stage 4 lasts 300 ticks, at least 36 seconds at run's 120 ms. It adds a wave
                    // from the tree blocks every 50 ticks up to 250, five in all.
                    stage4TimeCount++;
                    // new waves of monsters at fixed times
                    if (stage4TimeCount == 250) {
                        setTreeMonMap();
                    } else if (stage4TimeCount == 200) {
                        setTreeMonMap();
                    } else if (stage4TimeCount == 150) {
                        setTreeMonMap();
                    } else if (stage4TimeCount == 100) {
                        setTreeMonMap();
                    } else if (stage4TimeCount == 50) {
                        setTreeMonMap();
                    }
                }
                break;

            case 5:
                if (mapCount >= stageData[curStage - 1][4]) {
                } else {
                    // blinking arrow towards the next map
                    if (arrowFrame == 0) {
                        arrowFrame = 1;
                    } else {
                        switch (nextMapDir) {
                            case U:
                                drawClipImage(myG, itemsImg, 86, 3, 7, 4, 18, 7, 0);
                                break;

                            case R:
                                drawClipImage(myG, itemsImg, 171, 102, 4, 7, 21, 7, 0);
                                break;

                            case D:
                                drawClipImage(myG, itemsImg, 86, 188, 7, 4, 18, 10, 0);
                                break;

                            case L:
                                drawClipImage(myG, itemsImg, 3, 102, 4, 7, 18, 7, 0);
                                break;
                        }
                        arrowFrame = 0;
                    }
                }
                break;
        }
    }

    /**
     * Writes progress to the RecordStore named rsData. On first use it creates the store and two
     * records, so setRecord can address ids 1 and 2. Record 1 holds curStage as one byte; record 2
     * holds score and killMonNumOnStage as two big-endian ints. Any failure is caught, printed and
     * passed to the empty debug method.
     */
    private void saveData() {
        try {
            rs = RecordStore.openRecordStore("rsData", true);
            // record 1: stage, record 2: score and kill count
            if (rs.getNumRecords() == 0) {
                rsData = new byte[1];
                rs.addRecord(rsData, 0, rsData.length);
                rsData = new byte[4 * 2];
                rs.addRecord(rsData, 0, rsData.length);
            }

            int i = 0;
            if (curStage != 6) {
                byte[] stageRecord = new byte[1];
                stageRecord[0] = (byte) curStage;
                rs.setRecord(1, stageRecord, 0, stageRecord.length);

                byte[] scoreRecord = new byte[4 * 2];
                i = addInt2ByteArray(scoreRecord, i, score);
                i = addInt2ByteArray(scoreRecord, i, killMonNumOnStage);
                rs.setRecord(2, scoreRecord, 0, scoreRecord.length);
            } else {
                byte[] stageRecord = new byte[1];
                stageRecord[0] = (byte) curStage;
                rs.setRecord(1, stageRecord, 0, stageRecord.length);

                byte[] scoreRecord = new byte[4 * 2];
                i = addInt2ByteArray(scoreRecord, i, score);
                i = addInt2ByteArray(scoreRecord, i, killMonNumOnStage);
                rs.setRecord(2, scoreRecord, 0, scoreRecord.length);
            }

            rs.closeRecordStore();

        } catch (Exception e) {
            e.printStackTrace();
            debug("saveData");
        }
    }

    /**
     * Reads record 1 into curStage and record 2 into surScore and surKillMonNumOnStage; both
     * branches replace curStage with the stored byte. With false the store isn't created, so
     * before any save the open throws. The catch then writes the current values with saveData, and
     * surScore keeps its previous value.
     */
    private void loadData() {
        try {

            rs = RecordStore.openRecordStore("rsData", false);

            int counter = 0;
            if (curStage != 6) {
                curStage = rs.getRecord(1)[counter++];

                counter = 0;
                byte[] record = rs.getRecord(2);
                surScore = read4Byte(record, counter);
                counter += 4;
                surKillMonNumOnStage = read4Byte(record, counter);
            } else { // survival
                curStage = rs.getRecord(1)[counter++];

                counter = 0;
                byte[] record = rs.getRecord(2);
                surScore = read4Byte(record, counter);
                counter += 4;
                surKillMonNumOnStage = read4Byte(record, counter);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            saveData();
            e.printStackTrace();
            debug("loadData");
        }
    }


    /**
     * Big-endian int from four bytes at offset. The 0xff masks stop negative bytes from
     * sign-extending, so 0, 0, 1, 44 gives 300.
     */
    public int read4Byte(byte[] byteData, int offset) {
        return ((byteData[offset] & 0xff) << 24) | (((byteData[offset + 1]) & 0xff) << 16)
                | (((byteData[offset + 2]) & 0xff) << 8) | ((byteData[offset + 3]) & 0xff);
    }

    /**
     * Writes value big-endian at offset and returns offset + 4 so calls can be chained; 300
     * becomes 0, 0, 1, 44.
     */
    public int addInt2ByteArray(byte[] array, int offset, int value) {
        array[offset++] = (byte) ((value >> 24) & 0xFF);
        array[offset++] = (byte) ((value >> 16) & 0xFF);
        array[offset++] = (byte) ((value >> 8) & 0xFF);
        array[offset++] = (byte) (value & 0xFF);
        return offset;
    }

    /**
     * Unsigned big-endian 16-bit value from dis; an IOException returns 0.
     */
    int read2Byte() {
        int a = 0;
        try {
            a = ((dis.readByte() & 0xff) << 8) | (dis.readByte() & 0xff);
        } catch (IOException e) {
        }
        return a;
    }

    /**
     * Four-byte version of read2Byte; any IOException returns 0.
     */
    int read4Byte() {
        int a = 0;
        try {
            a = ((dis.readByte() & 0xff) << 24) | ((dis.readByte() & 0xff) << 16) | ((dis.readByte() & 0xff) << 8) | (dis.readByte() & 0xff);
        } catch (IOException e) {
        }
        return a;
    }

    /**
     * Reads a 2-byte length, then that many bytes, decoded with the platform's default encoding. A
     * length of 0 gives an empty string, and bytes a failed read didn't fill stay zero.
     */
    public String readString() {
        int len = read2Byte();
        byte[] strBuff = new byte[len];
        try {
            dis.read(strBuff, 0, strBuff.length);
        } catch (IOException e) {
        }
        return new String(strBuff);
    }

    /**
     * Handles every key for the current state on the event thread. In PLAY and PAUSE, the -7 key
     * and # toggle pause; in PLAY, * and -6 open the in-game menu. Everything else is dispatched
     * by state: menus use -1 and -2 to move, -5 to select and -7 to go back, and number keys
     * choose entries directly.
     */
    public void keyPressed(int key) {
        if (!keyEnabled) {
            return;
        }

        if (((state == PLAY) || (state == PAUSE)) && ((key == -7) || (key == KEY_POUND))) {
            if (state == PAUSE) {
                prevState = state;
                setState(PLAY);
            } else {
                prevState = state;
                setState(PAUSE);
            }
        } else {
            if ((state == PLAY) && ((key == KEY_STAR) || (key == -6))) {
                prevState = state;
                setState(GAME_MENU);
            } else {
                switch (state) {
                    case TITLE:
                        setState(MENU);

                        // The first two title images are used only in the title animation, so they
                        // are released here. titleImg[2] stays for the INQUIRY screen.
                        titleImg[0] = null;
                        titleImg[1] = null;
                        System.gc();

                        break;

                    case MENU:
                        switch (key) {

                            case -5:
                                switch (menuIdx) {
                                    case 0:
                                        setState(GAME_SELECT);
                                        break;

                                    case 1:
                                        myG.setClip(0, 0, F_SCR_W, F_SCR_H);
                                        drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                                        // Continue: loadData replaces curStage with the saved
                                        // stage, and the saved score becomes the running score
                                        // before the stage loads.
                                        loadData();
                                        score = surScore;
                                        setState(IMAGE_LOAD);
                                        break;

                                    case 2:
                                        setState(HELP);
                                        break;

                                    case 3:
                                        setState(OPTION);
                                        break;

                                    case 4:
                                        setState(INQUIRY);
                                        break;

                                    case 5:
                                        violenceCombat.exit();
                                        break;
                                }
                                break;

                            case -2:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                // Down wraps with + 1 and up with + 5, which is - 1 modulo 6, so
                                // up from 0 goes to 5.
                                menuIdx = (menuIdx + 1) % 6;
                                break;

                            case -1:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                menuIdx = (menuIdx + 5) % 6;
                                break;

                            case KEY_NUM1:
                                setState(GAME_SELECT);
                                break;

                            case KEY_NUM2:
                                myG.setClip(0, 0, F_SCR_W, F_SCR_H);
                                drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                                loadData();
                                score = surScore;
                                setState(IMAGE_LOAD);
                                break;

                            case KEY_NUM3:
                                setState(HELP);
                                break;

                            case KEY_NUM4:
                                setState(OPTION);
                                break;

                            case KEY_NUM5:
                                setState(INQUIRY);
                                break;

                            case KEY_NUM6:
                                violenceCombat.exit();
                                break;
                        }
                        break;

                    case HELP:
                        switch (key) {
                            case -5:
                                switch (helpIdx) {
                                    case 0:
                                        setState(HELP_KEY);
                                        break;

                                    case 1:
                                        setState(HELP_WEAPON);
                                        break;

                                    case 2:
                                        setState(HELP_ITEM);
                                        break;
                                }
                                break;

                            case -2:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                helpIdx = (helpIdx + 1) % 3;
                                break;

                            case -1:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                helpIdx = (helpIdx + 2) % 3;
                                break;

                            case KEY_NUM1:
                                setState(HELP_KEY);
                                break;

                            case KEY_NUM2:
                                setState(HELP_WEAPON);
                                break;

                            case KEY_NUM3:
                                setState(HELP_ITEM);
                                break;

                            case KEY_NUM4:
                                debug(state);
                                debug(prevState);
                                break;

                            case -7:
                                // prevState is still PLAY when help was opened from the in-game
                                // menu, because GAME_MENU set it and nothing changed it since. The
                                // play scene is redrawn because the help screens painted over myG.
                                if (prevState == PLAY) {
                                    // back to the in-game menu: redraw the play screen behind it
                                    debug("zzz");
                                    setState(GAME_MENU);
                                    myG.setClip(0, 0, F_SCR_W, F_SCR_H);
                                    drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, WHITE);
                                    drawImage(myG, bufImg, 0, stdY, 0);
                                    drawMon();
                                    drawJohn();
                                    drawItem();

                                    if (curStage != 4) {
                                        drawTree();
                                    }

                                    if (timerWeaponEffect > 0) {
                                        drawWeaponEffect();
                                    }

                                    drawStatusBar();
                                    drawComboText();

                                    repaint();
                                    debug("xxx");
                                } else {
                                    setState(MENU);
                                }
                                break;
                        }
                        break;

                    case HELP_KEY:
                        if (key == -7) {
                            setState(HELP);
                        }
                        break;

                    case HELP_WEAPON:
                        switch (key) {
                            case -7:
                                setState(HELP);
                                break;

                            case -4:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                // There are only two pages, so left and right both flip between
                                // them.
                                helpWeaponIdx = (helpWeaponIdx + 1) % 2;
                                break;

                            case -3:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                helpWeaponIdx = (helpWeaponIdx + 1) % 2;
                                break;
                        }
                        break;

                    case HELP_ITEM:
                        switch (key) {
                            case -7:
                                setState(HELP);
                                break;

                            case -4:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                helpItemIdx = (helpItemIdx + 1) % 2;
                                break;

                            case -3:
                                if (bSnd) {
                                    soundPlayer.playSound(3);
                                }
                                helpItemIdx = (helpItemIdx + 1) % 2;
                                break;
                        }
                        break;

                    case OPTION:
                        switch (key) {
                            // Key 1 toggles sound; the OPTION screen shows the new value on its
                            // next tick.
                            case KEY_NUM1:
                                optionIdx = 0;
                                if (bSnd) {
                                    bSnd = false;
                                } else {
                                    bSnd = true;
                                }
                                break;

                            case -7:
                                setState(MENU);
                                break;
                        }
                        break;

                    case INQUIRY:
                        if (key == -7) {
                            setState(MENU);
                        }
                        break;

                    case PLAY: {
                        switch (key) {
                            // -5 or 5 fires. The arrow codes and number keys 2, 4, 6 and 8 set the
                            // four straight facings; 1, 3, 7 and 9 set the diagonals.
                            case -5:
                            case KEY_NUM5:
                                setWeaponFire();
                                break;

                            case -4:
                            case KEY_NUM6:
                                setDirection(R);
                                break;

                            case -3:
                            case KEY_NUM4:
                                setDirection(L);
                                break;

                            case -2:
                            case KEY_NUM8:
                                setDirection(D);
                                break;

                            case -1:
                            case KEY_NUM2:
                                setDirection(U);
                                break;

                            case KEY_NUM1:
                                setDirection(LU);
                                break;

                            case KEY_NUM3:
                                setDirection(RU);
                                break;

                            case KEY_NUM7:
                                setDirection(LD);
                                break;

                            case KEY_NUM9:
                                setDirection(RD);
                                break;
                        }
                        break;
                    }
                    case STAGE_CLEAR:
                        // Select loads the stage that setState(STAGE_CLEAR) already made current,
                        // and clears the screen behind the loading box.
                        if (key == -5) {
                            setState(IMAGE_LOAD);

                            myG.setClip(0, 0, F_SCR_W, F_SCR_H);
                            drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, BLACK);
                            initMonMap();
                        }
                        break;

                    case GAME_MENU:
                        switch (key) {
                            case -2:
                                gameMenuIdx = (gameMenuIdx + 1) % 5;
                                break;

                            case -1:
                                gameMenuIdx = (gameMenuIdx + 4) % 5;
                                break;

                            case -5:
                                switch (gameMenuIdx) {
                                    case 0:
                                        // Continue resumes play. setState(PLAY) resets the clip,
                                        // since prevState is not PAUSE here.
                                        System.gc();

                                        setState(PLAY);
                                        break;

                                    case 1:
                                        setState(HELP);
                                        break;

                                    case 2:
                                        bSnd = !bSnd;
                                        break;

                                    case 3:
                                        // Going to the main menu sets prevState to TITLE, so a
                                        // later back key in HELP returns to MENU instead of
                                        // GAME_MENU.
                                        prevState = TITLE;
                                        setState(MENU);
                                        break;

                                    case 4:
                                        violenceCombat.exit();
                                        break;
                                }
                                break;

                            case KEY_NUM1:
                                System.gc();
                                setState(PLAY);
                                break;

                            case KEY_NUM2:
                                setState(HELP);
                                break;

                            case KEY_NUM3:
                                bSnd = !bSnd;
                                break;

                            case KEY_NUM4:
                                prevState = TITLE;
                                setState(MENU);
                                break;

                            case KEY_NUM5:
                                violenceCombat.exit();
                                break;
                        }
                        break;

                    case GAME_SELECT:
                        switch (key) {
                            case -2:
                                gameSelectIdx = (gameSelectIdx + 1) % 2;
                                break;

                            case -1:
                                gameSelectIdx = (gameSelectIdx + 1) % 2;
                                break;

                            case -7:
                                gameSelectIdx = 0;
                                setState(MENU);
                                break;

                            case -5:
                                // Scenario starts at stage 1 and survival at stage 6; both play
                                // the opening first.
                                curStage = (gameSelectIdx == 0) ? 1 : 6;
                                setState(OPENING);
                                break;
                        }
                        break;

                    case GAME_OVER:
                        // Survival saves the run only if both score and kill count beat the stored
                        // ones. loadData overwrites curStage with the stored stage before saveData
                        // writes it back.
                        if (curStage == 6) {
                            loadData();
                            if (score > surScore && killMonNumOnStage > surKillMonNumOnStage) {
                                saveData();
                            }
                            setState(SURVIVAL_RESULT);
                        } else {
                            // menuIdx is set after setState(MENU), which resets it to 0, so
                            // Continue ends up preselected.
                            setState(MENU);
                            menuIdx = 1;
                        }
                        break;

                    case SURVIVAL_RESULT:
                        setState(MENU);
                        break;

                    case MISSION_BRIEFING:
                        if (key == -5) {
                            setState(PLAY);
                        }
                        break;

                    case ALL_CLEAR:
                        setState(ENDING);
                        break;
                }
            }
        }
    }

    /**
     * Pressing the current facing toggles walking on or off; a new facing turns the player and
     * starts walking. Walking then continues every tick without holding the key.
     */
    void setDirection(int curDir) {
        if (johnMove && (johnDir == curDir)) {
            johnMove = false;

        } else if (!johnMove && (johnDir == curDir)) {
            johnMove = true;

        } else {
            johnDir = curDir;
            johnMove = true;
        }
    }

    /**
     * Starts a 2-tick shot or stab, stops walking and spends a bullet if any are left. When the
     * count reaches 0 the weapon switches to the knife: with 1 bullet the shotgun fires once and
     * the next shot is a stab. Knife stabs leave the count at 0.
     */
    void setWeaponFire() {
        switch (johnWeapon) {
            case KNIFE:
                if (bSnd) {
                    soundPlayer.playSound(2);
                }
                timerWeaponEffect = 2;
                timerStab = 2;
                break;

            case SHOTGUN:
                if (bSnd) {
                    soundPlayer.playSound(1);
                }
                timerWeaponEffect = 2;
                break;
        }

        johnMove = false;

        if (bulletNum > 0) {
            bulletNum--;
        }

        if (bulletNum <= 0) {
            johnWeapon = KNIFE;
        }
    }

    /**
     * When the canvas is hidden during play the game pauses, so no play ticks run while it is
     * unseen.
     */
    protected void hideNotify() {
        if (state == PLAY) {
            setState(PAUSE);
        }
    }

    /**
     * On return from PAUSE the frame is cleared to white and play resumes at once; the next tick
     * redraws the play area.
     */
    protected void showNotify() {
        if (state == PAUSE) {
            myG.setClip(0, 0, F_SCR_W, F_SCR_H);
            drawFillRect(myG, 0, 0, F_SCR_W, F_SCR_H, WHITE);
            setState(PLAY);
        }
    }

    void doPauseApp() {
        setState(PAUSE);
    }

    /**
     * Empty, so debug calls have no effect.
     */
    public static void debug(String msg) {
    }

    public static void debug(int msg) {
    }


    //drawing methods

    public static void drawClipImage(Graphics g, Image img, int dx, int dy, int w, int h, int sx, int sy, int anchor) {
        // Copies the w by h region at (sx, sy) of img to (dx, dy). It clips to the target and
        // draws the whole image shifted by (-sx, -sy), then restores the full-screen clip. Locking
        // on g stops two callers of this method from interleaving their clip changes on the same
        // Graphics. For largeNum digit 3, the region starts at sx 39.
        synchronized (g) {
            g.setClip(dx, dy, w, h);
            g.drawImage(img, dx - sx, dy - sy, anchor);
            g.setClip(0, 0, F_SCR_W, F_SCR_H);
        }
    }

    public static void drawString(Graphics g, String Str, int nPosX, int nPosY, int nColorFlag) {
        // Sets the flagged colour, draws with anchor 0 and puts the previous colour back, so the
        // caller's colour is unchanged.
        int n = g.getColor();
        setColor(g, nColorFlag);

        g.drawString(Str, nPosX, nPosY, 0);
        g.setColor(n);
    }

    public static void drawFillRect(Graphics g, int nPosX, int nPosY, int nPosW, int nPosH, int nColorFlag) {
        int n = g.getColor();
        setColor(g, nColorFlag);
        g.fillRect(nPosX, nPosY, nPosW, nPosH);
        g.setColor(n);
    }

    /**
     * Unknown flags leave the current colour unchanged.
     */
    private static void setColor(Graphics g, int colorFlag) {
        switch (colorFlag) {
            case WHITE:
                g.setColor(255, 255, 255);
                break;
            case LIGHT_BLUE:
                g.setColor(89, 183, 211);
                break;
            case DARK_BLUE:
                g.setColor(46, 126, 150);
                break;
            case BLACK:
                g.setColor(0, 0, 0);
                break;
            case BATANG:
                g.setColor(132, 130, 255);
                break;
            default:
                break;
        }
    }

    public static void drawRect(Graphics g, int px, int py, int w, int h, int colorFlag) {
        int n = g.getColor();
        setColor(g, colorFlag);

        // In MIDP, drawRect covers width + 1 by height + 1 pixels, so passing w - 1 and h - 1
        // makes the outline exactly w by h.
        g.drawRect(px, py, w - 1, h - 1);
        g.setColor(n);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int colorFlag) {
        int n = g.getColor();
        setColor(g, colorFlag);

        g.drawLine(x1, y1, x2, y2);
        g.setColor(n);
    }

    public static void drawMenuBox(Graphics g, int x1, int y1, int x2, int y2) {
        // Bevelled panel between corners (x1, y1) and (x2, y2). It has a light blue fill, white
        // top and right edges, and dark blue bottom and left edges with single-pixel corner dots.
        // The edges stop 2 pixels short of each corner to round it. Unlike the other helpers, it
        // leaves the colour set to dark blue.
        setColor(g, LIGHT_BLUE);
        g.fillRect(x1 + 1, y1 + 1, x2 - (x1 + 1), y2 - (y1 + 1));

        setColor(g, WHITE);
        g.drawLine(x1 + 2, y1, x2 - 2, y1);
        g.drawLine(x2, y1 + 2, x2, y2 - 2);
        g.fillRect(x1 + 1, y1 + 1, 1, 1);
        g.fillRect(x2 - 1, y1 + 1, 1, 1);

        setColor(g, DARK_BLUE);
        g.drawLine(x1 + 2, y2, x2 - 2, y2);
        g.drawLine(x1, y1 + 2, x1, y2 - 2);
        g.fillRect(x1 + 1, y2 - 1, 1, 1);
        g.fillRect(x2 - 1, y2 - 1, 1, 1);
    }

    /**
     * The surround is drawn one pixel larger in the opposite of borderColorFlag. The 2 by 2 corner
     * squares round off the border.
     */
    public static void drawRoundBox(Graphics g, int x, int y, int w, int h, int fillColorFlag, int borderColorFlag) {
        drawFillRect(g, x - 1, y - 1, w + 2, h + 2, borderColorFlag == BLACK ? WHITE : BLACK);

        drawFillRect(g, x + 2, y + 0, w - 0 - 4, 2, borderColorFlag);
        drawFillRect(g, x + 2, y + 2, w - 4, h - 4, fillColorFlag);
        drawFillRect(g, x + 2, y + h - 2, w - 0 - 4, 2, borderColorFlag);
        drawFillRect(g, x + 0, y + 2, 2, h - 4, borderColorFlag);
        drawFillRect(g, x + w - 2, y + 2, 2, h - 4, borderColorFlag);
        drawFillRect(g, x + 1, y + 1, 2, 2, borderColorFlag);
        drawFillRect(g, x + w - 3, y + 1, 2, 2, borderColorFlag);
        drawFillRect(g, x + 1, y + h - 3, 2, 2, borderColorFlag);
        drawFillRect(g, x + w - 3, y + h - 3, 2, 2, borderColorFlag);
    }

    public static void drawImage(Graphics g, Image img, int X, int Y, int anchor) {
        // The anchor argument is ignored and 0 is passed, which MIDP treats as top-left.
        g.drawImage(img, X, Y, 0);
    }

    public static int rgbPixel(int r, int g, int b) {
        // Packs 0 to 255 channels into 0xRRGGBB; (255, 0, 0) gives 16711680. Values outside 0 to
        // 255 spill into the next channel.
        return (r << 16) | (g << 8) | b;
    }

    public static void drawRoundRect(Graphics g, int x, int y, int w, int h, int colorFlag) {
        // Only the 2-pixel rounded border of drawRoundBox, without the surround or fill.
        drawFillRect(g, x + 2, y + 0, w - 0 - 4, 2, colorFlag);
        drawFillRect(g, x + 2, y + h - 2, w - 0 - 4, 2, colorFlag);
        drawFillRect(g, x + 0, y + 2, 2, h - 4, colorFlag);
        drawFillRect(g, x + w - 2, y + 2, 2, h - 4, colorFlag);
        drawFillRect(g, x + 1, y + 1, 2, 2, colorFlag);
        drawFillRect(g, x + w - 3, y + 1, 2, 2, colorFlag);
        drawFillRect(g, x + 1, y + h - 3, 2, 2, colorFlag);
        drawFillRect(g, x + w - 3, y + h - 3, 2, 2, colorFlag);
    }

    public static void drawOutline(Graphics g, int x, int y, int w, int h) {
        // Three nested 1-pixel frames: black outside, then dark blue, then light blue, each 1
        // pixel further in.
        drawRect(g, x + 0, y + 0, w - 0, h - 0, BLACK);
        drawRect(g, x + 1, y + 1, w - 2, h - 2, DARK_BLUE);
        drawRect(g, x + 2, y + 2, w - 4, h - 4, LIGHT_BLUE);
    }

    public static void drawColorString(Graphics g, String str, int x, int y) {
        // Draws the text in dark red at the eight neighbouring offsets, then in yellow on top,
        // giving a 1-pixel outline; the previous colour is restored.
        int n = g.getColor();
        g.setColor(192, 0, 0);

        g.drawString(str, x - 1, y, 0);
        g.drawString(str, x + 1, y, 0);
        g.drawString(str, x, y - 1, 0);
        g.drawString(str, x, y + 1, 0);
        g.drawString(str, x - 1, y - 1, 0);
        g.drawString(str, x - 1, y + 1, 0);
        g.drawString(str, x + 1, y - 1, 0);
        g.drawString(str, x + 1, y + 1, 0);

        g.setColor(255, 255, 0);
        g.drawString(str, x, y, 0);
        g.setColor(n);
    }


}
