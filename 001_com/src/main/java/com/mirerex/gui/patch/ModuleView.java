package com.mirerex.gui.patch;

import com.mirerex.model.MirerexEngine;
import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;
import com.mirerex.plugin.EngineController;
import com.mirerex.plugin.InputJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.Loadable;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.Saveable;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.MirerexModuleListener;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.w3c.dom.Element;

/** Abstract base class for displays of modules. The layout
 * within a module is determined here.
 *
 */
public abstract class ModuleView extends JPanel implements Saveable, Loadable {


    private static final String TAG_HEIGHT = "height";
    private static final String TAG_WIDTH = "width";
    private static final String TAG_YPOS = "ypos";
    private static final String TAG_XPOS = "xpos";
    private static final String TAG_VIEW = "view";
    /**
     * Jack boxes are 8 by 8 pixels.
     */
    protected static final int JACK_HEIGHT = 8;
    protected static final int JACK_WIDTH = 8;

    private PatchEditor patchEditor;
    private MirerexModule module;
    private boolean selected;

    private JComponent header;

    // A transparent border of the same width as the selection border,
    // giving us extra space around the edges.
    private static Border notSelectedBorder = BorderFactory.createLineBorder(new Color(0,0,0,0),4) ;
    /**
     * Same 4-pixel width as the transparent border, so selecting a module never changes its insets
     * or layout.
     */
    private static Border selectedBorder = BorderFactory.createLineBorder(PatchGlobals.getSelectedColor(),4);
    private EngineController engine;
    /**
     * Cleared by invalidateSetup when jacks change, so the next setup call rebuilds layout, header
     * and jacks.
     */
    private boolean setupComplete = false;
    private JPopupMenu headerMenu;
    private HashSet<Jack> jacks = new HashSet<Jack>();

    private ModulePresenter presenter;

    /**
     * This constructor leaves presenter and module null; setPresenter must be called before setup,
     * since the header menu and jack boxes use the presenter.
     */
    public ModuleView() {
        setFocusable(true);
    }

    /** Construct the view, hooking to the model (MirerexModule).
     * @param presenter
     */
    public ModuleView(ModulePresenter presenter) {
        setPresenter(presenter);
    }

    void addJack(Jack jack) {
        jacks.add(jack);
    }

    void removeJack(Jack jack) {
        jacks.remove(jack);
    }

    boolean containsJack(Jack jack) {
        return jacks.contains(jack);
    }

    /**
     * We separate the setup code from the constructor. Runs only once
     * until the setup is invalidated.
     * @param patchEditor
     * @param engine
     */
    public void setup(PatchEditor patchEditor, EngineController engine) {

        // Repeated calls are ignored until invalidateSetup, so a rebuild does not stack duplicate
        // headers, jacks or listeners.
        if (!setupComplete) {

            this.patchEditor = patchEditor;
            this.engine = engine;
            setLayout(makeLayout());
            updateSelectedBorder();
            setBackground(PatchGlobals.getModuleBackground());

            // We have to create the header menu before creating the header
            startHeaderMenu();     // create header menu
            // makeHeader must return a non-null component, because finishHeaderMenu attaches the
            // popup listener to it.
            header = makeHeader(); // make header
            finishHeaderMenu();    // hook up the header to the menu

            makeJacks();

            setupComplete = true;
        }
    }

