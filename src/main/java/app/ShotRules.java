/*
 * Decides whether a shell or a blast kills the enemies it reaches, using chance tables loaded
 * through TableLoader. applyShot and applyBlast go through a Vector of Enemy objects and give each
 * one that is not immune an all-or-nothing roll. They collect the enemies left dead and report
 * them to the scene through onEnemiesKilled, or call onShotMissed when none died. Chance table
 * rows are picked by enemy type minus 1, and bonus rows by shell type minus 7.
 */
package app;

import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import app.table.TableLoader;
import java.util.Vector;

public class ShotRules {
	public static int shotInterval = TableLoader.pairRowShort2[0];
	public static int reloadInterval = TableLoader.pairRowShort3[0];
	/**
	 * The percent of the heat bar's width that one shot of gun types 7 to 12 adds, read by
	 * Cannon.launch.
	 */
	public static int[] heatCost = {
		TableLoader.pairRowCol1[0],TableLoader.pairRowCol1[1],TableLoader.pairRowCol1[2],TableLoader.pairRowCol1[3],TableLoader.pairRowCol1[4],TableLoader.pairRowCol1[5]
	};
	public static int[] reloadCost = {
		TableLoader.pairRowShort1[0],TableLoader.pairRowShort1[1],TableLoader.pairRowShort1[2],TableLoader.pairRowShort1[3],TableLoader.pairRowShort1[4],TableLoader.pairRowShort1[5]
	};
	
