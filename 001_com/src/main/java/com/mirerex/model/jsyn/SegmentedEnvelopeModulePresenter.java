/*
 * Presenter that pairs a new SegmentedEnvelopeModule with a SegmentedEnvelopeView. Its module
 * editor is an envelope editor panel over the module's own point list, with an "Immediate"
 * checkbox that writes the module's flag. Because the editor edits that same point list, edits
 * reach the JSyn envelope at the next queue command, when the module copies points that have
 * changed.
 */
package com.mirerex.model.jsyn;

import com.jsyn.swing.EnvelopeEditorPanel;
import com.mirerex.gui.patch.ModuleEditor;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.ModulePresenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SegmentedEnvelopeModulePresenter extends ModulePresenter {
	private SegmentedEnvelopeModule envelopeModule;
	private EnvelopeEditorPanel envEditor;

	public SegmentedEnvelopeModulePresenter() {
		super( new SegmentedEnvelopeModule() );
		setView( new SegmentedEnvelopeView(this) );
		// Stored for the editor, which reads the points, the point limit and the immediate flag
		// through it.
		envelopeModule = (SegmentedEnvelopeModule) getModule();
	}

	private class EnvelopeModuleEditor extends ModuleEditor
	{
		public EnvelopeModuleEditor( ModuleView moduleView ) {
			super( moduleView );
		}

		public Component setupJackEditors( ModuleView moduleView, Jack[] jacks )
		{
			// A new editor panel is built on every call, and it replaces the one held in the
			// field.
			envEditor = new EnvelopeEditorPanel(
					envelopeModule.getPoints(),
					envelopeModule.getMaxPoints() );
			envEditor.setMinimumSize(new Dimension( 400, 300) );

			JPanel topPanel = new JPanel();
			final JCheckBox immediateBox = new JCheckBox( "Immediate" );
			// The box starts from the module's current flag, and each click writes the new state
			// back.
			immediateBox.setSelected( envelopeModule.isImmediate() );
			immediateBox.addActionListener( new ActionListener () {
				@Override
				public void actionPerformed( ActionEvent e ) {
					envelopeModule.setImmediate( immediateBox.isSelected() );
				}
			} );
			topPanel.add(immediateBox);

			// The checkbox panel is placed in the editor panel's north region.
			envEditor.add( topPanel, BorderLayout.NORTH );
			return envEditor;
		}
	}

	@Override
	public ModuleEditor createModuleEditor() {
		return new EnvelopeModuleEditor( getView() );
	}

}