    private void startHeaderMenu() {

        headerMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Edit...");
        menuItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                presenter.showJackEditor();
            }
        });
        // isEditable always returns true, so Edit is always enabled.
        menuItem.setEnabled(isEditable());
        headerMenu.add(menuItem);

        menuItem = new JMenuItem("Delete");
        menuItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MirerexEngine.getInstance().sendDeleteModule(presenter);
            }
        });
        headerMenu.add(menuItem);

    }

    /** Is this module editable? Should probably be in the module, not here.
     */
    private boolean isEditable() {
        return true;
    }

    private void finishHeaderMenu() {
        MouseListener popupListener = new PopupListener();
        header.addMouseListener(popupListener);
    }

    /**
     * Popup triggers arrive on press on some platforms and on release on others, so both events
     * are checked.
     */
    class PopupListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                headerMenu.show(e.getComponent(),
                    e.getX(), e.getY());
            }
        }
    }

    /** This determines how the subcomponents are placed in the module.
     * The default is null, meaning that the individual subcomponent
     * implements setBounds() to lay itself out. Override this method to
     * return other layouts.
     */
    public LayoutManager makeLayout() {
        return null;
    }

    /** Module views are generally popup lists, labeled displays, etc.
     * This method should return the main component of the View.
     */
    public abstract JComponent makeHeader();

    /** Add the jacks to the module view.
     *
     */
    public abstract void makeJacks();

    public PatchEditor getPatchEditor() {
        return patchEditor;
    }

    public MirerexModule getModule() {
        return module;
    }

    public void setModule(MirerexModule module) {
        this.module = module;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        // XOR is true only when the state flips. Border and repaint are skipped before setup, when
        // patchEditor is null, but the flag is still stored.
        boolean changed = b ^ selected;
        selected = b;
        if (changed && patchEditor != null) {
            updateSelectedBorder();
            patchEditor.repaint();
        }
    }

    private void updateSelectedBorder() {
        if (selected)
            setBorder(selectedBorder);
        else
            setBorder(notSelectedBorder);
    }

    /** Use this instead of add() to ensure that various repaint and
     * mouse handling notifications within the subcomponent will
     * update the graph.
     * @param comp
     */
    public void addComponent(JComponent comp) {

        // An index of -1 appends to the end, the same as plain add().
        addComponent(comp, null, -1);
    }

    /**Use this instead of add() to ensure that various repaint and
     * mouse handling notifications within the subcomponent will
     * update the graph.
     * @param comp
     * @param constraints
     */
    public void addComponent(JComponent comp, Object constraints) {
       addComponent(comp, constraints, -1);
    }

    public void addComponent(JComponent comp, Object constraints, int index) {
       setupPatchComponent(comp);
       add(comp, constraints, index);
    }

    /** Make sure that any user-supplied component gets connected up to
     * the mouse listeners.
     * @param comp
     */
    public void setupPatchComponent(JComponent comp) {
        // Before setup patchEditor is null and no listeners are attached. Components added that
        // early never get the patch box mouse handling.
        if (patchEditor != null) {
            comp.addMouseListener(patchEditor.getPatchBox());
            comp.addMouseMotionListener(patchEditor.getPatchBox());
        }
    }

    /** Use this to add a special component that holds the module name.
     * This is used to do additional work (like dragging the module).
     * If there is no header component, then dragging is done by grabbing
     * anywhere within the the ModuleView. If there is a header componwnt,
     *  dragging is done when grabbing the header component.
     * @param header
     */
    protected void setHeader(JComponent header) {
        this.header = header;
    }

    protected JComponent getHeader() {
        return header;
    }

    /** Some module may are editable (module with default inputs).
     * This opens a window where they may be edited.
     *
     */
    public void edit() {}

    static class JackConnector extends JPanel {
        static final Color color = new Color(50,50,60);
        JackConnector() {
            Dimension dimension = new Dimension(JACK_WIDTH, JACK_HEIGHT);
            setSize(dimension);
            setMinimumSize(dimension);
            setPreferredSize(dimension);
            setMaximumSize(dimension);
            setBackground(color);
        }
    }

    /** Create a JackBox for the given jack.
     * There is no effort to locate it on the parent component.
     * Mostly because the subclass is likely to do this anyway.
     * @param jack
     */
    protected JPanel createJackBox(Jack jack) {

        // Use dark dots for plugs (should factor this)
        JackConnector comp = new JackConnector();
        // The partner object is not stored; it is assumed to register itself on the connector.
        new JackPartner(comp, getPresenter(), jack);
        return comp;
    }

    /**
     * Create a JackBox for the given jack and set it at a location relative
     * to the parent.
     */
    protected JPanel createJackBox(Jack jack, int x, int y) {
        JPanel comp = createJackBox(jack);
        comp.setLocation(x, y);
        return comp;
    }

    /**
     * A version of addJackBox that creates the JackBox and adds it
     * to the parent.
     *
     * @param jack
     * @param x
     * @param y
     */
    protected void addJackBox(Jack jack, int x, int y) {
        JPanel comp = createJackBox(jack, x, y);
        addComponent(comp);
    }

    protected HeaderBox createHeaderBox() {
        HeaderBox header = new HeaderBox();
        new ModulePartner(header, getPresenter());
        return header;
    }

    public ModulePresenter getPresenter() {
        return presenter;
    }

    /** Pass in the presenter, that which deals with specific
     * MirerexModule functionality. The model is then obtained
     * from the presenter.
     * @param presenter
     */
    public void setPresenter(ModulePresenter presenter) {
        this.presenter = presenter;
        this.module = presenter.getModule();

        // We track changes to the jacks
        module.addModuleListener(new MirerexModuleListener() {

            public void jackAdded(MirerexModule module, final Jack jack) {
                // Jack listeners may fire off the Swing thread, so invalidation is queued onto the
                // event thread.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        invalidateSetup();
                    }

                });
            }

            public void jackRemoved(MirerexModule module, final Jack jack) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        invalidateSetup();
                    }

                });
            }

        });
    }

    /**
     * Clears the jacks and all child components so the next setup starts empty, then asks the
     * editor for a rebuild that calls setup again.
     */
    protected void invalidateSetup() {
        setupComplete = false;
        jacks.clear();
        removeAll();
        if (patchEditor != null)
            patchEditor.invokeRebuild();
    }

    /** Place a HeaderBox covering the left of the module.
     *
     * @param height full height desired
     */
    protected HeaderBox createLeftHeaderBox(int height) {
        HeaderBox header = createHeaderBox();
        Insets insets = getInsets();
        // The strip is 10 pixels wide and spans the height minus the top and bottom insets. With
        // 4-pixel borders and height 60 it is 52 tall.
        header.setSize(HeaderBox.DEFAULT_WIDTH, height - insets.top - insets.bottom);
        header.setLocation(insets.left, insets.top);
        return header;
    }

    /** Place a HeaderBox covering the top of the module.
     *
     * @param width
     */
    protected HeaderBox createTopHeaderBox(int width) {
        HeaderBox header = createHeaderBox();
        Insets insets = getInsets();
        header.setSize(width - insets.left - insets.right, HeaderBox.DEFAULT_HEIGHT);
        header.setLocation(insets.left, insets.top);
        return header;
    }

    /** Create JackBoxes on the input and output side of the module
     * equally spaced, symmetrical.
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void makeVerticalJackBoxes(int x, int y, int width,
        int height) {

        int numInputs = getModule().getConnectableInputJackCount();
        int numOutputs = getModule().getConnectableOutputJackCount();

        int inputIndex = 0;
        int outputIndex = 0;


        int jackHeight, jackWidth;
        jackHeight = JACK_HEIGHT;
        jackWidth = JACK_WIDTH;

        int span = height;

        for(Jack jack : getModule().getJacks()) {
            if (jack.isConnectable()) {
                if (jack instanceof InputJack) {
                    // Each input sits at the centre of its own equal slice of the span. With span
                    // 40, two inputs and y=0, centres fall at 10 and 30, and the tops at 6 and 26.
                    // The division only happens when a jack of that kind exists, so a zero count
                    // never divides.
                    int yj = y + ((inputIndex * 2 + 1) * span) / (2 * numInputs);
                    yj -= jackHeight / 2;
                    addJackBox(jack, x, yj);
                    inputIndex++;
                } else {
                    int yj = y + ((outputIndex * 2 + 1) * span) / (2 * numOutputs);
                    yj -= jackHeight / 2;
                    // Outputs sit flush with the right edge of the given width.
                    addJackBox(jack, x + width - jackWidth, yj);
                    outputIndex++;
                }
            }
        }
    }

    /** Create JackBoxes on the input and output side of the module, using
     * the entire height of the module in a symmetrical fashion.
     *
     */
    protected void makeVerticalJackBoxes() {
        Insets insets = getInsets();
        // Skips 10 pixels at the top for a top header box of that height.
        makeVerticalJackBoxes(insets.left, insets.top + HeaderBox.DEFAULT_HEIGHT, getWidth() - insets.left - insets.right,
            getHeight() - insets.top - insets.bottom - HeaderBox.DEFAULT_HEIGHT);
    }

    public EngineController getEngineController() {
        return engine;
    }

    public void save(MirerexSaver saver, boolean topLevel) {

        saver.beginElement(TAG_VIEW);
        // Stores position and size in pixels; load reads them back in the same attribute names.
        saver.addAttribute(TAG_XPOS, ""+getLocation().x);
        saver.addAttribute(TAG_YPOS, ""+getLocation().y);
        saver.addAttribute(TAG_WIDTH, ""+getWidth());
        saver.addAttribute(TAG_HEIGHT, ""+getHeight());
        saver.endElement();
    }

    public void load(MirerexLoader loader, Element moduleElement) {
        Element viewElement = XMLDOMLoader.getChildByTagName(moduleElement, TAG_VIEW) ;
        if (viewElement != null) {
            int w = XMLDOMLoader.parseIntegerAttribute(viewElement, TAG_WIDTH);
            int h = XMLDOMLoader.parseIntegerAttribute(viewElement, TAG_HEIGHT);
            // Size is applied directly, but the position is sent through the engine as a move,
            // shifted by the loader offset, for example when pasting.
            setSize(new Dimension(w, h));

            int x = XMLDOMLoader.parseIntegerAttribute(viewElement, TAG_XPOS);
            int y = XMLDOMLoader.parseIntegerAttribute(viewElement, TAG_YPOS);
            x += loader.getOffsetX();
            y += loader.getOffsetY();
            MirerexEngine.getInstance().sendMoveModule(getModule().getId(), x,y);
        }
    }

    public JFrame getFrame() {
        Container up = getParent();
        // Climbs the parent chain; returns null when the view is not inside a JFrame.
        while (up != null) {
            if (up instanceof JFrame)
                return (JFrame) up;
            up = up.getParent();
        }
        return null;
    }

    public void updateName() {}


}
