/*
 * A Swing component that draws the notes of a DynamicTrack on a time-by-pitch grid and lets the
 * user select, add, move, resize, relink and paste them with the mouse. The grid and all track
 * notes are painted into a cached off-screen image. That image is redrawn only when the size
 * changes, when bufferedImage is set to null, or when the active Dragger asks for it; selected,
 * pasted, popup and playing notes are then drawn over it on each paint. setupTransform maps user
 * units (time across, pitch upward) to pixels and keeps the inverse, which the mouse handlers use
 * to convert clicks, so presses do nothing before the first paint. mousePressed chooses a Dragger
 * for the gesture; drag and release events go to it, and the release discards it.
 */
package com.mirerex.model.music;

import com.softsynth.jsyn.EqualTemperedTuning;
import com.softsynth.math.PrimeFactors;
import com.softsynth.score.ScoreElement;
import com.softsynth.util.NumericOutput;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;

/**
 * Also reports its visible time window through TimeSelectable, so other views can line up with it.
 */
public class DynamicIntonationTrackView extends JComponent implements MouseListener, MouseMotionListener, TimeSelectable {

	/**
	 * ADD is the starting mode. Holding Alt swaps SELECT and ADD for one gesture (see
	 * getAlteredMode).
	 */
	public enum Mode { SELECT, ADD, RELINK };
	
	private static final Color COLOR_NOTE_HEAD = Color.BLACK;
	private static final Color COLOR_NOTE_HEAD_HIGH = new Color(200,100,100);
	private static final Color COLOR_NOTE_STEM = Color.BLUE;
	private static final Color COLOR_NOTE_STEM_HIGH = Color.CYAN;
	private static final Color COLOR_NOTE_RATIO = Color.RED;
	private static final Color COLOR_NOTE_RATIO_HIGH = Color.BLUE;
	private static final Color COLOR_SCALES = Color.GRAY;
	private static final Color COLOR_SELECTION_RECTANGLE = new Color(200,200,100,100);
	private static final Color COLOR_PASTED_GHOST = new Color(50,200,50,180);
	private static final Color COLOR_RELINK_RUBBER_BAND = Color.ORANGE ;
	
	/**
	 * Lower bound on note length while resizing, in the same time units as the grid, where lines
	 * fall every 0.25 and 1.0.
	 */
	public static final double MIN_ONTIME = 0.125;
	
	private Mode mode = Mode.ADD;
	/**
	 * Handles the current gesture; set by mousePressed and cleared by mouseReleased. It stays null
	 * for a RELINK press on empty space.
	 */
	private Dragger dragger;
	
	/**
	 * Default gesture that does nothing. Subclasses override only what they need; doFullPaint
	 * returning true re-renders the cached layer on every paint.
	 */
	class Dragger {
		public boolean doFullPaint() { return false; }
		public void paint2D( Graphics2D g2 ) {}
		public void mouseDragged( MouseEvent e ) {}
		public void mouseReleased( MouseEvent e ) {}
		public Cursor getCursor() { return null; }
	}
	private DynamicTrack dynamicTrack;
	
	/**
	 * Visible window in user units. With these defaults, time runs from -1 to 199 across the width
	 * and pitch from 33 to 87 over the height.
	 */
	private double leftTime = -1;
	private double timeWidth = 200;
	private double pitchHeight = 54;
	private double centerPitch = 60;
	/**
	 * Height of a note head, in pitch units.
	 */
	private double headHeight = 1.0;
	
	private BasicStroke horizontalStroke;
	private BasicStroke verticalStroke;
	private BasicStroke timeScaleStroke;
	
	/**
	 * Pixel-to-user transform. It is null until the first setupTransform and keeps its last value
	 * if the new transform cannot be inverted.
	 */
	private AffineTransform transformDtoU;	
	/**
	 * Keys are the selected notes. Values are each note's time and pitch when it was selected, so
	 * move drags add an offset to a fixed start and errors do not accumulate.
	 */
	private HashMap<DynamicNote,Point2D.Double> selectedNoteMap = new HashMap<DynamicNote,Point2D.Double>();

	/**
	 * A null value tells paint to redraw the cached layer; it holds the same Image object as
	 * cachedImage.
	 */
	private Image bufferedImage;
	private Image cachedImage;
	/**
	 * Rubber-band rectangle in pixels, set by DraggerSelect. While it is set, each paint rebuilds
	 * the selection from it.
	 */
	private Rectangle selectRectangle;

	private float verticalStrokeWidth = 0.1f;

	/**
	 * Notes waiting to be dropped after pasteNotes. They appear as a ghost only while
	 * showPastedNotes is true.
	 */
	private DynamicNote[] pastedNoteArray;

	private boolean showPastedNotes;
	private Point2D pastedNoteTimePitch;

	/**
	 * Paste anchor: the ghost is placed so the highest pitch and the earliest time of the pasted
	 * notes sit at the mouse.
	 */
	private double pastedPitchMaximum;

	private double pastedTimeMinimum;

	private int savedWidth;

	private int savedHeight;

	private int cachedImageHeight;

