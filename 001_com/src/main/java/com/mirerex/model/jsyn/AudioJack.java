package com.mirerex.model.jsyn;

import com.jsyn.ports.UnitPort;

/**
 * Provides an interface between the high level audio jacks and the lower JSyn ports.
 */
public interface AudioJack
{
	/**
	 * For each port of the DSP object, there may be more than one part.
	 * The partIndex indicates which element of the multiple parts this port represents.
	 */
	void setPartIndex(int index);

	/**
	 * The synths port that is tied to this jack.
	 */
	UnitPort getSynthPort();

	/**
	 * Index of the port part this jack stands for.
	 */
	int getPartIndex();

}
