package app;

import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import app.table.TableLoader;
import java.util.Vector;

/**
 * Kill rolls for shells and blasts. Chance tables are indexed by enemy type minus 1 (types 1 to
 * 29), and bonus tables by shell type minus 7.
 */
public class ShotRules {
	public static int shotInterval = TableLoader.shotIntervals[0];
	public static int reloadInterval = TableLoader.reloadIntervals[0];
	public static int[] heatCost = {
		TableLoader.heatCosts[0],TableLoader.heatCosts[1],TableLoader.heatCosts[2],TableLoader.heatCosts[3],TableLoader.heatCosts[4],TableLoader.heatCosts[5]
	};
	public static int[] reloadCost = {
		TableLoader.reloadCosts[0],TableLoader.reloadCosts[1],TableLoader.reloadCosts[2],TableLoader.reloadCosts[3],TableLoader.reloadCosts[4],TableLoader.reloadCosts[5]
	};
	
	/**
	 * All or nothing: the roll deals either the enemy's full health or 0.
	 */
	private static int rollBlastDamage(Enemy enemy, int bombType){
		byte chance = ShotRules.blastChance[enemy.type-1][bombType];
		if(GameCanvas.randomBelow(100) < chance){
			return enemy.health;
		}else{
			return 0;
		}
	}
	private static final byte[][] blastChance = {
	   TableLoader.blastChance1, TableLoader.blastChance2, TableLoader.blastChance3, TableLoader.blastChance4, TableLoader.blastChance5, TableLoader.blastChance6, TableLoader.blastChance7, TableLoader.blastChance8, 
	   TableLoader.blastChance9, TableLoader.blastChance10, TableLoader.blastChance11, TableLoader.blastChance12, TableLoader.blastChance13, TableLoader.blastChance14, TableLoader.blastChance15, TableLoader.blastChance16, 
	   TableLoader.blastChance17, TableLoader.blastChance18, TableLoader.blastChance19, TableLoader.blastChance20, TableLoader.blastChance21, TableLoader.blastChance22, TableLoader.blastChance23, TableLoader.blastChance24,
	   TableLoader.blastChance25, TableLoader.blastChance26, TableLoader.blastChance27, TableLoader.blastChance28, TableLoader.blastChance29, 
	};
	private static final byte[][] hitChance = {
		TableLoader.hitChance1, TableLoader.hitChance2, TableLoader.hitChance3, TableLoader.hitChance4, TableLoader.hitChance5, TableLoader.hitChance6, TableLoader.hitChance7, TableLoader.hitChance8, 
		TableLoader.hitChance9, TableLoader.hitChance10, TableLoader.hitChance11, TableLoader.hitChance12, TableLoader.hitChance13, TableLoader.hitChance14, TableLoader.hitChance15, TableLoader.hitChance16, 
		TableLoader.hitChance17, TableLoader.hitChance18, TableLoader.hitChance19, TableLoader.hitChance20, TableLoader.hitChance21, TableLoader.hitChance22, TableLoader.hitChance23, TableLoader.hitChance24, 
		TableLoader.hitChance25, TableLoader.hitChance26, TableLoader.hitChance27, TableLoader.hitChance28, TableLoader.hitChance29, 
	};
	private static int rollHitDamage(Enemy enemy, int shellType){
		int damage = 0;
		int rate = 0;
		int band = 0;
		// groups the enemy's value into three columns of the chance tables
		switch(enemy.hitMask){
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
		// Example: a table chance of 30 plus a bonus of 15 gives rate 45, so the shell kills when
		// randomBelow(100) returns 0 to 44.
		rate = hitChance[enemy.type-1][band]+(shellType < 7 ? 0 : ShotRules.hitBonus[shellType-7][band]);
		if(GameCanvas.randomBelow(100) < rate){
			damage = enemy.health;
		}
		// In instant-kill mode, friendly enemies die whatever the roll.
		if(GameData.debugMode && enemy.isFriendly ){
			damage = enemy.health;
		}
		return damage;
	}
	private static final byte[][] hitBonus = {
	   TableLoader.hitBonus7, TableLoader.hitBonus8, TableLoader.hitBonus9, TableLoader.hitBonus10, TableLoader.hitBonus11, TableLoader.hitBonus12, 
	};
	private static int specialBlastDamage(Enemy enemy, int shellType){
			
		int damage = 0;
		// Flyers return 0 before the instant-kill check, so nothing here can hurt them.
		if(enemy.isFlyer()){
			return damage;
		}
		
		// blastBonus is added even when the roll fails.
		damage = rollBlastDamage(enemy, shellType-7) + ShotRules.blastBonus[shellType-7];
		if(GameData.debugMode && enemy.isFriendly ){
			damage = enemy.health;
		}
		return damage;
	}
	private static final short[] blastBonus = {
	   TableLoader.blastBonus7[0], TableLoader.blastBonus8[0], TableLoader.blastBonus9[0], TableLoader.blastBonus10[0], TableLoader.blastBonus11[0], TableLoader.blastBonus12[0],
	};
	public static void applyShot(Vector enemies, Tower shell){
		// While paused, neither onEnemiesKilled nor onShotMissed is called.
		if(SceneDispatcher.scene.paused) return;
		Vector damaged = new Vector();
		for(int i = 0; i < enemies.size(); i++){
			Enemy enemy = (Enemy)enemies.elementAt(i);
			// The count goes up for every enemy, including immune ones.
			enemy.count++;
				
			if(!enemy.immune){
				enemy.takeDamage(rollHitDamage(enemy, shell.type));
				if(enemy.isDead()){
					damaged.addElement(enemy);
				}
		
			}

		}
		// Only enemies left dead count as hit. If none died, the shell is reported as missed.
		if(!damaged.isEmpty()){
			SceneDispatcher.scene.onEnemiesKilled(damaged, shell);
		}else{
			SceneDispatcher.scene.onShotMissed(shell);
		}

	}
	
	/**
	 * Unlike applyShot, this has no pause check and does not increment enemy.count.
	 */
	public static void applyBlast(Vector enemies, Tower shell){
		Vector damaged = new Vector();
		for(int i = 0; i < enemies.size(); i++){
			Enemy enemy = (Enemy)enemies.elementAt(i);
			if(!enemy.immune){

			    int damage = 0;
			    if(SceneDispatcher.scene.hasHud() || SceneDispatcher.scene.isDemo() || SceneDispatcher.scene.isRunnerTutorial()){
			    	damage = ShotRules.specialBlastDamage(enemy, shell.type);
			    }else{
			    	damage = ShotRules.rollBlastDamage(enemy, shell.type);
			    }
			    enemy.takeDamage(damage);
				if(enemy.isDead()){
					damaged.addElement(enemy);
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
