/*
 * Shows a word-wrapped, editable text area under a header and stores the text in the saved patch.
 * Each typed key resizes the view's height to fit the text and marks the presenter dirty, so the
 * edit gets saved. save writes the text into a "text" child element after the superclass data.
 * load reads that text back when the child element is present.
 */
package com.mirerex.model.core;

import com.mirerex.gui.patch.HeaderBox;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.gui.patch.PlayOverrideFocusListener;
import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;
import com.mirerex.plugin.ModulePresenter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Element;

public class CommentModuleView extends ModuleView {
    
    private static final int HEIGHT = 60;
    private static final int WIDTH = 250;
    private static final String TAG_TEXT = "text";
    
    private JTextArea textArea;
    private JScrollPane scrollPane;

    public CommentModuleView() {
    	setSize( WIDTH, HEIGHT );
        textArea = new JTextArea();
    }

    public CommentModuleView( ModulePresenter presenter ) {
            super( presenter );
            setSize( WIDTH, HEIGHT );
            textArea = new JTextArea();
    }
    
    @Override
    public LayoutManager makeLayout() {
            return new BorderLayout();
    }

    @Override
    public void makeJacks() {
        textArea.addFocusListener( new PlayOverrideFocusListener() );
        
        textArea.setAutoscrolls(true);
        textArea.setLineWrap( true );
        textArea.setWrapStyleWord( true );
        scrollPane = new JScrollPane( textArea );
        // Both scroll bars are off, so the view has to grow with the text instead of scrolling;
        // updateSize does this.
        scrollPane.setHorizontalScrollBarPolicy( 
        		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        scrollPane.setVerticalScrollBarPolicy( 
        		ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
        
        textArea.addKeyListener( new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {
				updateSize();
				getPresenter().markDirty();
			}

        });
        
        add( scrollPane, BorderLayout.CENTER );
    }

    @Override
    public JComponent makeHeader() {
            HeaderBox header = createHeaderBox();
            setupPatchComponent( header );
            add( header, BorderLayout.NORTH );
            return header;
    }
    
    /**
     * Width stays fixed; only the height changes.
     */
    private void updateSize() {
        Dimension scrollSize = scrollPane.getSize();
        Dimension scrollPreferredSize = scrollPane.getPreferredSize();
        Dimension viewSize = getSize();
        
        // Adds the gap between the pane's preferred and current heights, e.g. view 60, pane 40,
        // preferred 55 gives a height of 75.
        viewSize.height += scrollPreferredSize.height - scrollSize.height;
        setSize( viewSize );
        // validate lays the children out again, so the scroll pane takes up the new height.
        validate();
    }


	@Override
	public void save(MirerexSaver saver, boolean topLevel) {
		super.save(saver, topLevel);
		saver.beginElement(TAG_TEXT);
		saver.addContent(textArea.getText());
		saver.endElement();
	}

	@Override
	public void load(MirerexLoader loader, Element moduleElement) {
		super.load(loader, moduleElement);
    	
		// Get the text element if it exists.
		Element textElement = XMLDOMLoader.getChildByTagName(moduleElement, TAG_TEXT);
		// Without a text element, the text area keeps whatever text it already holds.
		if (textElement != null) {
			String text = textElement.getTextContent();
			textArea.setText(text);
		}
    }



}