	/**
	 * The damage is the enemy's whole health when the roll lands below the table entry, and 0
	 * otherwise. bombType picks the column.
	 */
	private static int rollBlastDamage(Enemy enem, int bombType){
		byte chance = ShotRules.blastChance[enem.type-1][bombType];
		if(GameCanvas.randomBelow(100) < chance){
			return enem.health;
		}else{
			return 0;
		}
	}
	/**
	 * There are 29 rows, indexed by enemy type minus 1, so they cover enemy types 1 to 29.
	 */
	private static final byte[][] blastChance = {
	   TableLoader.flagRowCol1, TableLoader.flagRowCol2, TableLoader.flagRowCol3, TableLoader.flagRowCol4, TableLoader.flagRowCol5, TableLoader.flagRowCol6, TableLoader.flagRowCol7, TableLoader.flagRowCol8, 
	   TableLoader.flagRowCol9, TableLoader.flagRowCol10, TableLoader.flagRowCol11, TableLoader.flagRowCol12, TableLoader.flagRowCol13, TableLoader.flagRowCol14, TableLoader.flagRowCol15, TableLoader.flagRowCol16, 
	   TableLoader.flagRowCol17, TableLoader.flagRowCol18, TableLoader.flagRowCol19, TableLoader.flagRowCol20, TableLoader.flagRowCol21, TableLoader.flagRowCol22, TableLoader.flagRowCol23, TableLoader.flagRowCol24,
	   TableLoader.flagRowCol25, TableLoader.flagRowCol26, TableLoader.flagRowCol27, TableLoader.flagRowCol28, TableLoader.flagRowCol29, 
	};
	private static final byte[][] hitChance = {
		TableLoader.wideCol1, TableLoader.wideCol2, TableLoader.wideCol3, TableLoader.wideCol4, TableLoader.wideCol5, TableLoader.wideCol6, TableLoader.wideCol7, TableLoader.wideCol8, 
		TableLoader.wideCol9, TableLoader.wideCol10, TableLoader.wideCol11, TableLoader.wideCol12, TableLoader.wideCol13, TableLoader.wideCol14, TableLoader.wideCol15, TableLoader.wideCol16, 
		TableLoader.wideCol17, TableLoader.wideCol18, TableLoader.wideCol19, TableLoader.wideCol20, TableLoader.wideCol21, TableLoader.wideCol22, TableLoader.wideCol23, TableLoader.wideCol24, 
		TableLoader.wideCol25, TableLoader.wideCol26, TableLoader.wideCol27, TableLoader.wideCol28, TableLoader.wideCol29, 
	};
	/**
	 * The shell's bonus for the chosen column is added only for types 7 and up. For example, a
	 * base of 40 plus a bonus of 15 gives a rate of 55.
	 */
	private static int rollHitDamage(Enemy enem, int shellType){
		int damage = 0;
		int rate = 0;
		int band = 0;
		// groups the enemy's value into three columns of the chance tables
		switch(enem.hitMask){
			// Any hitMask outside 1 to 7 leaves band at 0, the same column as 1.
			case 1:
				band = 0;
				break;
			case 2: case 3: 
				band = 1;
				break;
			case 4: case 5: case 6: case 7:
				band = 2;
				break;
		}
		rate = hitChance[enem.type-1][band]+(shellType < 7 ? 0 : ShotRules.hitBonus[shellType-7][band]);
		if(GameCanvas.randomBelow(100) < rate){
			damage = enem.health;
		}
		// In debug mode, friendly enemies die whatever the roll.
		if(GameData.debugMode && enem.isFriendly ){
			damage = enem.health;
		}
		return damage;
	}
	private static final byte[][] hitBonus = {
	   TableLoader.nameRowCol1, TableLoader.nameRowCol2, TableLoader.nameRowCol3, TableLoader.nameRowCol4, TableLoader.nameRowCol5, TableLoader.nameRowCol6, 
	};
	/**
	 * Flyers take nothing. For other enemies a failed roll still deals the fixed bonus, and a
	 * successful roll deals the whole health plus the bonus.
	 */
	private static int specialBlastDamage(Enemy enem, int shellType){
			
		int damage = 0;
		if(enem.isFlyer()){
			return damage;
		}
		
		damage = rollBlastDamage(enem, shellType-7) + ShotRules.blastBonus[shellType-7];
		if(GameData.debugMode && enem.isFriendly ){
			damage = enem.health;
		}
		return damage;
	}
	private static final short[] blastBonus = {
	   TableLoader.codeRowShort1[0], TableLoader.codeRowShort2[0], TableLoader.codeRowShort3[0], TableLoader.codeRowShort4[0], TableLoader.codeRowShort5[0], TableLoader.codeRowShort6[0],
	};
	public static void applyShot(Vector enems, Tower shell){
		// While paused, neither onEnemiesKilled nor onShotMissed is called.
		if(SceneDispatcher.scene.paused) return;
		Vector damaged = new Vector();
		for(int i = 0; i < enems.size(); i++){
			Enemy enem = (Enemy)enems.elementAt(i);
			// The count goes up for every enemy, including immune ones.
			enem.count++;
				
			if(!enem.immune){
				enem.takeDamage(rollHitDamage(enem, shell.type));
				if(enem.isDead()){
					damaged.addElement(enem);
				}
		
			}

		}
		// Each call makes exactly one callback: either the list of enemies killed with the shell,
		// or a miss.
		if(!damaged.isEmpty()){
			SceneDispatcher.scene.onEnemiesKilled(damaged, shell);
		}else{
			SceneDispatcher.scene.onShotMissed(shell);
		}

	}
	
	/**
	 * This does not check paused and leaves count untouched. HUD, demo and runner-tutorial scenes
	 * use the special rule with its type-minus-7 column; elsewhere shell.type itself is the
	 * blastChance column.
	 */
	public static void applyBlast(Vector enems, Tower shell){
		Vector damaged = new Vector();
		for(int i = 0; i < enems.size(); i++){
			Enemy enem = (Enemy)enems.elementAt(i);
			if(!enem.immune){

			    int damage = 0;
			    if(SceneDispatcher.scene.hasHud() || SceneDispatcher.scene.isDemo() || SceneDispatcher.scene.isRunnerTutorial()){
			    	damage = ShotRules.specialBlastDamage(enem, shell.type);
			    }else{
			    	damage = ShotRules.rollBlastDamage(enem, shell.type);
			    }
			    enem.takeDamage(damage);
				if(enem.isDead()){
					damaged.addElement(enem);
				}
			}
		}
		if(!damaged.isEmpty()){
			SceneDispatcher.scene.onEnemiesKilled(damaged, shell);
		}else{
			SceneDispatcher.scene.onShotMissed(shell);
		}
	}
	
}
