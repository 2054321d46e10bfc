/*
 * Runs the whole game headless. A static setup starts a HeadlessApplication and replaces GL and
 * graphics with Mockito stubs. Each test then rebuilds MyGame on a seeded board, with fresh input
 * and audio mocks and cleared preferences. tap sends a touchDown to the input processor that the
 * current screen last registered, turning stage coordinates into screen coordinates with y
 * flipped. Tests drive GameScreen through render calls and check the score, the clock, the stored
 * preferences and which screen MyGame shows.
 */
package com.meltavel.clash1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import java.nio.IntBuffer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Plays the game's jobs through MyGame under the headless backend, with a GL that answers every
 * query with success.
 */
public class MyGameTest {

    MyGame game;
    Music music = mock(Music.class);
    /**
     * JUnit runs startHeadless before any instance exists, so Gdx.app is ready here; the tests
     * read the stored score back from this store.
     */
    Preferences prefs = Gdx.app.getPreferences("My Preferences");

    @BeforeClass
    public static void startHeadless() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Keeps the tests' scores out of the player's own preferences.
        config.preferencesDirectory = ".prefs/clash1-tests/";
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // Every GL call writes 1 into slot 0 of each IntBuffer argument and returns 1 for int
        // results, "" for String results and null otherwise.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            for (Object argument : invocation.getArguments()) {
                if (argument instanceof IntBuffer) {
                    ((IntBuffer) argument).put(0, 1);
                }
            }
            Class<?> type = invocation.getMethod().getReturnType();
            return type == int.class ? 1 : type == String.class ? "" : null;
        });
        // A window of the world's size, so that a screen coordinate is a world coordinate.
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(ScreenBeta.WIDTH);
        when(Gdx.graphics.getHeight()).thenReturn(ScreenBeta.HEIGHT);
    }

    @Before
    public void startGame() {
        // A new mock per test means tap's captor only sees processors that were set during this
        // test.
        Gdx.input = mock(Input.class);
        Gdx.audio = mock(Audio.class);
        // Every sound the game opens is this one Music mock, so its play, listener and dispose
        // calls can be checked.
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        // The same board every time, on which the swapped pieces below differ in kind.
        MathUtils.random.setSeed(1);
        // Clearing removes any stored score and highscore left by an earlier test.
        prefs.clear();
        // Screens stay in static fields between tests, so these are reset to make play() build a
        // new round; create rebuilds the menu.
        MyGame.gameScreen = null;
        MyGame.victoryScreen = null;
        MyGame.defeatScreen = null;
        game = new MyGame();
        game.create();
    }

    // Touches the middle of an actor through the input that the shown screen took, as a player's
    // tap does.
    static void tap(Actor actor) {
        ArgumentCaptor<InputProcessor> input = ArgumentCaptor.forClass(InputProcessor.class);
        // getValue gives the last captured processor, which is the multiplexer from the most
        // recent show.
        verify(Gdx.input, atLeastOnce()).setInputProcessor(input.capture());
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Screen y grows down while stage y grows up, so y is flipped against HEIGHT; with the
        // mocked window, a stage point at y 300 becomes screen y 780.
        input.getValue().touchDown((int) middle.x, ScreenBeta.HEIGHT - (int) middle.y, 0, 0);
    }

    // Taps the first button of the screen's ui stage.
    static void tapButton(ScreenBeta screen) {
        // This relies on the button being the first actor on the ui stage, as it is on the menu
        // and end screens.
        tap(screen.uiStage.getActors().first());
    }

    // Opens the round from the menu and runs its first frame, which lays out the board.
    GameScreen play() {
        tapButton((ScreenBeta) game.getScreen());
        GameScreen round = (GameScreen) game.getScreen();
        round.render(0);
        return round;
    }

    static ImageButton1 pieceAt(Stage stage, float x, float y) {
        for (Actor actor : stage.getActors()) {
            // The match is on exact float position, and the method returns null when no piece sits
            // exactly there.
            if (actor instanceof ImageButton1 && actor.getX() == x && actor.getY() == y) {
                return (ImageButton1) actor;
            }
        }
        return null;
    }

    @Test
    public void startsOnTheMainMenu() {
        assertSame(MyGame.menuScreen, game.getScreen());
    }

    @Test
    public void playOpensAFullBoardWithScoreZeroAndThirtySeconds() {
        GameScreen round = play();

        assertSame(MyGame.gameScreen, round);
        int pieces = 0;
        for (Actor actor : round.mainStage.getActors()) {
            if (actor instanceof ImageButton1) {
                pieces++;
                int type = ((ImageButton1) actor).type;
                assertTrue(type >= 0 && type <= 5);
            }
        }
        assertEquals(25, pieces);
        assertEquals(0, round.score);
        assertEquals(30, round.time);
        assertSame(round.uiStage, round.startButton.getStage());
    }

    @Test
    public void tappingAPieceScoresPlaysTheSoundAndWarps() {
        GameScreen round = play();
        ImageButton1 piece = round.buttons[2][3];

        tap(piece);

        assertEquals(10, round.score);
        verify(music).play();
        // The sound's Music is disposed once it has played.
        ArgumentCaptor<Music.OnCompletionListener> ended = ArgumentCaptor.forClass(Music.OnCompletionListener.class);
        verify(music).setOnCompletionListener(ended.capture());
        // Calling the captured listener acts as the sound ending, which the mock never reports by
        // itself.
        ended.getValue().onCompletion(music);
        verify(music).dispose();
        // The warp is placed 75 units right of the tapped piece's x, and the piece itself has left
        // the stage.
        assertEquals(piece.getX() + 75, round.warp.getX(), 0);
        assertSame(round.mainStage, round.warp.getStage());
        assertNull(piece.getStage());
    }

    @Test
    public void twoTapsSwapThePiecesOnTheNextUpdate() {
        GameScreen round = play();
        ImageButton1 first = round.buttons[0][0];
        ImageButton1 second = round.buttons[4][1];

        tap(first);
        tap(second);
        // The swap only happens on the next frame, so render runs before the check.
        round.render(0);

        // Pieces are looked up by position, so the check holds whether the buttons were moved or
        // replaced.
        assertEquals(second.type, pieceAt(round.mainStage, first.getX(), first.getY()).type);
        assertEquals(first.type, pieceAt(round.mainStage, second.getX(), second.getY()).type);
        assertEquals(20, round.score);
    }

    @Test
    public void theClockEndsTheRoundInVictoryOrDefeat() {
        GameScreen round = play();
        round.render(1);
        assertEquals(29, round.time);

        round.time = 1;
        round.score = 100;
        // With one second left and 100 points, the clock runs out into victory, and the round
        // resets to 0 points and 60 seconds.
        round.render(1);
        assertSame(MyGame.victoryScreen, game.getScreen());
        assertEquals(0, round.score);
        assertEquals(60, round.time);

        // The same round object is shown again; 90 points falls short of 100, so this ending is a
        // defeat.
        MyGame.setActiveScreen(round);
        round.time = 1;
        round.score = 90;
        round.render(1);
        assertSame(MyGame.defeatScreen, game.getScreen());
        assertEquals(0, round.score);
    }

    @Test
    public void scoringWritesTheHighScoreAndKeepsAHigherStoredOne() {
        GameScreen round = play();

        tap(round.buttons[1][1]);
        round.render(0);

        assertEquals(10, prefs.getInteger("score"));
        assertEquals(10, prefs.getInteger("highscore"));

        // A later run that scores less than the stored best leaves it.
        prefs.putInteger("highscore", 30);
        MyGame.gameScreen = null;
        MyGame.setActiveScreen(MyGame.menuScreen);
        GameScreen next = play();
        tap(next.buttons[1][1]);
        next.render(0);

        assertEquals(30, prefs.getInteger("highscore"));
    }

    @Test
    public void mainMenuLeavesTheRoundAndPlayContinuesIt() {
        GameScreen round = play();
        tap(round.buttons[1][1]);

        // The start button leads back to the menu, and by then the test expects a second
        // completion listener.
        tap(round.startButton);
        assertSame(MyGame.menuScreen, game.getScreen());
        verify(music, times(2)).setOnCompletionListener(any());

        tapButton(MyGame.menuScreen);
        // The menu reuses MyGame.gameScreen, so the same round comes back with its 10 points.
        assertSame(round, game.getScreen());
        assertEquals(10, round.score);
    }

    @Test
    public void theEndScreensMainMenuLeadsToTheNextRound() {
        GameScreen round = play();
        round.time = 1;
        round.render(1);
        assertTrue(game.getScreen() instanceof DefeatScreen);

        tapButton((ScreenBeta) game.getScreen());
        assertSame(MyGame.menuScreen, game.getScreen());
        tapButton(MyGame.menuScreen);
        // The defeat reset the round, so Play shows the same object at 0 points and 60 seconds.
        assertSame(round, game.getScreen());
        assertEquals(0, round.score);
        assertEquals(60, round.time);
    }
}
