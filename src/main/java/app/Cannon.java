/*
 * Models one aimable gun, either the player's at the bottom centre of the screen or the rival's
 * near the top, and turns its angle and gun type into a rotated image and a muzzle point.
 * updateImage loads the image for the current type and caches its pixels, and refresh re-rotates
 * those cached pixels, so a type change needs updateImage while an angle change only needs
 * refresh. fire handles the special type 6 shot and launch fires ordinary shells, which are spaced
 * in time and, on HUD screens, limited by heat before a Tower is added to the scene. draw must run
 * every frame because it also advances the muzzle flash and the recoil.
 */
package app;

import app.effects.Decoration;
import com.pelvalix.SceneDispatcher;
import com.engine.data.DataSource;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Assets;
import com.pub.Sprite;
import app.table.TableLoader;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cannon {
	private int type;
	private int baseX;
	private int muzzleX, muzzleY;
	private int imageHeight;private int barrelLength,baseY;
	public Image image;
	private int angle;
	private int[] pixels;
	private int rotatedSize,imageWidth;
	/**
	 * Prices for gun types 0 to 5; getCost returns 0 for any other type.
	 */
	private static int[] gunPrices = {TableLoader.bitRowCol1[0],TableLoader.bitRowCol2[0],TableLoader.bitRowCol3[0],TableLoader.bitRowCol4[0],TableLoader.bitRowCol5[0],TableLoader.bitRowCol6[0]};
	private int previousType;
	/**
	 * Sets both the downward push on firing and the number of frames the gun takes to climb back.
	 */
	public boolean fired,launching;private static int recoilFrames = 20;
	private int recoilTick;
	private boolean recoiling;
	public boolean isPlayer;
	private Sprite muzzleFlash;
	private boolean flashing;
	private int[] choices;
	private int choiceIndex;
	
	/**
	 * choices must hold at least one entry, because choices[0] is read and choiceIndex starts at
	 * 0. Position and angle are set before initialize, since updateImage rotates by the angle and
	 * places the muzzle from baseY.
	 */
	public Cannon(boolean isPlayer, int[] choices){
		this.isPlayer = isPlayer;
		
		this.choices = choices;
		this.type = choices[0];
		initPosition();
		initAngle();
		initialize();
	}
	private void initialize(){
		fired = false;
		launching = false;
		recoiling = false;
		muzzleFlash = new Sprite(Resources.gunSmoke);
		muzzleFlash.setAnchor(3);
		flashing = false;
		updateImage();
	}
	public void updateImage(){
		
		Image img = DataSource.load("gun", -1).getImage(type);
			
		imageWidth = img.getWidth();
		imageHeight = img.getHeight();
		// The barrel length is the image height plus 8, and it decides how far out the muzzle
		// point sits.
		barrelLength = imageHeight + 8;
		rotatedSize = Assets.rotatedSize(imageWidth,imageHeight);
		pixels = Drawable.getPixels(img);
		image = Image.createRGBImage(
		 		Drawable.rotate(pixels, imageWidth, imageHeight, getRotation()),
		 		rotatedSize, rotatedSize, true);
		muzzleX = getScreenX();
		
		muzzleY = getScreenY();
		muzzleFlash.setPosition(muzzleX, muzzleY);
	}
	private void initPosition(){
		baseX = GameCanvas.screenWidth/2;
		if(isPlayer){
			baseY = GameCanvas.screenHeight;
		}else{
			
			baseY = 50;
		}
	}
	/**
	 * 90 points the player's gun straight up and 270 points the rival's gun straight down.
	 */
	private void initAngle(){
		if(isPlayer){
			angle = 90;
		}else{
			angle = 270;
		}
	}
	public int getAngle(){
		return angle;
		
	}
	/**
	 * The arrow flags are cleared after a single draw, so they must be set again on every frame
	 * they should show.
	 */
	public void draw(Graphics g){
		if(isPlayer){
			g.drawImage(Resources.getFishImage(15), 
					GameCanvas.screenWidth/2, 
					GameCanvas.screenHeight-12, 
					Graphics.HCENTER | Graphics.VCENTER);
			if(showLeftArrow){
				g.drawImage(
					Resources.getFishImage(16), 
					GameCanvas.screenWidth/2 - ScreenLayout.arrowOffset[0], 
					GameCanvas.screenHeight - ScreenLayout.arrowOffset[1], 
					Graphics.HCENTER | Graphics.VCENTER);
				showLeftArrow = false;
			}
		
			if(showRightArrow){
				g.drawImage(
					Resources.getFishImage(17), 
					GameCanvas.screenWidth/2 + ScreenLayout.arrowOffset[0], 
					GameCanvas.screenHeight - ScreenLayout.arrowOffset[1], 
					Graphics.HCENTER | Graphics.VCENTER);
				showRightArrow = false;
			}
		}
			
		g.drawImage(image, baseX, baseY, Graphics.HCENTER | Graphics.BOTTOM);
		drawFlash(g);
		updateRecoil();
	}
	private void drawFlash(Graphics g){
		if (flashing){
			muzzleFlash.paint(g);
			if(muzzleFlash.currentAnimation().isFinished()){
				flashing = false;
			}
			muzzleFlash.update(false);
		}
	}
	/**
	 * The player's gun fires once until reset, snaps upright and sets launching, so launch creates
	 * nothing until updateRecoil clears it. The rival's gun fires on every call and launches at
	 * once.
	 */
	public void fire(){
		if(isPlayer){
			if (!fired){
						angle = 90;
						fired = true;
						launching = true;
						recoiling = true;
						previousType = type;
						type = 6;
						// This pushes the cannon down 20 pixels. updateRecoil then raises it 1
						// pixel per frame over 20 frames.
						baseY += recoilFrames;
						recoilTick = 0;
						updateImage();
			}
		}else{
			angle = 270;
			SceneDispatcher.scene.rival.suspended = true;
			this.previousType = this.type;
			this.type = 6;
			baseY = 50;
			updateImage();
			launch();
		}
		
	}
	
	// moves the cannon back up one pixel per frame after it was pushed down on firing
	public void updateRecoil(){
		// Tick 21 ends the recoil and clears launching, which lets launch create shots again.
		if (recoiling){
			recoilTick++;
			if(recoilTick <= recoilFrames){
				baseY--;
				
			}else{
				recoiling = false;
				launching = false;
			}
		}
	}
	/**
	 * Restores the type saved by the last switch, for example the gun chosen before fire moved to
	 * type 6.
	 */
	public void reset(){
		fired = false;
		launching = false; 
		type = previousType;
		updateImage();
	}
	public int getType(){
		return type;
	}
	public void setType(int type){
		// Returning early keeps previousType from being overwritten with the same type.
		if (this.type == type){
			return;
		}
		previousType = this.type;
		this.type = type;
		updateImage();
	}
	
	/**
	 * Starting from 90, fourteen steps of 5 degrees reach the limit of 160.
	 */
	public void moveLeft(){
		
		if(angle < 160){
			angle += 5;
		}
		refresh();
	}
	public void moveRight(){
		int minAngle = 20;
		if(angle > minAngle){
			angle -= 5;
		}
		refresh();
	}
	public void setAngle(int angle){
		this.angle = angle;
		refresh();
	}
	/**
	 * Works from the cached pixels and does not reload the image, so it only suits angle changes.
	 */
	public void refresh(){
			muzzleX = getScreenX();
			muzzleY = getScreenY();
			image = Image.createRGBImage(
			 		Drawable.rotate(pixels, imageWidth, imageHeight, getRotation())
			 		, rotatedSize, rotatedSize, true);
			muzzleFlash.setPosition(muzzleX, muzzleY);
	}
	// converts the aiming angle into the rotation applied to the upright gun image
	private int getRotation(){
		int rotation;
		// Angle 45 gives 45 and angle 20 gives 70; angle 90 gives 360, angle 160 gives 290, and
		// the rival's 270 gives 180.
		if(angle < 90){
			rotation = 90  - angle;
		}else{
			rotation = 360 - (angle - 90);
		}
		return rotation;
	}
	public void launch(){
		
		// While launching, nothing is created, but setBoard is still called below.
		if (launching){
			
		}else{
			
			// Type 6 adds a Decoration instead of a shell, after raising the rival's muzzle by 8
			// pixels.
			if(type == 6){
				
				if(!isPlayer){
					muzzleY -= 8;
				}
				Decoration deco = new Decoration(isPlayer, angle, muzzleX, muzzleY);
				
				SceneDispatcher.scene.addPanel(deco);
				launching = true;
			}else{
				// heatCost has six entries indexed by type minus 7, so these gun types run from 7
				// to 12.
				if(SceneDispatcher.scene.hasHud() && isPlayer && !SceneDispatcher.scene.isRestricted()){
					
					// each shot fills the gun's heat bar, limited to the width of image 67
					if(System.currentTimeMillis() - this.lastShotTime < ShotRules.shotInterval 
						|| SceneDispatcher.scene.barLengths[type-7] >= Resources.getFishImage(67).getWidth()){
						// A rejected shot returns before setBoard, so it is not reported.
						return;
					}else{
						// The bar is only checked before a shot is added. With a width of 100 and
						// a cost of 30, the bar goes 0, 30, 60, 90 and then 120, so the fifth shot
						// is refused.
						SceneDispatcher.scene.barLengths[type-7] += Resources.getFishImage(67).getWidth()
						*ShotRules.heatCost[type-7]/100;
					}
					
				}else{
					// lastShotTime is set when the cannon is built, so even the first shot waits
					// out this interval.
					if(System.currentTimeMillis() - this.lastShotTime  < 1000){
						return;
						
					}
				}
				Tower tower = createShell();
				SceneDispatcher.scene.addBackLayer(tower);
				flashing = true;
				this.lastShotTime = System.currentTimeMillis();
			}
			
		}
		SceneDispatcher.scene.setBoard(this);
		
	}
	public int getCost(){
		if (type < gunPrices.length){
			return gunPrices[type];
		}
		return 0;
	}
	public boolean isSpecial(){
		if (type == 6){
			return true;
		}
		return false;
	}
	private Tower createShell(){
		Tower shell = new Tower(angle, type, isPlayer);
		shell.setSpeed(this.shellSpeed);
		shell.setPosition(muzzleX, muzzleY);
		return shell;
	}
	
	private int shellSpeed = 10;
	/**
	 * The muzzle lies half a barrel above the base, then half a barrel further along the aim, as
	 * given by Assets.projectX and projectY.
	 */
	public int getScreenX() {
		
		return baseX + Assets.projectX(angle, barrelLength/2);
	}
	public int getScreenY() {
		return baseY - barrelLength/2 - Assets.projectY(angle, barrelLength/2);
	}
	/**
	 * Wraps from the first choice to the last, and does nothing after firing until reset.
	 */
	public void previousGun(){
		if (!fired){
			if(choiceIndex > 0){
				choiceIndex --;
			}else{
				choiceIndex = choices.length-1;
			}
			setType(choices[choiceIndex]);
		}
	}
	public void nextChoice(){
		if (!fired){
			if(choiceIndex < choices.length-1){
				choiceIndex ++;
			}else{
				choiceIndex = 0;
			}
			setType(choices[choiceIndex]);
		}
	}
	private long lastShotTime = System.currentTimeMillis();
	/**
	 * These are static, so every Cannon shares them.
	 */
	public static boolean showLeftArrow = false;
	public static boolean showRightArrow = false;
}