	private int cachedImageWidth;

	/**
	 * Note under the mouse, or the note being added; an info box is drawn for it.
	 */
	private DynamicNote popupNote;

	/**
	 * Note currently sounding, filled green over everything else.
	 */
	private DynamicNote playingNote;
	
	public DynamicIntonationTrackView(DynamicTrack dynamicTrack) {
		super();
		this.dynamicTrack = dynamicTrack;
		horizontalStroke = new BasicStroke( 0.2f );
		verticalStroke = new BasicStroke( verticalStrokeWidth );
		timeScaleStroke = new BasicStroke( verticalStrokeWidth * 0.25f );
		addMouseListener( this );
		addMouseMotionListener( this );
	}
	
	/**
	 * Drops all gesture, paste, popup and selection state, then redraws everything; used when the
	 * track is replaced.
	 */
	private void reset() {
		dragger = null;
		playingNote = null;
		pastedNoteArray = null;
		popupNote = null;
		selectedNoteMap.clear();
		updateCursor( getMode() );
		requestFullRepaint();
	}

	public Mode getMode() {
		return mode;
	}
	
	public void setMode( Mode mode ) {
		this.mode = mode;
		updateCursor( mode );
	}
	
	/**
	 * The active dragger's cursor takes precedence. A null from it falls back to the mode's
	 * cursor.
	 */
	private void updateCursor(Mode mode) {
		Cursor cursor = null;
		if( dragger != null ) {
			cursor = dragger.getCursor();
		}
		if( cursor == null ) {
			switch( mode ) {
			case SELECT:
			case RELINK:
				cursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
				break;
			case ADD:
				cursor = Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
				break;
			}
		}
		if( cursor != null ) {
			setCursor( cursor );
		}
	}

	/**
	 * Snapshot of a note's position, used as the fixed origin for later offsets.
	 */
	private Point2D.Double createTimePitch( DynamicNote note ) {
		return new Point2D.Double( note.getTime(), note.getPitch() );
	}
	
	@Override
	public void paint( Graphics g ) {
		int w = getWidth();
		int h = getHeight();
		boolean highlight = false;
		if( (bufferedImage == null) 
				|| (savedWidth != w) 
				|| (savedHeight != h)
				|| ((dragger != null) && dragger.doFullPaint()) ) {

			bufferedImage = getCachedImage( w, h );
			fullPaint( bufferedImage.getGraphics(), highlight );
			savedWidth = w;
			savedHeight = h;
		}
		g.drawImage( bufferedImage, 0, 0, this );

		// Draw non-cached stuff, either on old graphic or new graphic.
		Graphics2D g2 = pickInPaint( g );
		if( g2 == null ) {
			g2 = setupGraphics2D( g );
		}
		
		if( dragger != null ) {
			dragger.paint2D( g2 );
		}
		
		highlight = true;
		// Draw selected notes on top with highlight.
		drawDynamicNotes( g2, selectedNoteMap.keySet(), highlight );
		drawPastedNotes( g2 );
		
		if( popupNote != null ) {
			drawNotePopup( g2, popupNote );
		}
		
		if( playingNote != null ) {
			g2.setColor( Color.GREEN );
			RectangularShape shape = createNoteShape(playingNote);
			g2.fill(shape);
		}

	}

	/**
	 * Reuses the existing image when the size matches, so the cached layer is drawn over the old
	 * pixels after fullPaint clears them.
	 */
	private Image getCachedImage(int w, int h) {
		if( (cachedImage == null) 
			|| (cachedImageWidth != w ) 
			|| (cachedImageHeight != h) ) {
			cachedImage = createImage(w, h);
			cachedImageWidth = w;
			cachedImageHeight = h;
		}
		
		return cachedImage;
	}

	/**
	 * Offsets are mouse position minus the anchor. For example, with max pitch 64, min time 2 and
	 * the mouse at time 10, pitch 70, the offsets are +8 and +6, so a note at (2, 64) is drawn at
	 * (10, 70). Unlike the drop, the pitch offset is not rounded here.
	 */
	private void drawPastedNotes(Graphics2D g2) {
		if( showPastedNotes && (pastedNoteArray != null) && (pastedNoteTimePitch != null) ) {
			g2.setColor( COLOR_PASTED_GHOST );
			double pitchOffset = pastedNoteTimePitch.getY() - pastedPitchMaximum;
			double timeOffset = pastedNoteTimePitch.getX() - pastedTimeMinimum;
			for( DynamicNote note : pastedNoteArray ) {
				RectangularShape shape = createNoteShape( note, timeOffset, pitchOffset );
				g2.fill( shape );
			}
		}
	}

	/**
	 * Selection happens during paint: the pixel rectangle is mapped to user space with the inverse
	 * transform and replaces the selection. Returns the configured Graphics2D, or null when no
	 * rectangle is active.
	 */
	private Graphics2D pickInPaint(Graphics g) {
		Graphics2D g2 = null;
		// Draw on this.
		if( selectRectangle != null ) {
			g.setColor( COLOR_SELECTION_RECTANGLE );
			g.fillRect( selectRectangle.x, selectRectangle.y, 
					selectRectangle.width, selectRectangle.height );
			g2 = setupGraphics2D( g );
			Shape shapeHit = transformDtoU.createTransformedShape( selectRectangle );
			selectedNoteMap.clear();
			pickNotes( shapeHit );
		}
		return g2;
	}

