/*
 * Copies min, max and value from a connected InputDoubleJack into the target jack, but only on the
 * output's first connection and not while loading.
 */
package com.mirerex.plugin;

public class CopyConnectionHandler implements ConnectionHandler {
	private InputDoubleJack target;

	public CopyConnectionHandler( InputDoubleJack target ) {
		this.target = target;
	}

	@Override
	public void connectedTo(OutputJack output, InputJack input) {
		if(output.getConnectedCount() == 1) {
			if( (input instanceof InputDoubleJack) && !MirerexPluginServices.getInstance().isLoading() ) {
				InputDoubleJack inputAudio = (InputDoubleJack) input;
				target.setMin(inputAudio.getMin());
				target.setMax(inputAudio.getMax());
				target.setValue(inputAudio.getValue()) ;
			}
		}
	}
}
