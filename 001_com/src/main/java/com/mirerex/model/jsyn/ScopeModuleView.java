/*
 * Fixed 400 by 200 view for an audio scope module, laid out with a BorderLayout that puts the
 * header in the north and the scope's own view in the centre. setPresenter records the scope
 * module, and makeJacks reads its scope from that field.
 */
package com.mirerex.model.jsyn;

import com.mirerex.gui.patch.HeaderBox;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.ModulePresenter;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

public class ScopeModuleView extends ModuleView {
	private AudioScopeModule audioScopeModule;
	private static final int HEIGHT = 200;
	private static final int WIDTH = 400;


	public ScopeModuleView() {
		super();
		setSize( WIDTH, HEIGHT );
	}

	public ScopeModuleView( ModulePresenter modulePresenter ) {
		super(modulePresenter);
		setSize( WIDTH, HEIGHT );
	}

	public void setPresenter( ModulePresenter mp ) {
		super.setPresenter( mp );
		audioScopeModule = (AudioScopeModule) mp.getModule();
	}
	
	
	public LayoutManager makeLayout() {
		return new BorderLayout();
	}

	public void makeJacks() {
		// The size is set again before the insets are read, so the jack area is computed against
		// 400 by 200.
		setSize( WIDTH, HEIGHT );
		Insets i = getInsets();
		// Jack boxes fill the area inside the insets below a 10-pixel strip; with insets of 5 on
		// every side that area is (5, 15, 390, 180).
		makeVerticalJackBoxes( i.left, i.top+10, WIDTH-i.left-i.right, HEIGHT-i.top-i.bottom-10 );		
		addComponent( audioScopeModule.scope.getView(), BorderLayout.CENTER );
	}



	public JComponent makeHeader() {
		HeaderBox header = createTopHeaderBox( WIDTH );
		addComponent( header, BorderLayout.NORTH );
		return header;
	}

}