	/**
	 * A note counts as hit when the shape touches its head's bounding box; full containment is not
	 * required.
	 */
	private void pickNotes(Shape shapeHit) {
		List<ScoreElement> notes = dynamicTrack.getElements();
		for( ScoreElement scoreElement : notes ) {
			DynamicNote note = (DynamicNote) scoreElement;
			RectangularShape shape = createNoteShape( note );
			if( shapeHit.intersects(shape.getBounds2D()) ) {
				selectNote( note );
			}
		}
	}

	/**
	 * Clears to the background, then draws the grid and every track note without highlight.
	 */
	void fullPaint( Graphics g, boolean highlight ) {
		g.setColor( getBackground() );
		g.fillRect( 0, 0, getWidth(), getHeight() );;
		Graphics2D g2 = setupGraphics2D( g );
		g2.setColor( COLOR_SCALES );
		drawScales( g2 );
		drawNoteList( g2, dynamicTrack.getElements(), highlight );
	}
	
	private void drawNoteList( Graphics2D g2, List<ScoreElement> notes, boolean highlight ) {
		// Three pass drawing so stems are under the heads and ratios on top.
		for( ScoreElement scoreElement : notes ) {
			DynamicNote note = (DynamicNote) scoreElement;
			drawNoteStem( g2, note, highlight );
		}
		for( ScoreElement scoreElement : notes ) {
			DynamicNote note = (DynamicNote) scoreElement;
			drawNoteHead( g2, note, highlight );
		}
		for( ScoreElement scoreElement : notes ) {
			DynamicNote note = (DynamicNote) scoreElement;
			drawNoteRatio( g2, note, highlight );
		}
	}
	
	private void drawDynamicNotes( Graphics2D g2, Collection<DynamicNote> notes, boolean highlight ) {
		// Three pass drawing so stems are under the heads and ratios on top.
		for( DynamicNote note : notes ) {
			drawNoteStem( g2, note, highlight );
		}
		for( DynamicNote note : notes ) {
			drawNoteHead( g2, note, highlight );
		}
		for( DynamicNote note : notes ) {
			drawNoteRatio( g2, note, highlight );
		}
	}
	
