/*
 * Runs one timed round on a 5-by-5 board of tappable pieces. initialize loads six piece images,
 * the score and clock labels, the backdrop and a menu button, and the first update call fills the
 * board with random pieces. Each tap on a piece adds 10 points, plays a sound, starts a particle
 * and removes the piece. Taps are counted in pairs through the shared pressed counter, and the
 * second tap of a pair sets pair to 2. The next update trades the two picked types between their
 * spots by spawning fresh pieces that carry the same tap cycle, so swaps can repeat. Each update
 * also shows the score, stores a new best, ticks the clock once per gathered second and, at zero,
 * opens the victory screen for 100 points or more and the defeat screen otherwise.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class GameScreen extends ScreenBeta {

    // ## Declarations

    int type1, type2, type3, pressed = -1;

    /**
     * One drawable per piece type. The unsuffixed one is type 0, suffixes 1 to 4 are types 1 to 4,
     * and suffix 5 is type 5. Every spawn in update chooses the drawable that matches the type
     * number it writes into the piece.
     */
    TextureRegionDrawable myTexRegionDrawable, myTexRegionDrawable1, myTexRegionDrawable2, myTexRegionDrawable3, myTexRegionDrawable4, myTexRegionDrawable5;

    ActorBeta background;
    ActorBeta foreground;

    FireParticle fire;
    FlameParticle flame;
    WarpParticle warp;

    /**
     * Textures loaded once in initialize; each is wrapped by one region on the next line, which in
     * turn backs one drawable above.
     */
    Texture myTexture, myTexture1, myTexture2, myTexture3, myTexture4, myTexture5;
    TextureRegion myTextureRegion, myTextureRegion1, myTextureRegion2, myTextureRegion3, myTextureRegion4, myTextureRegion5;

    Tile[][] tiles;
    Tile tile;

    boolean click = false;
    boolean click2 = false;
    boolean complete = false;

    /**
     * Pieces made on the first update, indexed [column][row]. Pieces spawned later by a swap are
     * added to the stage but are not written into this grid.
     */
    ImageButton1[][] buttons;
    ImageButton1 button;
    /**
     * temp holds the first picked piece and temp2 the second; temp3 is the scratch slot used when
     * the two are exchanged.
     */
    ImageButton1 temp, temp2, temp3;

    /**
     * Set to 1 by the first pick of a pair and to 2 by the second. update acts only on 2 and then
     * puts it back to 0.
     */
    int pair = 0;
    /**
     * Seconds gathered since the clock last ticked; update sets it back to 0 on each tick.
     */
    float timer = 0;
    boolean buttonIsActive = false;
    int savedType = 0;
    int savedType1 = 0;
    boolean match = false;

    float swapX = 0;
    float swapY = 0;

    /**
     * posX/posY hold the first pick's corner position and posX1/posY1 the second's. posX2/posY2
     * are scratch space for exchanging them.
     */
    float posX, posY, posX1, posY1, posX2, posY2;

    /**
     * Becomes true once the board is built, so the 25 pieces are made only on the first update of
     * this screen object.
     */
    boolean setUp = false;

    /**
     * Left edge of column 0. Columns step 175 units, so column 4 starts 700 units further right,
     * at WIDTH/2 + 280.
     */
    public float tilesXOffset = (WIDTH / 2) - 420;
    /**
     * Bottom edge of row 0. Rows step 175 units upward, so row 4 starts at HEIGHT/2 + 260.
     */
    public float tilesYOffset = (HEIGHT / 2) - 440;

    Label label;
    Label scoreDisplay;

    /**
     * score rises by 10 on every tap and is shown by scoreDisplay; time is the whole seconds left
     * in the round, shown by clock.
     */
    int score, time;

    Label clock;
    TextButton startButton;

    // The best score so far starts from the one stored by earlier runs.
    int highScore = Gdx.app.getPreferences("My Preferences").getInteger("highscore");
    /**
     * Both "score" and "highscore" are written to this store. Only "highscore" is read back, when
     * the screen is made.
     */
    Preferences prefs = Gdx.app.getPreferences("My Preferences");

    // ## Methods

    public void initialize() {

        // Create the TextureRegionDrawables

        myTexture = new Texture(Gdx.files.internal("sprites/Ship.png"));
        // The same three steps repeat for each image: a texture from an internal asset, a region
        // covering that whole texture, and a drawable that ImageButton1 can show.
        myTextureRegion = new TextureRegion(myTexture);
        myTexRegionDrawable = new TextureRegionDrawable(myTextureRegion);

        myTexture1 = new Texture(Gdx.files.internal("sprites/Ship1.png"));
        myTextureRegion1 = new TextureRegion(myTexture1);
        myTexRegionDrawable1 = new TextureRegionDrawable(myTextureRegion1);

        myTexture2 = new Texture(Gdx.files.internal("sprites/Ship2.png"));
        myTextureRegion2 = new TextureRegion(myTexture2);
        myTexRegionDrawable2 = new TextureRegionDrawable(myTextureRegion2);

        myTexture3 = new Texture(Gdx.files.internal("sprites/Ship3.png"));
        myTextureRegion3 = new TextureRegion(myTexture3);
        myTexRegionDrawable3 = new TextureRegionDrawable(myTextureRegion3);

        myTexture4 = new Texture(Gdx.files.internal("sprites/Ship4.png"));
        myTextureRegion4 = new TextureRegion(myTexture4);
        myTexRegionDrawable4 = new TextureRegionDrawable(myTextureRegion4);

        // The sixth image becomes type 5, the one piece image not taken from a Ship sprite.
        myTexture5 = new Texture(Gdx.files.internal("sprites/Asteroid.png"));
        myTextureRegion5 = new TextureRegion(myTexture5);
        myTexRegionDrawable5 = new TextureRegionDrawable(myTextureRegion5);

        // Setup Labels

        time = 30;
        // The round starts with 30 seconds. The leading space appears only in this first text,
        // because update later writes the number alone.
        clock = new Label(" " + time, labelStyle);
        clock.setFontScale(2);
        // Near the top-right corner, 75 units below the top edge and to the right of the time
        // caption image placed at WIDTH - 350.
        clock.setPosition(WIDTH - 180, HEIGHT - 75);

        score = 0;
        // Starts at 0 for the round; update writes the current score into this label on every
        // frame.
        scoreDisplay = new Label(" " + score, labelStyle);
        scoreDisplay.setFontScale(2);
        // Sits to the right of the score caption image, which starts at x = 75 on the same line.
        scoreDisplay.setPosition(290, HEIGHT - 75);

        // Uses the "default" TextButtonStyle from the skin supplied by the screen base.
        startButton = new TextButton("Main Menu", skin.get("default", TextButton.TextButtonStyle.class));
        startButton.setOrigin(Align.center);
        // In scene2d a group's scale is applied only when transform is on, so setScale(2.5f) below
        // would not enlarge the button without this. The center origin set above makes it grow
        // evenly around its middle.
        startButton.setTransform(true);
        startButton.setScale(2.5f);

        // Bind the main menu button

        setUpButtons();

        // Display the background

        foreground = new ActorBeta(0, 0, mainStage);
        // Added to mainStage before anything else, so it is drawn behind the board and behind
        // every piece added later.
        foreground.loadTexture("sprites/backgrounds/convoybg.png");
        // Stretched to cover the whole screen.
        foreground.setSize(WIDTH, HEIGHT);

        // Display the board

        ActorBeta board = new ActorBeta(WIDTH / 2 - 430, HEIGHT / 2 - 450, mainStage);
        // The board image starts 10 units left of and below the first tile (WIDTH/2 - 430 against
        // WIDTH/2 - 420, and HEIGHT/2 - 450 against HEIGHT/2 - 440), so the grid of pieces sits
        // inside its border.
        board.loadTexture("sprites/Board.png");
        board.setScale(1f);

        // Display UI Text

        ActorBeta scoreText = new ActorBeta(75, HEIGHT - 75, mainStage);
        scoreText.loadTexture("sprites/scoretext.png");
        // Both caption images use the same 2.5 scale as the menu button.
        scoreText.setScale(2.5f);

        ActorBeta timeText = new ActorBeta(WIDTH - 350, HEIGHT - 75, mainStage);
        timeText.loadTexture("sprites/timetext.png");
        timeText.setScale(2.5f);

        // Add the elements to the stage
        uiStage.addActor(startButton);
        // The clock and score labels go on mainStage with the board, while the menu button went on
        // uiStage.
        mainStage.addActor(clock);
        mainStage.addActor(scoreDisplay);
        // The position is set after scaling; with the center origin, the scaled button grows
        // around its middle from this spot.
        startButton.setPosition(150,HEIGHT/2);

    }

    /**
     * Attaches the tap handler to the menu button. It is called from initialize after startButton
     * has been built, which it needs, since it dereferences that field directly.
     */
    public void setUpButtons() {
        startButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Each tap creates a new Music instance for the sound, disposed when it ends.
                Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                // Music::dispose runs when playback ends, so each per-tap Music object releases
                // itself.
                music.setOnCompletionListener(Music::dispose);
                music.play();

                // The menu screen is made on the first tap only and kept in MyGame.menuScreen, so
                // later taps return to that same instance.
                if (MyGame.menuScreen == null) {
                    MyGame.menuScreen = new MenuScreen();
                    MyGame.setActiveScreen(MyGame.menuScreen);
                } else {
                    MyGame.setActiveScreen(MyGame.menuScreen);
                }
            }
        });
    }

    // ## Render Method

    public void render(float delta) {
        // Base rendering runs first. The clear color set next only changes the color used by the
        // following clear and draws nothing itself.
        super.render(delta);

        Gdx.gl.glClearColor(1, 1, 1, 1);
    }

    // ## Show, Hide Methods

    public void show() {
        // Only delegates to the base class; no round state is reset when the screen is shown
        // again.
        super.show();

    }

    public void hide() {
        // Only delegates to the base class; the round's fields keep their values while the screen
        // is hidden.
        super.hide();

    }

    // ## Update Method

    public void update(float delta) {

        // Setup the board

        if (!setUp) {

            // The grid size is fixed at 5 by 5.
            int[] size = {5, 5};
            buttons = new ImageButton1[size[0]][size[1]];

            // i is the column and j the row, so a piece's x comes from i and its y from j. Both
            // loops use buttons.length as their bound, which is 5 for each.
            for (int i = 0; i < buttons.length; i++) {
                for (int j = 0; j < buttons.length; j++) {

                    // MathUtils.random(int, int) includes both ends, so each cell gets one of six
                    // types, 0 to 5, with equal odds.
                    int random = MathUtils.random(0, 5);

                    // Type 0 branch. The six checks on random exclude each other, so exactly one
                    // piece is built for each cell.
                    if (random == 0) {
                        // Each of the six branches builds a piece the same way and differs only in
                        // its drawable and type number.
                        final ImageButton1 piece = new ImageButton1(myTexRegionDrawable);
                        // Worked example for cell i = 2, j = 1: x = 350 + tilesXOffset and y = 175
                        // + tilesYOffset.
                        piece.setPosition((i * 175) + tilesXOffset, (j * 175) + tilesYOffset);
                        // activeX and activeY mark the point 75 units right of and above the
                        // piece's corner. They are final so the listener can capture them, and
                        // they place the particle on every tap of this piece.
                        final float activeX = piece.getX() + 75;
                        final float activeY = piece.getY() + 75;

                        // Adding the piece to mainStage makes it drawn and tappable; the grid
                        // keeps a second reference to it by cell.
                        mainStage.addActor(piece);
                        buttons[i][j] = piece;
                        // The listeners copy this value into type1 or type2, and the swap in
                        // update reads it back to choose a drawable.
                        piece.type = 0;

                        // Tap handler that runs the pick cycle shared by every piece. Each tap
                        // scores, plays a sound and starts a particle, and then the shared counter
                        // decides whether this is the first or the second pick of a pair.
                        piece.addListener(new ActorGestureListener() {
                            @Override
                            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                super.touchDown(event, x, y, pointer, button);
                                // A new Music object per tap lets sounds from quick taps overlap;
                                // each one disposes itself when it ends.
                                Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                                music.setOnCompletionListener(Music::dispose);
                                music.play();

                                // Points come from every tap, first or second pick alike. Ten taps
                                // give the 100 points that decide victory when time runs out.
                                score = score + 10;

                                // Explosion

                                warp = new WarpParticle();
                                // Each tap replaces the warp field with a new particle, so the
                                // field refers only to the most recent one.
                                warp.start();
                                // The point comes from where the piece was built, captured when
                                // the listener was made.
                                warp.setPosition(activeX, activeY);
                                warp.setScale(1f);
                                mainStage.addActor(warp);

                                // Moves the counter from -1 to 0 on a first pick, and from 0 to 1
                                // on a second.
                                pressed = pressed + 1;

                                // First pick: the piece's type and corner position are saved and
                                // the piece leaves the stage. That keeps it from being tapped
                                // again, and its spot stays empty until the swap fills it.
                                if (pressed == 0) {
                                    buttonIsActive = true;
                                    // For type 0 savedType is read from the piece, while branches
                                    // 1 to 5 write their literal type number, which is the same
                                    // value.
                                    savedType = piece.type;
                                    temp = piece;
                                    type1 = piece.type;
                                    posX = piece.getX();
                                    posY = piece.getY();
                                    click = true;
                                    pair = 1;
                                    // Removed last, after its position has been read.
                                    piece.remove();
                                }

                                // Because the branch above has already run when the counter hit 0,
                                // this check is true only on a genuine second tap. It saves the
                                // second piece, puts the counter back to -1 for the next pair and
                                // sets pair to 2 so the next update performs the swap.
                                if (pressed == 1) {
                                    buttonIsActive = false;
                                    match = true;
                                    temp2 = piece;
                                    type2 = piece.type;
                                    posX1 = piece.getX();
                                    posY1 = piece.getY();
                                    click2 = true;
                                    // Back to -1, so the next tap counts as a first pick again.
                                    pressed = -1;
                                    pair = 2;
                                    piece.remove();
                                }
                            }
                        });
                    }

                    // Type 1 branch, same construction as type 0 with the second drawable.
                    if (random == 1) {
                        final ImageButton1 piece = new ImageButton1(myTexRegionDrawable1);
                        // Same grid rule: 175 units per column and row from the board offsets.
                        piece.setPosition((i * 175) + tilesXOffset, (j * 175) + tilesYOffset);
                        final float activeX = piece.getX() + 75;
                        final float activeY = piece.getY() + 75;

                        mainStage.addActor(piece);
                        buttons[i][j] = piece;
                        // Written after the listener variables are fixed but before any tap can
                        // occur, so every tap reads type 1.
                        piece.type = 1;

                        // Same pick cycle as the type 0 handler, sharing the same counter and pick
                        // fields.
                        piece.addListener(new ActorGestureListener() {
                            @Override
                            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                super.touchDown(event, x, y, pointer, button);
                                Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                                music.setOnCompletionListener(Music::dispose);
                                music.play();

                                score = score + 10;

                                // Explosion

                                warp = new WarpParticle();
                                warp.start();
                                warp.setPosition(activeX, activeY);
                                warp.setScale(1f);
                                mainStage.addActor(warp);

                                // One shared counter across all pieces, so the two picks of a pair
                                // can be of any two types.
                                pressed = pressed + 1;

                                if (pressed == 0) {
                                    buttonIsActive = true;
                                    // savedType gets the literal 1, equal to piece.type here.
                                    savedType = 1;
                                    temp = piece;
                                    type1 = piece.type;
                                    posX = piece.getX();
                                    posY = piece.getY();
                                    click = true;
                                    pair = 1;
                                    piece.remove();
                                }

                                if (pressed == 1) {
                                    buttonIsActive = false;
                                    // savedType1 is set only in the branches for types 1 to 5; the
                                    // type 0 handler leaves it unchanged.
                                    savedType1 = 1;
                                    match = true;
                                    temp2 = piece;
                                    type2 = piece.type;
                                    posX1 = piece.getX();
                                    posY1 = piece.getY();
                                    click2 = true;
                                    pressed = -1;
                                    // pair = 2 is the signal that update checks on its next call.
                                    pair = 2;
                                    piece.remove();
                                }
                            }
                        });
                    }

                    // Type 2 branch with the third drawable.
                    if (random == 2) {
                        final ImageButton1 piece = new ImageButton1(myTexRegionDrawable2);
                        piece.setPosition((i * 175) + tilesXOffset, (j * 175) + tilesYOffset);
                        // For a piece in column 2, at x = tilesXOffset + 350, the particle point
                        // is tilesXOffset + 425.
                        final float activeX = piece.getX() + 75;
                        final float activeY = piece.getY() + 75;

                        mainStage.addActor(piece);
                        buttons[i][j] = piece;
                        piece.type = 2;

                        // Same pick cycle as the other grid pieces.
                        piece.addListener(new ActorGestureListener() {
                            @Override
                            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                super.touchDown(event, x, y, pointer, button);
                                Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                                music.setOnCompletionListener(Music::dispose);
                                music.play();

                                score = score + 10;

                                // Explosion

                                warp = new WarpParticle();
                                warp.start();
                                warp.setPosition(activeX, activeY);
                                warp.setScale(1f);
                                mainStage.addActor(warp);

                                pressed = pressed + 1;

                                // First pick of a type 2 piece; its spot is left empty until the
                                // swap.
                                if (pressed == 0) {
                                    buttonIsActive = true;
                                    savedType = 2;
                                    temp = piece;
                                    type1 = piece.type;
                                    posX = piece.getX();
                                    posY = piece.getY();
                                    click = true;
                                    pair = 1;
                                    piece.remove();
                                }

                                // Second pick of a type 2 piece; the swap runs on the next update.
                                if (pressed == 1) {
                                    buttonIsActive = false;
                                    savedType1 = 2;
                                    match = true;
                                    temp2 = piece;
                                    type2 = piece.type;
                                    posX1 = piece.getX();
                                    posY1 = piece.getY();
                                    click2 = true;
                                    pressed = -1;
                                    pair = 2;
                                    piece.remove();
                                }
                            }
                        });
                    }

                    // Type 3 branch with the fourth drawable.
                    if (random == 3) {
                        final ImageButton1 piece = new ImageButton1(myTexRegionDrawable3);
                        piece.setPosition((i * 175) + tilesXOffset, (j * 175) + tilesYOffset);
                        final float activeX = piece.getX() + 75;
                        final float activeY = piece.getY() + 75;

                        mainStage.addActor(piece);
                        buttons[i][j] = piece;
                        // Type 3 is what both type1 and type2 receive if this piece is picked.
                        piece.type = 3;

                        // Same pick cycle as the other grid pieces.
                        piece.addListener(new ActorGestureListener() {
                            @Override
                            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                super.touchDown(event, x, y, pointer, button);
                                Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                                music.setOnCompletionListener(Music::dispose);
                                music.play();

                                score = score + 10;

                                // Explosion

                                warp = new WarpParticle();
                                warp.start();
                                warp.setPosition(activeX, activeY);
                                warp.setScale(1f);
                                mainStage.addActor(warp);

                                pressed = pressed + 1;

                                // First pick: the saved corner position is later handed to the
                                // other piece's type.
                                if (pressed == 0) {
                                    buttonIsActive = true;
                                    savedType = 3;
                                    temp = piece;
                                    type1 = piece.type;
                                    posX = piece.getX();
                                    posY = piece.getY();
                                    click = true;
                                    pair = 1;
                                    piece.remove();
                                }

                                // Second pick: its corner position is later used for the first
                                // pick's type.
                                if (pressed == 1) {
                                    buttonIsActive = false;
                                    savedType1 = 3;
                                    match = true;
                                    temp2 = piece;
                                    type2 = piece.type;
                                    posX1 = piece.getX();
                                    posY1 = piece.getY();
                                    click2 = true;
                                    pressed = -1;
                                    pair = 2;
                                    piece.remove();
                                }
                            }
                        });
                    }

                    // Type 4 branch with the fifth drawable.
                    if (random == 4) {
                        final ImageButton1 piece = new ImageButton1(myTexRegionDrawable4);
                        piece.setPosition((i * 175) + tilesXOffset, (j * 175) + tilesYOffset);
                        final float activeX = piece.getX() + 75;
                        final float activeY = piece.getY() + 75;

                        mainStage.addActor(piece);
                        buttons[i][j] = piece;
                        // Type 4 feeds the swap's type checks like the other values.
                        piece.type = 4;

                        // Same pick cycle as the other grid pieces.
                        piece.addListener(new ActorGestureListener() {
                            @Override
                            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                super.touchDown(event, x, y, pointer, button);
                                Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                                music.setOnCompletionListener(Music::dispose);
                                music.play();

                                score = score + 10;

                                // Explosion

                                warp = new WarpParticle();
                                warp.start();
                                warp.setPosition(activeX, activeY);
                                warp.setScale(1f);
                                mainStage.addActor(warp);

                                pressed = pressed + 1;

                                // First pick of a type 4 piece.
                                if (pressed == 0) {
                                    buttonIsActive = true;
                                    savedType = 4;
                                    temp = piece;
                                    type1 = piece.type;
                                    posX = piece.getX();
                                    posY = piece.getY();
                                    click = true;
                                    pair = 1;
                                    piece.remove();
                                }

                                // Second pick of a type 4 piece; the counter resets for the next
                                // pair.
                                if (pressed == 1) {
                                    buttonIsActive = false;
                                    savedType1 = 4;
                                    match = true;
                                    temp2 = piece;
                                    type2 = piece.type;
                                    posX1 = piece.getX();
                                    posY1 = piece.getY();
                                    click2 = true;
                                    pressed = -1;
                                    pair = 2;
                                    piece.remove();
                                }
                            }
                        });
                    }

                    // Type 5 branch, using the Asteroid image.
                    if (random == 5) {
                        final ImageButton1 piece = new ImageButton1(myTexRegionDrawable5);
                        piece.setPosition((i * 175) + tilesXOffset, (j * 175) + tilesYOffset);
                        final float activeX = piece.getX() + 75;
                        final float activeY = piece.getY() + 75;

                        mainStage.addActor(piece);
                        buttons[i][j] = piece;
                        // Type 5 is the highest value random can produce, so every cell is covered
                        // by one of the six branches.
                        piece.type = 5;

                        // Same pick cycle as the other grid pieces.
                        piece.addListener(new ActorGestureListener() {
                            @Override
                            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                super.touchDown(event, x, y, pointer, button);
                                Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                                music.setOnCompletionListener(Music::dispose);
                                music.play();

                                score = score + 10;

                                // Explosion

                                warp = new WarpParticle();
                                warp.start();
                                warp.setPosition(activeX, activeY);
                                warp.setScale(1f);
                                mainStage.addActor(warp);

                                pressed = pressed + 1;

                                // First pick of a type 5 piece.
                                if (pressed == 0) {
                                    buttonIsActive = true;
                                    savedType = 5;
                                    temp = piece;
                                    type1 = piece.type;
                                    posX = piece.getX();
                                    posY = piece.getY();
                                    click = true;
                                    pair = 1;
                                    piece.remove();
                                }

                                // Second pick of a type 5 piece.
                                if (pressed == 1) {
                                    buttonIsActive = false;
                                    savedType1 = 5;
                                    match = true;
                                    temp2 = piece;
                                    type2 = piece.type;
                                    posX1 = piece.getX();
                                    posY1 = piece.getY();
                                    click2 = true;
                                    pressed = -1;
                                    pair = 2;
                                    piece.remove();
                                }
                            }
                        });
                    }
                }
            }

            // Nothing clears this flag, so later updates skip the whole board-building block.
            setUp = true;
        }

        //  Check if a swap needs to occur

        if (pair == 2) {

            // Swap the objects' positions and types

            temp3 = temp;
            // Three-step exchanges through the scratch slots temp3, type3, posX2 and posY2. Trace:
            // a first pick of type 4 at (100, 200) and a second pick of type 1 at (275, 200) give
            // type1 = 1, type2 = 4, posX = 275 and posX1 = 100 afterwards, while type3 keeps 4.
            temp = temp2;
            temp2 = temp3;

            type3 = type1;
            type1 = type2;
            type2 = type3;

            posX2 = posX;
            posX = posX1;
            posX1 = posX2;

            posY2 = posY;
            posY = posY1;
            posY1 = posY2;

            // These logs show both types, the scratch type and the counter, which is already back
            // to -1 at this point.
            Gdx.app.log("type1", "" + type1);
            Gdx.app.log("type2", "" + type2);
            Gdx.app.log("type3", "" + type3);
            Gdx.app.log("pressed", "" + pressed);

            // Spawn in which objects were clicked on

            if (type2 == 0) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable);
                // A piece built here is added to the stage only; the buttons grid is not updated.
                piece.setPosition(posX, posY);
                // The particle point follows the new spot, 75 units in from its corner.
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 0;

                // Listener for a swapped-in piece. It has the same score, sound, particle and
                // counter steps as the grid pieces but records only the piece, its type and its
                // position, which is all the swap reads, so swapped pieces can be picked again.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        // A swapped-in piece can be the first pick of a new pair.
                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        // It can also be the second pick, pairing with either a grid piece or
                        // another swapped-in piece.
                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // First-pick type 1 goes to the second pick's spot.
            if (type2 == 1) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable1);
                piece.setPosition(posX, posY);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 1;

                // Same respawn listener as for type 0.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // First-pick type 2 goes to the second pick's spot.
            if (type2 == 2) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable2);
                piece.setPosition(posX, posY);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 2;

                // Same respawn listener, again without the extra flags the grid handlers set.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // First-pick type 3 goes to the second pick's spot.
            if (type2 == 3) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable3);
                piece.setPosition(posX, posY);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 3;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // Trace from the exchange above: a first pick of type 4 at (100, 200) reaches this
            // branch and a type 4 piece appears at (275, 200).
            if (type2 == 4) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable4);
                piece.setPosition(posX, posY);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 4;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // First-pick type 5 goes to the second pick's spot.
            if (type2 == 5) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable5);
                piece.setPosition(posX, posY);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 5;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // Second half of the swap: type1 now holds the second pick's type and posX1/posY1 the
            // first pick's spot, so these branches fill the place the first pick left.
            if (type1 == 0) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable);
                // Uses posX1/posY1, not posX/posY, which is what moves the type across.
                piece.setPosition(posX1, posY1);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 0;

                // Same respawn listener, attached to the piece placed at the first pick's spot.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();


                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // In the trace, type1 is 1 and posX1 is 100, so this branch places a type 1 piece at
            // (100, 200), completing the swap.
            if (type1 == 1) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable1);
                piece.setPosition(posX1, posY1);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 1;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // Second-pick type 2 goes to the first pick's spot.
            if (type1 == 2) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable2);
                piece.setPosition(posX1, posY1);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 2;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // Second-pick type 3 goes to the first pick's spot.
            if (type1 == 3) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable3);
                piece.setPosition(posX1, posY1);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 3;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // Second-pick type 4 goes to the first pick's spot.
            if (type1 == 4) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable4);
                piece.setPosition(posX1, posY1);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 4;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // Second-pick type 5 goes to the first pick's spot.
            if (type1 == 5) {
                final ImageButton1 piece = new ImageButton1(myTexRegionDrawable5);
                piece.setPosition(posX1, posY1);
                final float activeX = piece.getX() + 75;
                final float activeY = piece.getY() + 75;

                mainStage.addActor(piece);
                piece.type = 5;

                // Same respawn listener.
                piece.addListener(new ActorGestureListener() {
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        Music music = Gdx.audio.newMusic(Gdx.files.internal("powerup.wav"));
                        music.setOnCompletionListener(Music::dispose);
                        music.play();

                        score = score + 10;

                        // Explosion

                        warp = new WarpParticle();
                        warp.start();
                        warp.setPosition(activeX, activeY);
                        warp.setScale(1f);
                        mainStage.addActor(warp);

                        pressed = pressed + 1;

                        if (pressed == 0) {
                            temp = piece;
                            type1 = piece.type;
                            posX = piece.getX();
                            posY = piece.getY();
                            pair = 1;
                            piece.remove();
                        }

                        if (pressed == 1) {
                            temp2 = piece;
                            type2 = piece.type;
                            posX1 = piece.getX();
                            posY1 = piece.getY();
                            pressed = -1;
                            pair = 2;
                            piece.remove();
                        }
                    }
                });
            }

            // Cleared so each pair is swapped once; the second tap of the next pair sets it to 2
            // again.
            pair = 0;
        }

        // Frame time builds up here until at least a full second has passed.
        timer = timer + delta;

        // Update the score

        scoreDisplay.setText("" + score);

        // highScore starts at the stored best and is only raised here. Every rise above it writes
        // and flushes both keys on that frame.
        if (score > highScore) {
            highScore = score;
            prefs.putInteger("score", score);
            prefs.putInteger("highscore", highScore);
            // Preferences are committed to storage only on flush, so the new best lasts beyond
            // this run only after this call.
            prefs.flush();
        }

        // Update the time remaining

        if (timer >= 1) {
            // Each tick removes one second. Setting timer to 0 instead of subtracting 1 drops any
            // overshoot: with 0.4-second frames the timer reads 1.2 on the third frame, the 0.2 is
            // lost, and ticks lag real time.
            time = time - 1;
            timer = 0;
            clock.setText("" + time);
        }

        //Go to the VictoryScreen if the Time is up and the score is at least 100

        if (time <= 0 && score >= 100) {
            // Both branches do the same thing: they reset the round to score 0 and 60 seconds and
            // show a newly made VictoryScreen, replacing any one already stored in MyGame.
            if (MyGame.victoryScreen == null) {
                // The score is cleared after this frame's best-score save has already run.
                score = 0;
                // With time set to 60, the defeat check below sees time above 0 and does not also
                // fire on this frame.
                time = 60;
                MyGame.victoryScreen = new VictoryScreen();
                MyGame.setActiveScreen(MyGame.victoryScreen);
            } else {
                score = 0;
                time = 60;
                MyGame.victoryScreen = new VictoryScreen();
                MyGame.setActiveScreen(MyGame.victoryScreen);
            }
        }

        //Go to the DefeatScreen if the time runs out and the score is below 100

        if (time <= 0 && score < 100) {
            // Reached only when the victory branch did not run this frame. Like that branch, both
            // paths reset to score 0 and 60 seconds and show a newly made DefeatScreen.
            if (MyGame.defeatScreen == null) {
                score = 0;
                // A later round on this screen object restarts with 60 seconds, compared with the
                // 30 set by initialize.
                time = 60;
                MyGame.defeatScreen = new DefeatScreen();
                MyGame.setActiveScreen(MyGame.defeatScreen);
            } else {
                score = 0;
                time = 60;
                MyGame.defeatScreen = new DefeatScreen();
                MyGame.setActiveScreen(MyGame.defeatScreen);
            }
        }
    }
}
