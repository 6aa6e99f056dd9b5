/*
 * Runs one play session of a side-scrolling ninja game as a scene2d stage that also handles the
 * Box2D world's contact events. Each act call first destroys bodies whose actors carry a delete
 * flag and returns pooled enemies and shurikens. It then adds the enemies and shurikens queued in
 * the two pending lists, pushes the ninja forward according to touch input, and updates the UI.
 * Contact callbacks only change actor state, add score and queue replacements, because Box2D
 * forbids creating or destroying bodies while the world is inside a step. Touch slots decide
 * whether the ninja is pulled or attacks, and the screen state decides what the back key does.
 */
package com.bratalia.tapninja.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.actors.Background;
import com.bratalia.tapninja.actors.BaseActor;
import com.bratalia.tapninja.actors.GameOver;
import com.bratalia.tapninja.actors.GamePause;
import com.bratalia.tapninja.actors.GameUI;
import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.actors.Sword;
import com.bratalia.tapninja.actors.enemy.BaseEnemy;
import com.bratalia.tapninja.actors.enemy.BaseWeapon;
import com.bratalia.tapninja.actors.enemy.EnemyShuriken;
import com.bratalia.tapninja.actors.enemy.EnemySword;
import com.bratalia.tapninja.actors.enemy.OrangeEnemy;
import com.bratalia.tapninja.actors.enemy.RedEnemy;
import com.bratalia.tapninja.actors.enemy.YellowEnemy;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.utils.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameStage extends Stage implements ContactListener {

	/**
	 * Category bits for fixture filters; Box2D lets two fixtures collide only when each one's mask
	 * has a bit set that matches the other's category.
	 */
	public static final short CATEGORY_GROUND = 0x0001;//0000000000000001
	public static final short CATEGORY_NINJA = 0x0002;//0000000000000010
	public static final short CATEGORY_SWORD = 0x0004;//0000000000000100
	public static final short CATEGORY_ENEMY = 0x0008;//0000000000001000
	public static final short CATEGORY_ENEMY_WEAPON = 0x0016;//0000000000010110

	/**
	 * Ground collides with the ninja bit 0x2 and the enemy bit 0x8.
	 */
	public static final short MASK_GROUND = 0x000A;//0000000000001010
	public static final short MASK_NINJA = 0x001F;//0000000000011111
	/**
	 * An all-zero mask matches no category, so an inactive sword touches nothing until its mask is
	 * switched to the active one.
	 */
	public static final short MASK_SWORD_INACTIVE = 0x0000;//0000000000000000
	public static final short MASK_SWORD_ACTIVE = 0x001E;//0000000000011110
	/**
	 * Enemies collide with ground, ninja and sword bits: 0x1 + 0x2 + 0x4 = 0x7.
	 */
	public static final short MASK_ENEMY = 0x0007;//0000000000000111
	public static final short MASK_ENEMY_WEAPON_INACTIVE = 0x0000;//0000000000000000
	/**
	 * An active enemy weapon only meets the ninja and sword bits.
	 */
	public static final short MASK_ENEMY_WEAPON_ACTIVE = 0x0006;//0000000000000110
	public static final short MASK_ENEMY_DEAD = 0x0000;//0000000000000000

	/**
	 * Upper bounds for a roll of MathUtils.random(5), which returns 0 to 5 inclusive: 0-2 give
	 * yellow, 3-4 give red and 5 gives orange, so the odds are 3/6, 2/6 and 1/6.
	 */
	private static final int RANDOM_ENEMY_YELLOW = 2;
	private static final int RANDOM_ENEMY_RED = 4;
	private static final int RANDOM_ENEMY_ORANGE = 5;
	
	private GameScreen screen;
	
	private World world;
	private int score = 0;

	private Camera box2DCamera;
	/**
	 * One slot per pointer index 0-9; (-1, -1) marks a slot with no finger down.
	 */
	private List<Vector2> touchEvents;
	
	private Ninja ninja;
	private Background background;
	private Sword sword;

	private Pool<YellowEnemy> yellowEnemies;
	private Pool<OrangeEnemy> orangeEnemies;
	private Pool<RedEnemy> redEnemies;
	private Pool<EnemyShuriken> enemyShurikens;
	/**
	 * Enemies and shurikens taken from the pools but not yet given bodies; act drains these lists
	 * on its next call.
	 */
	private List<BaseEnemy> nonAddedEnemies;
	private List<BaseWeapon> nonAddedShurikens;

	private GameUI gameUI;
	private GamePause gamePause;
	private GameOver gameOver;
	
	/**
	 * Guards the deferred start wave after the tutorial so that it is generated only once.
	 */
	private boolean mEnemiesGenerated;
	
	public GameStage(GameScreen screen, Viewport viewport, Batch batch, World world, Camera box2DCamera) {
		super(viewport, batch);
		
		this.mEnemiesGenerated = false;

		this.screen = screen;
		
		this.world = world;

		this.box2DCamera = box2DCamera;
		// Ten slots, so touchDown and touchUp need pointer indices 0-9; a higher index makes get
		// throw.
		touchEvents = new ArrayList<Vector2>(10);
		for(int i = 0; i < 10; i ++) {
			Vector2 touchEvent = new Vector2(-1, -1);
			touchEvents.add(touchEvent);
		}

		// The stage takes input itself, and catching the back key sends the Android back button to
		// keyDown.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		world.setContactListener(this);
		
		ninja = new Ninja(world);
		background = new Background(world, ninja);
		sword = new Sword(world, ninja);
		ninja.setSword(sword);
		
		yellowEnemies = new ReflectionPool<YellowEnemy>(YellowEnemy.class, 8, 32);
		orangeEnemies = new ReflectionPool<OrangeEnemy>(OrangeEnemy.class, 8, 32);
		redEnemies = new ReflectionPool<RedEnemy>(RedEnemy.class, 8, 32);
		enemyShurikens = new ReflectionPool<EnemyShuriken>(EnemyShuriken.class, 8, 32);
		nonAddedEnemies = new ArrayList<BaseEnemy>();
		nonAddedShurikens = new ArrayList<BaseWeapon>();

		addActor(background);
		addActor(ninja);
		addActor(sword);

		gameUI = new GameUI();
		gameUI.initialize();
		// When the tutorial is showing, the first wave waits until act sees that the tutorial has
		// been shown.
		if (!gameUI.isTutorialShow()) {
			generateStartEnemies();
		}
		addActor(gameUI);

		gamePause = new GamePause();
		gameOver = new GameOver();

		// An initial sideways kick so the ninja is already moving when play starts.
		ninja.getFixture().getBody().applyLinearImpulse(new Vector2(2, 0), ninja.getFixture().getBody().getPosition(), true);
		
		if (SoundManager.isSoundEnabled() && !SoundManager.mainThemeMusic.isPlaying())
			SoundManager.mainThemeMusic.play();
	}
	
	@Override
	public void act(float delta) {
		// Box2D fills this array with every body in the world; it is built anew on each call.
		Array<Body> tempBodies = new Array<Body>();
		world.getBodies(tempBodies);
		
		for(Body body : tempBodies) {
			if(body == null)
				continue;
			// Every body's user data must be a BaseActor; a null user data would fail on the next
			// line.
			BaseActor actor = (BaseActor) body.getUserData();
			// The flag is cleared before the actor is pooled, so a reused actor does not get
			// destroyed again on its first frame.
			if(actor.isDeleteFlag()) {
				actor.setDeleteFlag(false);
				actor.removeBody();
				body.setUserData(null);
				world.destroyBody(body); //delete body
				actor.remove(); //delete actor from stage
				//............Pool free............
				if (actor instanceof YellowEnemy) {
					yellowEnemies.free((YellowEnemy)actor);
				}
				if (actor instanceof OrangeEnemy) {
					orangeEnemies.free((OrangeEnemy)actor);
				}
				// A red enemy's sword is its own stage actor, so it has to be removed with it.
				if (actor instanceof RedEnemy) {
					((RedEnemy) actor).getSword().remove();
					redEnemies.free((RedEnemy)actor);
				}
				if (actor instanceof EnemyShuriken) {
					enemyShurikens.free((EnemyShuriken)actor);
				}
			}
		}

		// Bodies are created here, outside the contact callbacks that queued these actors.
		for (BaseEnemy baseEnemy : nonAddedEnemies) {
			baseEnemy.initialize(world); //add body to world
			addActor(baseEnemy); //add actor to stage
			// The red enemy's sword is added as a separate actor so it is drawn and acted on as
			// well.
			if (baseEnemy instanceof RedEnemy) {
				addActor(((RedEnemy) baseEnemy).getSword());
			}
		}
		for (BaseWeapon baseWeapon : nonAddedShurikens) {
			baseWeapon.initialize(world);
			addActor(baseWeapon);
		}


		// Pushes the ninja and then the sword to the end of the draw order, so freshly added
		// enemies are drawn beneath them.
		ninja.setZIndex(Integer.MAX_VALUE);
		sword.setZIndex(Integer.MAX_VALUE);

		// The lists are cleared only after the loops finish, because removing entries while
		// iterating them would throw.
		nonAddedEnemies.clear();
		nonAddedShurikens.clear();
		
		//pulling ninja
		if (ninja.getState() == Ninja.State.RUNNING) {
			// While held, power rises by 0.025 on each act call, so it goes from 0 to the cap of 1
			// in 40 calls. Impulses are only applied below a speed limit, so the ninja speeds up
			// to about 5.5 when held and about 4.5 when not.
			if (isTouched()) {
				ninja.setPower(ninja.getPower() + 0.025f);
				if (ninja.getPower() > 1f) {
					ninja.setPower(1f);
				}
				if (ninja.getFixture().getBody().getLinearVelocity().x < 5.5f) {
					ninja.getFixture().getBody().applyLinearImpulse(new Vector2(0.25f, 0), ninja.getFixture().getBody().getPosition(), true);
				}
			} else {
				if (ninja.getFixture().getBody().getLinearVelocity().x < 4.5f) {
					ninja.getFixture().getBody().applyLinearImpulse(new Vector2(0.16f, 0), ninja.getFixture().getBody().getPosition(), true);
				}
			}
		}
		else if (ninja.getState() == Ninja.State.ATTACKING) {
			// While attacking, the ninja gets only a small push, and only when its speed is below
			// 1.
			if (ninja.getFixture().getBody().getLinearVelocity().x < 1f) {
				ninja.getFixture().getBody().applyLinearImpulse(new Vector2(0.08f, 0), ninja.getFixture().getBody().getPosition(), true);
			}
		}
		
		gameUI.update(score, ninja.getLives(), ninja.getPower(), isTouched());
		
		//............Generating start enemies after turorial............
		if (gameUI.isTutorialShow() && gameUI.isTutorialShown() && !mEnemiesGenerated) {
			generateStartEnemies();
			mEnemiesGenerated = true;
		}
		
		// Actors act after the bodies and the actor list have been brought into step.
		super.act(delta);
	}
	
	/**
	 * Switches the screen to PAUSE and adds the overlay; immediate and progressing only differ in
	 * how the overlay starts.
	 */
	public void pause(boolean isImmediate) {
		screen.setState(GameScreen.State.PAUSE);
		if (SoundManager.mainThemeMusic.isPlaying())
			SoundManager.mainThemeMusic.pause();

		if (isImmediate) {
			gamePause.initImmediate();
		} else {
			gamePause.initProgressing();
		}
		addActor(gamePause);
	}
	
	public void resume() {
		gamePause.initResume();
	}
	
	/**
	 * Acts on the pause overlay alone, so the game actors stay still while it runs.
	 */
	public void actPause(float delta) {
		gamePause.act(delta);
	}
	
	public void actGameOver(float delta) {
		gameOver.act(delta);
	}
	
	//............Input............
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		super.touchDown(screenX, screenY, pointer, button);
		// A press on the pause button does not fill a slot, so it does not count as holding.
		if(!gameUI.getPause().isPressed())
			touchEvents.get(pointer).set(screenX, screenY);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		super.touchUp(screenX, screenY, pointer, button);
		// Freeing the slot comes first, so isTouched below sees whether any other finger is still
		// down.
		touchEvents.get(pointer).set(-1,-1);
		
		//attacking when ninja "running" and don't touching
		if (screen.getState() == GameScreen.State.PLAY && !isTouched() && ninja.getState() == Ninja.State.RUNNING) {
			ninja.attack();
			if (SoundManager.isSoundEnabled())
				SoundManager.swordSwingSound.play();
		}
		
		return true;
	}
	
	@Override
	public boolean keyDown (int keyCode) {
		boolean isBackUsed = false;
		// Returns true only for BACK or ESCAPE. In PLAY they pause, in PAUSE they resume only
		// while the overlay direction is IN, and in any other state they go to the menu.
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			if (screen.getState() == GameScreen.State.PLAY) {
				pause(false);
			}
			else if (screen.getState() == GameScreen.State.PAUSE) {
				if (gamePause.getDirection() == GamePause.Direction.IN)
					resume();
			} else {
				NinjaGame.getInstance().changeScreen(NinjaGame.ScreenType.MENU_SCREEN);
			}
			isBackUsed = true;
		}
        return isBackUsed;
    }
	
	//............Supports............
	
	private boolean isTouched() {
		for(Vector2 touch : touchEvents) {
			// An epsilon of 0 makes this an exact compare with the (-1, -1) free marker.
			if(!touch.epsilonEquals(-1, -1, 0)) {
				return true;
			}
		}
		return false;
	}

	//............Getters............
	
	public Ninja getNinja() {
		return ninja;
	}
	
	public Camera getBox2DCamera() {
		return box2DCamera;
	}
	
	public GameScreen getScreen() {
		return screen;
	}

	//............Box2D ContactListener............
	
	@Override
	public void beginContact(Contact contact) {
		//............NinjaFixture__EnemyFixture............
		if (contact.getFixtureA().getUserData() instanceof Ninja) {
			Ninja myNinja = (Ninja) contact.getFixtureA().getUserData();
			if (contact.getFixtureB().getUserData() instanceof BaseEnemy) {
				// The ninja takes damage only while running, attacking or comboing, and only while
				// isReadyForDamage allows it.
				switch (myNinja.getState()) {
				case RUNNING:
				case ATTACKING:
				case COMBOING:
					if (myNinja.isReadyForDamage()) {
						myNinja.takeDamage();
						if (SoundManager.isSoundEnabled())
							SoundManager.enemyPunchSound.play();
					}
					break;

				default:
					break;
				}
			}
			//............BackgroundFixture__NinjaFixture............
			if (contact.getFixtureB().getUserData() instanceof Background) {
				// Touching the background ends a DAMAGING state by going back to RUNNING, while in
				// DYING it shows game over and sets the screen state.
				switch (myNinja.getState()) {
					case DAMAGING:
						myNinja.resetRestore();
						myNinja.setState(Ninja.State.RUNNING);
						break;
					case DYING:
						addActor(gameOver);
						gameOver.initialize();
						screen.setState(GameScreen.State.GAME_OVER);
						if (SoundManager.isSoundEnabled())
							SoundManager.gameOverSound.play();
						break;
					default:
						break;
				}
			}
			//............WeaponFixture__NinjaFixture............
			if (contact.getFixtureB().getUserData() instanceof BaseWeapon) {
				switch (myNinja.getState()) {
				case RUNNING:
				case ATTACKING:
				case COMBOING:
					if (myNinja.isReadyForDamage()) {
						myNinja.takeDamage();
						if (SoundManager.isSoundEnabled())
							SoundManager.swordStrikeSound.play();
					}
					break;

				default:
					break;
				}

				// A shuriken that hits the ninja gets attack called whatever the ninja's state,
				// even when no damage is taken.
				if (contact.getFixtureB().getUserData() instanceof EnemyShuriken) {
					EnemyShuriken myShuriken = (EnemyShuriken) contact.getFixtureB().getUserData();
					myShuriken.attack();
				}
			}
		} else 
			
		if(contact.getFixtureB().getUserData() instanceof Ninja) {
			Ninja myNinja = (Ninja) contact.getFixtureB().getUserData();
			if (contact.getFixtureA().getUserData() instanceof BaseEnemy) {
				switch (myNinja.getState()) {
				case RUNNING:
				case ATTACKING:
				case COMBOING:
					if (myNinja.isReadyForDamage()) {
						myNinja.takeDamage();
						if (SoundManager.isSoundEnabled())
							SoundManager.enemyPunchSound.play();
					}
					break;

				default:
					break;
				}
			}
			//............BackgroundFixture__NinjaFixture............
			if (contact.getFixtureA().getUserData() instanceof Background) {
				switch (myNinja.getState()) {
					case DAMAGING:
						myNinja.resetRestore();
						myNinja.setState(Ninja.State.RUNNING);
						break;
					case DYING:
						addActor(gameOver);
						gameOver.initialize();
						screen.setState(GameScreen.State.GAME_OVER);
						if (SoundManager.isSoundEnabled())
							SoundManager.gameOverSound.play();
						break;
					default:
						break;
				}
			}
			//............WeaponFixture__NinjaFixture............
			if (contact.getFixtureA().getUserData() instanceof BaseWeapon) {
				switch (myNinja.getState()) {
				case RUNNING:
				case ATTACKING:
				case COMBOING:
					if (myNinja.isReadyForDamage()) {
						myNinja.takeDamage();
						if (SoundManager.isSoundEnabled())
							SoundManager.swordStrikeSound.play();
					}
					break;

				default:
					break;
				}

				if (contact.getFixtureA().getUserData() instanceof EnemyShuriken) {
					EnemyShuriken myShuriken = (EnemyShuriken) contact.getFixtureA().getUserData();
					myShuriken.attack();
				}
			}
		} else 
			
		//............SwordFixture__EnemyFixture............
		if(contact.getFixtureA().getUserData() instanceof Sword) {
			// Each kill adds one point and queues one replacement, so the number of live enemies
			// stays the same.
			if (contact.getFixtureB().getUserData() instanceof BaseEnemy) {
				BaseEnemy myEnemy = (BaseEnemy) contact.getFixtureB().getUserData();
				myEnemy.die();
				if (SoundManager.isSoundEnabled())
					SoundManager.swordStrikeSound.play();
				if (myEnemy instanceof RedEnemy) {
					((RedEnemy) myEnemy).getSword().refresh();
				}
				score++;
				generateNewEnemy();
			}
			// A clash plays its sound for any enemy weapon. A shuriken is reflected, while a sword
			// clash pushes the ninja and the red enemy apart and refreshes both swords.
			if (contact.getFixtureB().getUserData() instanceof BaseWeapon) {
				if (contact.getFixtureB().getUserData() instanceof EnemyShuriken) {
					EnemyShuriken myShuriken = (EnemyShuriken) contact.getFixtureB().getUserData();
					myShuriken.reflect();
				}
				if (contact.getFixtureB().getUserData() instanceof EnemySword) {
					EnemySword myEnemySword = (EnemySword) contact.getFixtureB().getUserData();
					ninja.popBack();
					((RedEnemy)myEnemySword.getEnemy()).popBack();
					sword.refresh();
					myEnemySword.refresh();
				}
				if (SoundManager.isSoundEnabled())
					SoundManager.swordClashSound.play();
			}
		} else
			
		//............SwordFixture__EnemyFixture............
		if(contact.getFixtureB().getUserData() instanceof Sword) {
			if (contact.getFixtureA().getUserData() instanceof BaseEnemy) {
				BaseEnemy myEnemy = (BaseEnemy) contact.getFixtureA().getUserData();
				myEnemy.die();
				if (SoundManager.isSoundEnabled())
					SoundManager.swordStrikeSound.play();
				if (myEnemy instanceof RedEnemy) {
					((RedEnemy) myEnemy).getSword().refresh();
				}
				score++;
				generateNewEnemy();
			}
			if (contact.getFixtureA().getUserData() instanceof BaseWeapon) {
				if (contact.getFixtureA().getUserData() instanceof EnemyShuriken) {
					EnemyShuriken myShuriken = (EnemyShuriken) contact.getFixtureA().getUserData();
					myShuriken.reflect();
				}
				if (contact.getFixtureA().getUserData() instanceof EnemySword) {
					EnemySword myEnemySword = (EnemySword) contact.getFixtureA().getUserData();
					ninja.popBack();
					((RedEnemy)myEnemySword.getEnemy()).popBack();
					sword.refresh();
					myEnemySword.refresh();
				}
				if (SoundManager.isSoundEnabled())
					SoundManager.swordClashSound.play();
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	//............Enemies life cycle............
	
	private void generateStartEnemies() {
		// Six enemies, for i = 1 to 6. Each starts at ninja x + 12i plus 0 to 8; e.g. with the
		// ninja at 0, i = 3 gives 36 up to just under 44.
		for (int i = 1; i < 7; i++) {
			BaseEnemy baseEnemy;
			// Takes an enemy type from the pools with the odds given by the RANDOM_ENEMY bounds.
			int randomEnemy = MathUtils.random(RANDOM_ENEMY_ORANGE);
			if (randomEnemy <= RANDOM_ENEMY_YELLOW) baseEnemy = yellowEnemies.obtain();
			else
			if (randomEnemy <= RANDOM_ENEMY_RED) baseEnemy = redEnemies.obtain();
			else baseEnemy = orangeEnemies.obtain();
			//"12 * i" is for different X-pos on start
			baseEnemy.setStartPosX(ninja.getFixture().getBody().getPosition().x + 12 * i + 8f * MathUtils.random());
			nonAddedEnemies.add(baseEnemy);
		}
	}
	
	private void generateNewEnemy() {
		BaseEnemy baseEnemy;
		int randomEnemy = MathUtils.random(RANDOM_ENEMY_ORANGE);
		if (randomEnemy <= RANDOM_ENEMY_YELLOW) baseEnemy = yellowEnemies.obtain();
		else
		if (randomEnemy <= RANDOM_ENEMY_RED) baseEnemy = redEnemies.obtain();
		else baseEnemy = orangeEnemies.obtain();
		
		//finding farest enemy...
		List<Actor> actors = Arrays.asList(this.getActors().toArray());
		// Starting at 0 means that if there are no enemies, or all are at x ≤ 0, the new one is
		// placed from 6 up.
		float xPos = 0;
		for (Actor actor : actors) {
			if (actor instanceof BaseEnemy) {
				float tempXPos = ((BaseEnemy) actor).getFixture().getBody().getPosition().x;
				if (tempXPos > xPos) {
					xPos = tempXPos;
				}
			}
		}
		//... and adding new enemy after him
		baseEnemy.setStartPosX(6 + xPos + 10f * MathUtils.random());
		nonAddedEnemies.add(baseEnemy);
	}
	
	/**
	 * Queued like enemies; the shuriken gets its body and joins the stage on the next act call.
	 */
	public void generateNewShuriken(float startPosX) {
		EnemyShuriken enemyShuriken;
		enemyShuriken = enemyShurikens.obtain();
		enemyShuriken.setStartPosX(startPosX);
		nonAddedShurikens.add(enemyShuriken);
	}
	
	/**
	 * Counts sword kills made through beginContact.
	 */
	public int getScore() {
		return score;
	}
	
}
