/*
 * Holds a score for the dynamic intonation view and declares three output jacks, for index,
 * frequency and velocity. The score is null until setScore is called.
 */
package com.mirerex.model.music;

import com.softsynth.score.Score;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class DynamicIntonationModel extends MirerexModule {
	
	private OutputDoubleJack indexJack = new OutputDoubleJack(this,"index");
	private OutputDoubleJack frequencyJack = new OutputDoubleJack(this,"frequency");
	private OutputDoubleJack velocityJack = new OutputDoubleJack(this,"velocity");
	private Score score;

	public DynamicIntonationModel() {
		super("Dynamic Intonation");

	}
	
	public Score getScore(){
		return score;
		
	}
	
	public void setScore(Score score) {
		this.score = score;
	}


}