	/**
	 * Relies on selectNote always storing a non-null position.
	 */
	private boolean isNoteSelected( DynamicNote note ) {
		if( selectedNoteMap.get(note) != null ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Changes the given Graphics in place by adding to its transform, so it must be called only
	 * once per Graphics.
	 */
	private Graphics2D setupGraphics2D( Graphics g ) {
		Graphics2D g2 = (Graphics2D) g;
		RenderingHints rh = new RenderingHints( RenderingHints.KEY_ANTIALIASING, 
		         RenderingHints.VALUE_ANTIALIAS_ON);
		 rh.put(RenderingHints.KEY_RENDERING,
		                        RenderingHints.VALUE_RENDER_QUALITY);
		 g2.setRenderingHints( rh );
		 setupTransform( g2 );
		return g2;
	}
	
	/**
	 * The y scale is negative so that pitch rises upward. The translation puts leftTime and the
	 * top pitch at pixel (0,0). With a width of 800 and a height of 540 and the defaults, there
	 * are 4 px per time unit and 10 px per semitone; pitch 87 maps to y 0, pitch 60 to y 270, and
	 * time 0 to x 4. A zero width or height cannot be inverted.
	 */
	private void setupTransform( Graphics2D g2 ) {
		int w = getWidth();
		int h = getHeight();
		double xScale = w / timeWidth;
		double yScale = h / pitchHeight;
		AffineTransform transformUtoD = new AffineTransform();
		transformUtoD.scale( xScale, 0.0 - yScale );
		transformUtoD.translate( -leftTime, -(centerPitch + (pitchHeight/2.0)) );
		g2.transform( transformUtoD );
		try {
			transformDtoU = transformUtoD.createInverse();
		} catch( NoninvertibleTransformException e) {
			e.printStackTrace();
		}
	}
	
	private void drawScales( Graphics2D g2 ) {
		drawPitchScales( g2 );
		drawTimeScales( g2 );
	}
	/**
	 * Grid lines start at leftTime, not at whole multiples of the step. A light line falls every
	 * 0.25 and a darker line every 1.0.
	 */
	private void drawTimeScales( Graphics2D g2 ) {
		double bottomPitch = centerPitch - (pitchHeight/2.0);
		double topPitch = bottomPitch + pitchHeight;
		g2.setStroke( timeScaleStroke );
		
		// 16th notes
		double time = leftTime;
		double topTime = time + timeWidth;
		g2.setColor( COLOR_SCALES.brighter() );
		for( ; time < topTime; time += 0.25 ) {
			 g2.draw( new Line2D.Double( time, bottomPitch, time, topPitch ) );
		}
		
		// 4th notes
		g2.setColor( COLOR_SCALES );
		for( time = leftTime; time < topTime; time += 1.0 ) {
			 g2.draw( new Line2D.Double( time, bottomPitch, time, topPitch ) );
		}
	}

	private void drawPitchScales( Graphics2D g2 ) {
		// 1 Pitch
		g2.setStroke( horizontalStroke );
		double pitch = centerPitch - (pitchHeight/2.0);
		double topPitch = pitch + pitchHeight;
		for( ;pitch < topPitch; pitch += 1.0 ) {
			 g2.setColor( COLOR_SCALES.brighter() );
			 g2.draw( new Line2D.Double( leftTime, pitch, leftTime + timeWidth, pitch ) );
		}
		// 12 Pitch
		 g2.setColor( COLOR_SCALES );
		 pitch = centerPitch - 24;
		for( int i=0; i<5; i++ ) {
			 g2.draw( new Line2D.Double( leftTime, pitch, leftTime + timeWidth, pitch ) );
			 pitch += 12.0;
		}
	}
	
	/**
	 * Returns the first note, in track order, whose head contains the point, or null if there is
	 * none.
	 */
	private DynamicNote pickNote( Point2D timePitch ) {
		List<ScoreElement> notes = dynamicTrack.getElements();
		for( ScoreElement scoreElement : notes ) {
			DynamicNote note = (DynamicNote) scoreElement;
			RectangularShape shape = createNoteShape( note );
			if( shape.contains(timePitch) ) {
				return note;
			}
		}
		return null;		
	}
	
	private RectangularShape createNoteShape( DynamicNote note ) {
		return createNoteShape(note,0.0,0.0);
	}
	
	/**
	 * The head runs from the note's time to time plus onTime and is centered on its pitch. The
	 * offsets let pasted ghosts reuse the same shape.
	 */
	private RectangularShape createNoteShape( DynamicNote note, double timeOffset, double pitchOffset ) {
		double pitch = note.getPitch() + pitchOffset;
		double time = note.getTime() + timeOffset;
		
		RectangularShape shape = new RoundRectangle2D.Double( time, pitch - (headHeight/2), 
				note.getOnTime(), headHeight, 0.2, 0.2 );
		return shape;
	}

	/**
	 * Draws only for a note with a basis. The path runs across at the basis pitch to the midpoint
	 * in time, then vertically to the note's pitch, then across to the note; x is shifted by half
	 * the stroke width.
	 */
	private void drawNoteStem( Graphics2D g2, DynamicNote note, boolean highlight ) {
		double pitch = note.getPitch();
		double time = note.getTime();
		DynamicNote basis = note.getBasis();
		if( basis != null ) {
			g2.setColor( highlight ? COLOR_NOTE_STEM_HIGH :COLOR_NOTE_STEM );

			double pitchBasis = basis.getPitch();
			double timeBasis = basis.getTime();

			double xpos = time + (verticalStrokeWidth / 2.0);
			double xposBasis = timeBasis + (verticalStrokeWidth / 2.0);
			double xMiddle = (xposBasis + xpos)/2.0;
			
			// Draw horizontal.
			g2.setStroke( horizontalStroke );
			g2.draw( new Line2D.Double( xposBasis, pitchBasis, xMiddle, pitchBasis ) );
			
			// Draw line from basis to note.
			g2.setStroke( verticalStroke );
			g2.draw( new Line2D.Double( xMiddle,  pitchBasis,      xMiddle,  pitch        ) );
			if( pitchBasis != pitch ) {
				// Chevron at the vertical midpoint, pointing toward the note. For basis 60 and
				// note 67, the tip is at 63.5 and the arms are at 63.15, below the tip, so it
				// points up.
				double yMiddle = (pitchBasis + pitch)/2.0;
				double yDiff = (pitchBasis - pitch)*0.05;
				g2.draw( new Line2D.Double( xMiddle - 0.1, yMiddle + yDiff, xMiddle,  yMiddle        ) );
				g2.draw( new Line2D.Double( xMiddle + 0.1, yMiddle + yDiff, xMiddle,  yMiddle        ) );
			}
			g2.setStroke( horizontalStroke );
			g2.draw( new Line2D.Double( xMiddle,      pitch, xpos,      pitch ) );
			}
	}
	
	/**
	 * Box placed 0.1 time units past the note's end and 2 pitch units below it. The local scale
	 * flips y back so the text is upright, with one font unit equal to 0.05 user units.
	 */
	private void drawNotePopup(Graphics2D g2, DynamicNote note) {

		double pitch = note.getPitch() - 2.0;
		double time = note.getTime() + note.getOnTime() + 0.1;
		
		AffineTransform oldTransform = g2.getTransform();
		float ypos = (float) pitch;
		float xpos = (float) time;
		g2.translate(xpos, ypos);
		g2.scale( 0.05, -0.05 );

		int fontSize = 12;
		Font font = new Font( "Arial", Font.PLAIN, fontSize );
		g2.setFont( font );

		double maxWidth = 0.0;
		// First line shows the pitch; the second shows the just ratio and the third the prime
		// factor tally.
		String text1 = NumericOutput.doubleToString( popupNote.getPitch(),1,2 );
		maxWidth = extendWidth(g2, maxWidth, text1);
		
		PrimeFactors primeFactors = note.getPrimeFactorsTally();
		String text2 = primeFactors.getJustRatio().toString();
		maxWidth = extendWidth(g2, maxWidth, text2);
		
		String text3 = primeFactors.toString();
		maxWidth = extendWidth(g2, maxWidth, text3);
		
		// Box spans y -65 to -3 in font units, enough for three lines placed 20 apart from -50.
		RectangularShape shape = new RoundRectangle2D.Double( 0, -65, maxWidth + 5.0, 62, 1.0, 1.0);
		
		g2.setColor( new Color( 255,255,255, 200 ) );
		g2.fill( shape );
		
		g2.setColor( Color.DARK_GRAY );
		g2.draw( shape );
		
		g2.setColor( Color.BLACK );

		int tx = 2;
		int ty = -50;
		int tyinc = 20;
		g2.drawString( text1, tx, ty );
		ty += tyinc;
		g2.drawString( text2, tx, ty );
		ty += tyinc;
		g2.drawString( text3, tx, ty );
		
		g2.setTransform(oldTransform);
	}

	/**
	 * Running maximum of the rendered string widths in the current font.
	 */
	private double extendWidth(Graphics2D g2, double maxWidth, String text) {
		Rectangle2D stringBounds = g2.getFontMetrics().getStringBounds( text, 0, text.length(), g2 );
		if( stringBounds.getWidth() > maxWidth ) {
			maxWidth = stringBounds.getWidth();
		}
		return maxWidth;
	}
	
	/**
	 * Draws only for a note with a basis. Numerator, a dash and denominator are stacked, starting
	 * 8 font units (0.4 time units) left of the note's start.
	 */
	private void drawNoteRatio( Graphics2D g2, DynamicNote note, boolean highlight ) {
		double pitch = note.getPitch();
		double time = note.getTime();
		DynamicNote basis = note.getBasis();
		if( basis != null ) {
			int numerator = note.getNumerator();
			int denominator = note.getDenominator();
			g2.setColor( highlight ? COLOR_NOTE_RATIO_HIGH : COLOR_NOTE_RATIO );
			
			float ypos = (float) pitch;
			float xpos = (float) time;
			AffineTransform oldTransform = g2.getTransform();
			g2.translate(xpos, ypos);
			g2.scale( 0.05, -0.05 );

			int fontSize = 12;
			Font font = new Font( "Arial", Font.PLAIN, fontSize );
			g2.setFont( font );

			g2.drawString( "" + numerator, -8, -4 );
			g2.drawString( "--", -8, 4 );
			g2.drawString( "" + denominator, -8, 12 );
			
			g2.setTransform(oldTransform);
		}
	}
	
	private void drawNoteHead(Graphics2D g2, DynamicNote note, boolean highlight) {
		g2.setColor( highlight ? COLOR_NOTE_HEAD_HIGH : COLOR_NOTE_HEAD );
		RectangularShape shape = createNoteShape(note);
		g2.fill( shape );
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if( dragger != null ) {
			dragger.mouseDragged( e );
		}
	}

	/**
	 * Calls markDirty on every track note, not just the moved ones, because notes elsewhere may
	 * use a moved note as their basis.
	 */
	private void markAllDirty() {
		List<ScoreElement> notes = dynamicTrack.getElements();
		for( ScoreElement scoreElement : notes ) {
			DynamicNote note = (DynamicNote) scoreElement;
			note.markDirty();
		}
	}

	/**
	 * The note must be in selectedNoteMap, because its stored origin is read without a null check.
	 */
	private boolean offsetSelectedNote( double timeOffset, double pitchOffset, DynamicNote noteToMove ) {
		Point2D originalTimePitch = selectedNoteMap.get( noteToMove );
		return moveNote( originalTimePitch.getX() + timeOffset, originalTimePitch.getY() + pitchOffset, noteToMove );				
	}

	/**
	 * Quantizes after moving and reports a change only when time or pitch differs from before by
	 * at least 0.0001, so drags repaint only on a visible step.
	 */
	private boolean moveNote( double moveToTime, double moveToPitch, DynamicNote noteToMove ) {
		double previousPitch = noteToMove.getPitch();
		double previousTime = noteToMove.getTime();
		noteToMove.setTime( moveToTime );
		noteToMove.setPitch( moveToPitch );
		noteToMove.quantize();
		double newPitch = noteToMove.getPitch();
		double newTime = noteToMove.getTime();
		
		boolean changed = true;
		if((Math.abs(previousPitch - newPitch) < 0.0001)
				&& (Math.abs(previousTime - newTime) < 0.0001))
		{
			changed = false;
		}		
		return changed;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if( showPastedNotes ) {
			Point2D xy = e.getPoint();
			pastedNoteTimePitch = transformDtoU.transform( xy, null );
			repaint();
		} else {
			// Show popup.
			if( transformDtoU == null ) {
				return;
			}
			Point2D xy = e.getPoint();
			Point2D timePitch = transformDtoU.transform( xy, null );
			DynamicNote hitNote = pickNote( timePitch );
			if( hitNote != popupNote ) {
				popupNote = hitNote;
				repaint();
			}
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	/**
	 * The ghost appears only while the mouse is inside the view, and entering clears the
	 * selection.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		if( (pastedNoteArray != null) ) {
			selectedNoteMap.clear();
			showPastedNotes = true;
			repaint();
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if( (pastedNoteArray != null) ) {
			showPastedNotes = false;
			repaint();
		}
	}

	/**
	 * Pitch offset is rounded to whole units and time offset is not. Notes without a basis snap
	 * their pitch; linked notes are marked dirty instead; every note then snaps its time. Paste
	 * state is cleared even when nothing is dropped.
	 */
	private boolean dropPastedNotes( Point2D timePitch ) {
		boolean result = false;
		if( showPastedNotes && (pastedNoteArray != null) ) {		
			double pitchOffset = timePitch.getY() - pastedPitchMaximum;
			pitchOffset = Math.round( pitchOffset );
			double timeOffset = timePitch.getX() - pastedTimeMinimum;
			for( DynamicNote note : pastedNoteArray ) {
				note.setPitch( note.getPitch() + pitchOffset );
				note.setTime( note.getTime() + timeOffset );
				if( note.getBasis() == null ) {
					// paste on top of nothing, just round pitch
					note.quantizePitch();
				} else {
					// paste of top of another note, stay in tune with basis.
					note.markDirty();
				}
				note.quantizeTime();
			}
			// Add after offsets so basis note relationship computed properly!
			for( DynamicNote note : pastedNoteArray ) {
				dynamicTrack.add( note );
				selectNote( note );
			}
			dynamicTrack.sortByTime();
			result = true;
		}
		showPastedNotes = false;
		pastedNoteArray = null;
		return result;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		if( transformDtoU == null ) {
			return;
		}
		Mode alteredMode = getAlteredMode(e);

		Point2D xy = e.getPoint();
		Point2D timePitch = transformDtoU.transform( xy, null );
		

		if( dropPastedNotes(timePitch) ) {
			return;
		}

		DynamicNote hitNote = pickNote( timePitch );

		if( hitNote != null ) {
			// Clicking on a note.
			boolean alreadySelected = isNoteSelected(hitNote);
			if( !alreadySelected && !e.isShiftDown() ) {
				selectedNoteMap.clear();
			}

			// Forces the cached layer to redraw so that it reflects the changed selection and
			// gesture.
			bufferedImage = null;
			switch( alteredMode ) {
			case SELECT:
				// A press in the right half of the head resizes and one in the left half moves.
				// For a note at time 4 with onTime 1, a press at 4.6 resizes and one at 4.3 moves.
				if( timePitch.getX() > hitNote.getTime() + ( hitNote.getOnTime() * 0.5 ) ) {
					dragger = new DraggerOnTime( hitNote );
				} else {
					dragger = new DraggerOld( timePitch );
				}
				if( !alreadySelected ) {
					selectNote( hitNote );
				}
				break;
			case ADD:
				dragger = new DraggerAdd( hitNote, timePitch );
				break;
			case RELINK:
				selectedNoteMap.clear();
				selectNote( hitNote );
				dragger = new DraggerRelink( hitNote );
				break;
			}
		} else {
			// Clicked outside of a note.
			selectedNoteMap.clear();

			switch( alteredMode ) {
			case SELECT:
				dragger = new DraggerSelect( e );
				break;
			case ADD:
				dragger = new DraggerAdd( timePitch );
				repaint();
				break;
			}
		}
		repaint();
		updateCursor( getAlteredMode(e) );
	}

	/**
	 * Calling it again on a selected note refreshes the stored origin to the note's current
	 * position.
	 */
	private void selectNote( DynamicNote note ) {
		selectedNoteMap.put( note, createTimePitch( note ) );
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if( dragger != null ) {
			dragger.mouseReleased( e );
			dragger = null;
		}
		bufferedImage = null;
		updateCursor( getAlteredMode(e) );
		repaint();
	}

	/**
	 * Alt swaps SELECT and ADD; RELINK is unaffected.
	 */
	private Mode getAlteredMode(MouseEvent e) {
		if( e.isAltDown() ) {
			if( mode == Mode.SELECT ) {
				return Mode.ADD;
			} else if( mode == Mode.ADD ) {
				return Mode.SELECT;
			} else {
				return mode;
			}
		} else {
			return mode;
		}
	}
	
	public void setDynamicTrack( DynamicTrack dynamicTrack ) {
		this.dynamicTrack = dynamicTrack;
		reset();
	}
	
	/**
	 * Order of the returned array follows the HashMap and is not predictable.
	 */
	public DynamicNote[] getSelectedNotes() {
		return selectedNoteMap.keySet().toArray( new DynamicNote[0] );
	}
	
	public void deleteSelectedNotes() {
		for( DynamicNote note : selectedNoteMap.keySet() ) {
			deleteNote(note);
		}
		selectedNoteMap.clear();
		requestFullRepaint();
	}
	
	/**
	 * Clears the basis of any remaining note that pointed at the removed one, so no stem is drawn
	 * to a note that is no longer in the track.
	 */
	private void deleteNote( DynamicNote note ) {
		dynamicTrack.remove( note );
		// Cleanup other linkages to this note.
		List<ScoreElement> notes = dynamicTrack.getElements();
		for( ScoreElement scoreElement : notes ) {
			DynamicNote linkedNote = (DynamicNote) scoreElement;
			if( linkedNote.getBasis() == note ) {
				linkedNote.setBasis( null );
			}
		}

	}

	private void requestFullRepaint() {
		bufferedImage = null;
		repaint();
	}
	
	/**
	 * An empty array after trimming leaves any earlier pending paste as it was. The ghost shows
	 * only after the mouse next enters the view.
	 */
	public void pasteNotes(DynamicNote[] noteArray) {
		trimInvalidBasisNotes( noteArray );
		if( noteArray.length > 0 ) {
			this.pastedNoteArray = noteArray;
			
			// Find maximum pitch & minimum time.
			double pitchMax = Double.MIN_VALUE;
			double timeMin = Double.MAX_VALUE;
			for( DynamicNote note : noteArray ) {
				if( note.getPitch() > pitchMax ) {
					pitchMax = note.getPitch();
				}
				if( note.getTime() < timeMin ) {
					timeMin = note.getTime();
				}
			}
			pastedPitchMaximum = pitchMax;
			pastedTimeMinimum = timeMin;
		}
		
	}
	
	/**
	 * Changes the notes in place: a basis outside the pasted set is cleared, so pasted notes link
	 * only to each other.
	 */
	private void trimInvalidBasisNotes(DynamicNote[] noteArray) {
		// Use a set to allow O(1) lookup.
		HashSet<DynamicNote> noteSet = new HashSet<DynamicNote>();
		for( DynamicNote note : noteArray ) {
			noteSet.add( note );
		}
		// If basis is not a member of the set then set basis null.
		for( DynamicNote note : noteArray ) {
			DynamicNote basis = note.getBasis();
			if( (basis != null) && ( !noteSet.contains(basis) ) ) {
				note.setBasis( null );
			}
		}
	}

	@Override
	public double getLeftTime() {
		return leftTime;
	}
	
	@Override
	public double getTimeWidth() {
		return timeWidth;
	}
	
	/**
	 * A null element clears the highlight. An element that is not a DynamicNote leaves the
	 * previous note highlighted.
	 */
	public void elementPlayed( ScoreElement element ) {
		if( element != null ) {
			if( element instanceof DynamicNote ) {
				playingNote = (DynamicNote) element;
			}
		} else {
			playingNote = null;
		}
		repaint();
	}

	/**
	 * Builds a new note that stays out of the track until release. It is drawn through paint2D and
	 * shown in the popup while dragging.
	 */
	class DraggerAdd extends Dragger {
		private DynamicNote addedNote;
		private Point2D clickDownTimePitch;
		private Point2D originalTimePitch;
	
		/**
		 * The new note is built from the press target and starts at that note's time; the
		 * selection is cleared.
		 */
		public DraggerAdd(DynamicNote basisNote, Point2D timePitch) {
			clickDownTimePitch = timePitch;
			addedNote = new DynamicNote( basisNote );
			addedNote.setTime( basisNote.getTime() );
			originalTimePitch = createTimePitch( addedNote );
			popupNote = addedNote;
			selectedNoteMap.clear();
		}
		/**
		 * Converts the pressed pitch from a MIDI number to a frequency for the new note, then
		 * snaps the note.
		 */
		public DraggerAdd(Point2D timePitch) {
			clickDownTimePitch = timePitch;
			addedNote = new DynamicNote( EqualTemperedTuning.getMIDIFrequency(timePitch.getY()) );
			addedNote.setTime( timePitch.getX() );
			addedNote.quantize();
			originalTimePitch = createTimePitch( addedNote );
			popupNote = addedNote;
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			if( addedNote != null ) {
				dynamicTrack.add( addedNote );
				dynamicTrack.sortByTime();
				selectNote( addedNote );
				addedNote = null;
			}
		}
		/**
		 * After release addedNote is null, so the cursor returns to the crosshair.
		 */
		@Override
		public Cursor getCursor() {
			if( addedNote == null ) {
				return Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
			} else {
				return Cursor.getPredefinedCursor( Cursor.HAND_CURSOR );
			}
		}
		
		@Override
		public void paint2D( Graphics2D g2 ) {
			drawNoteStem( g2, addedNote, true );
			drawNoteHead( g2, addedNote, true );
			drawNoteRatio( g2, addedNote, true );
		}
		/**
		 * Applies the mouse movement since the press to the note's starting position. moveNote
		 * snaps the result and reports whether anything changed.
		 */
		@Override
		public void mouseDragged(MouseEvent e) {
			Point2D xy = e.getPoint();
			Point2D timePitch = transformDtoU.transform( xy, null );
			double pitch = originalTimePitch.getY() + (timePitch.getY() - clickDownTimePitch.getY());
			double time = originalTimePitch.getX() + (timePitch.getX() - clickDownTimePitch.getX());
			
			if( moveNote(time, pitch, addedNote) ) {
				repaint();
			}
		}
		
	}
	/**
	 * Moves all selected notes together. It needs full paints because the moving notes are also
	 * drawn in the cached layer.
	 */
	class DraggerOld extends Dragger {
		Point2D clickDownTimePitch;
		public DraggerOld(Point2D timePitch) {
			clickDownTimePitch = timePitch;
		}

		@Override
		public boolean doFullPaint() {
			return true;
		}
		@Override
		public void mouseDragged(MouseEvent e) {
			Point2D xy = e.getPoint();
			Point2D timePitch = transformDtoU.transform( xy, null );
			double pitchOffset = timePitch.getY() - clickDownTimePitch.getY();
			double timeOffset = timePitch.getX() - clickDownTimePitch.getX();
			// Update time and pitch for all notes first.
			// Only then quantize pitch so bases timePitch is always available.
			for( DynamicNote note : selectedNoteMap.keySet() ) {
				Point2D originalTimePitch = selectedNoteMap.get(note);
				note.setTime( originalTimePitch.getX() + timeOffset );
				note.setPitch( originalTimePitch.getY() + pitchOffset );
			}
			for( DynamicNote note : selectedNoteMap.keySet() ) {
				note.quantize();
			}
			markAllDirty();
			repaint();
	}
		/**
		 * Re-storing the positions makes the next drag start from where the notes ended.
		 */
		@Override
		public void mouseReleased( MouseEvent e ) {
			for( DynamicNote note : selectedNoteMap.keySet() ) {
				selectNote( note );
			}
			dynamicTrack.sortByTime();
		}
		@Override
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor( Cursor.HAND_CURSOR );
		}
		
	}
	/**
	 * Sets every selected note to the same length, measured from the pressed note's start to the
	 * mouse. A mouse at 4.05 with a note at 4 gives 0.05, which is raised to 0.125.
	 */
	class DraggerOnTime extends Dragger {
		DynamicNote hitNote;
		public DraggerOnTime( DynamicNote hitNote ) {
			this.hitNote = hitNote;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			Point2D xy = e.getPoint();
			Point2D timePitch = transformDtoU.transform( xy, null );
			
			double onTime = timePitch.getX() - hitNote.getTime();
			if( onTime < MIN_ONTIME ) onTime = MIN_ONTIME;
			for( DynamicNote note : selectedNoteMap.keySet() ) {
				note.setOnTime( onTime );
			}
			repaint();
		}
		@Override
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR );
		}
	}
	
	/**
	 * The pressed note loses its basis at once. Dragging over another note links to that note; a
	 * link made during the drag is kept if the mouse then leaves the note.
	 */
	class DraggerRelink extends Dragger {
		DynamicNote hitNote;
		DynamicNote basisNote;
		Point2D timePitch;
		
		public DraggerRelink(DynamicNote hitNote) {
			this.hitNote = hitNote;
			//Unlink hit note.
			hitNote.setBasis( null );
			requestFullRepaint();
		}
		@Override
		public void paint2D( Graphics2D g2 ) {
			if( basisNote != null ) {
				drawNoteStem( g2, hitNote, true );
			} else if( timePitch != null ) {
				g2.setStroke( verticalStroke );
				g2.setColor( COLOR_RELINK_RUBBER_BAND );
				g2.draw( new Line2D.Double( timePitch.getX(), timePitch.getY(),
					hitNote.getTime(),  hitNote.getPitch() ) );
			}
		}
		@Override
		public void mouseDragged(MouseEvent e) {
			Point2D xy = e.getPoint();
			timePitch = transformDtoU.transform( xy, null );
			basisNote = pickNote( timePitch );
			if( (basisNote != null) && (basisNote != hitNote) ) {
				hitNote.setBasis( basisNote );
			}
			repaint();
		}
		@Override
		public void mouseReleased( MouseEvent e ) {
			hitNote.quantizePitch();
			selectedNoteMap.clear();
			markAllDirty();
			requestFullRepaint();
		}
	}
	
	/**
	 * Keeps the rectangle's width and height non-negative whatever the drag direction. A start at
	 * (100,50) and a drag to (40,80) give x 40, y 50, w 60, h 30.
	 */
	class DraggerSelect extends Dragger {
		int startX = 0;
		int startY = 0;
		
		public DraggerSelect(MouseEvent e) {
			startX = e.getX();
			startY = e.getY();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			int currentX = e.getX();
			int currentY = e.getY();
			
			int x = currentX;
			int w = startX - currentX;
			if( w < 0 ) {
				w = 0 - w;
				x = startX;
			}
			
			int y = currentY;
			int h = startY - currentY;
			if( h < 0 ) {
				h = 0 - h;
				y = startY;
			}
			selectRectangle = new Rectangle( x,y, w,h );
			repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			selectRectangle = null;		
		}

	}

}
