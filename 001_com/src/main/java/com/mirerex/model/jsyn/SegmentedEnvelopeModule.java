/*
 * Holds an editable list of envelope breakpoints together with a JSyn segmented envelope built
 * from them. The "on", "off" and "queue" action jacks, as well as note-on and note-off, send queue
 * commands that carry that envelope through the data-queue output jack. Before each send the
 * points are copied into the envelope only if they have changed. Saving and loading store the
 * points and the sustain and release loops as XML under an "envelope" element. Java export writes
 * a declaration, a data array, loop setters, and queue calls to each connected data-queue input.
 */
package com.mirerex.model.jsyn;

import com.jsyn.swing.EnvelopePoints;
import com.softsynth.util.IndentingWriter;
import com.mirerex.model.MirerexExporter;
import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;
import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.MirerexModule;

import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Primary Mirerex model class for SegmentedEnvelope, based on JSyn SegmentedEnvelope and EnvelopePoints.
 */
public class SegmentedEnvelopeModule extends MirerexModule {
    private final DataQueueOutputJack output;
	private final com.jsyn.data.SegmentedEnvelope envelope;
	private final EnvelopePoints points;
	/**
	 * Capacity of the JSyn envelope; the presenter also passes it to the envelope editor as its
	 * point limit.
	 */
	private final static int maxPoints = 64;
	/**
	 * Copied onto every queue command sent, and saved and loaded with the patch.
	 */
	private boolean immediate = true;

	public SegmentedEnvelopeModule() {
        super();

        envelope = new com.jsyn.data.SegmentedEnvelope( maxPoints );
		points = new EnvelopePoints();
		points.setName( "env" );
		// The default shape is four segments of 0.5 each, moving to 1.0, then 0.2, then 0.8, then
		// 0.0.
		points.add( 0.5, 1.0 );
		points.add( 0.5, 0.2 );
		points.add( 0.5, 0.8 );
		points.add( 0.5, 0.0 );
		// The first sync makes the envelope match the points before any edit or queue command.
		points.updateEnvelope( envelope );


		// The action jacks are not kept in fields; each one runs the matching queue call when it
		// executes.
		new InputActionJack( this, "on", "queue ON portion of envelope" ) {
			@Override
			public void execute() {
				queueOn();
			}
		};
		new InputActionJack( this, "off", "queue OFF portion of envelope" ) {
			@Override
			public void execute() {
				queueOff();
			}
		};
		new InputActionJack( this, "queue", "queue entire envelope" ) {
			@Override
			public void execute() {
				sendQueueCommand(PatchMessageQueueCommand.QUEUE_ALL);
			}
		};

		output = new DataQueueOutputJack( this, "output", "breakpoint envelope" );
	}

	/**
	 * Note: This will be different from the JSyn instance.
	 */
	public EnvelopePoints getPoints() {
		return points;
	}

	public int getMaxPoints() {
		return maxPoints;
	}

	public boolean isImmediate() {
		return immediate;
	}

	public void setImmediate( boolean immediate ) {
		this.immediate = immediate;
	}

	private void queueOn() {
		sendQueueCommand(PatchMessageQueueCommand.QUEUE_ON);
	}

	private void queueOff() {
		sendQueueCommand(PatchMessageQueueCommand.QUEUE_OFF);
	}

	private void sendQueueCommand(int command) {
		// The points are copied only when they have changed since the last copy, so repeated
		// triggers with no edits skip that work.
		points.updateEnvelopeIfDirty( envelope );
		// Every command carries the same envelope instance, and the current immediate flag is
		// copied onto it.
		PatchMessageQueueCommand pmqc = new PatchMessageQueueCommand(envelope, command );
		pmqc.setImmediate(immediate);
		output.passMessage( pmqc );
	}


	void writeEnvelopeFrame( MirerexSaver saver, double duration, double value ) throws ParserConfigurationException {
		saver.beginElement( "frame" );
		saver.addAttribute( "dur", duration );
		saver.addAttribute( "value", value );
		saver.endElement();
	}

	void writeEnvelopeLoop( MirerexSaver saver, String name, int begin, int end ) throws ParserConfigurationException {
		saver.beginElement( "loop" );
		saver.addAttribute( "name", name );
		saver.addAttribute( "begin", begin );
		saver.addAttribute( "end", end );
		saver.endElement();
	}

	public void saveContents( MirerexSaver saver, boolean writeConnections ) throws ParserConfigurationException {
		saver.beginElement( "envelope" );
		saver.addAttribute( "immediate", immediate );
		saver.beginElement( "frames" );
		for( int i = 0; i < points.size(); i++ ) {
			// Each point is a pair of duration and value, which are written as the frame's "dur"
			// and "value".
			double[] frames = points.getPoint( i );
			writeEnvelopeFrame( saver, frames[0], frames[1] );
		}
		saver.endElement(); // frames

		saver.beginElement( "loops" );
		// Both loops are written on every save, whatever their begin and end indices are.
		writeEnvelopeLoop( saver, "sustain", points.getSustainBegin(), points.getSustainEnd() );
		writeEnvelopeLoop( saver, "release", points.getReleaseBegin(), points.getReleaseEnd() );
		saver.endElement(); // loops
		saver.endElement(); // envelope
	}

	public void loadContents( MirerexLoader loader, Element element ) throws ParserConfigurationException {
		Element envElement = XMLDOMLoader.getChildByTagName( element, "envelope" );
		// With no envelope element, the current points and immediate flag are left as they are.
		if( envElement==null ) return;

		// If the attribute is missing, the current value is kept as the default.
		immediate = XMLDOMLoader.parseBooleanAttribute( envElement, "immediate", immediate );

		// The points are cleared first so that loaded frames replace them rather than append; if
		// no frames element exists, the list ends up empty.
		points.clear();

		// Load points.
		Element framesElement = XMLDOMLoader.getChildByTagName( envElement, "frames" );
		if( framesElement!=null ) {
			List<Element> framesList = XMLDOMLoader.getChildrenByTagName( framesElement, "frame" );
			if( framesList!=null ) {
				for (int i=0; i < framesList.size(); i ++) {
					Element fElement = framesList.get( i );
					double dur = XMLDOMLoader.parseDoubleAttribute( fElement, "dur" ); 
					double value = XMLDOMLoader.parseDoubleAttribute( fElement, "value" ); 
					points.add( dur, value );
				}
			}
		}

		// Load loops
		Element loopsElement = XMLDOMLoader.getChildByTagName( envElement, "loops" );
		if( loopsElement==null ) return;
		List<Element> loopsList = XMLDOMLoader.getChildrenByTagName( loopsElement, "loop" );
		if( loopsList==null ) return;
		for (int i=0; i < loopsList.size(); i ++) {
			Element lElement = loopsList.get( i );
			String name = lElement.getAttribute( "name" );
			int begin = XMLDOMLoader.parseIntegerAttribute( lElement, "begin" );
			int end = XMLDOMLoader.parseIntegerAttribute( lElement, "end" );
			// Loop elements with any name other than "sustain" or "release" are ignored.
			if( "sustain".equals( name ) ) {
				points.setSustainLoop( begin, end );
			} else if( "release".equals( name ) ) {
				points.setReleaseLoop( begin, end );
			}
		}
	}

	@Override
	public void noteOn( double frequency, double amplitude ) {
		// The base note-on handling runs before the ON portion is queued.
		super.noteOn( frequency, amplitude );
		queueOn();
	}

	@Override
	public void noteOff() {
		// The OFF portion is queued before the base note-off handling runs.
		queueOff();
		super.noteOff();
	}

	@Override
	public void exportJavaSource( MirerexExporter exporter, int phase ) {
		super.exportJavaSource(exporter, phase);
		IndentingWriter w = exporter.getWriter();
		// PHASE_INIT registers the import, PHASE_DECLARE declares the field, PHASE_CREATE builds the
		// envelope, PHASE_NOTE_ON and PHASE_NOTE_OFF export the note-on and note-off queue calls.
		switch (phase) {
		case MirerexExporter.PHASE_INIT:
			exporter.addClass(com.jsyn.data.SegmentedEnvelope.class);
			break;
		case MirerexExporter.PHASE_DECLARE:
			w.println("SegmentedEnvelope "+getExportName()+";");
			break;
		case MirerexExporter.PHASE_CREATE:
			// For an export name "env1" with one point, this writes "double[] env1Data = {", then
			// "0.5, 1.0,", then "};", then "env1 = new SegmentedEnvelope( env1Data );".
			String dataName = getExportName()+"Data";
			w.println( "double[] "+dataName+" = {" );
			w.indent();
			for( int i = 0; i < points.size(); i++ ) {
				double[] pair = points.getPoint(i);
				w.println( pair[0] + ", " + pair[1] + "," );
			}
			w.undent();
			w.println( "};" );
			w.println( getExportName()+" = new SegmentedEnvelope( "+dataName+" );" );
			// Loop setters are exported only when the begin index is non-negative.
			if (points.getSustainBegin() >= 0) {
				w.println( getExportName()+".setSustainBegin( " + points.getSustainBegin() + " );" );
				w.println( getExportName()+".setSustainEnd( " + points.getSustainEnd() + " );" );
			}

			if (points.getReleaseBegin() >= 0) {
				w.println( getExportName()+".setReleaseBegin( " + points.getReleaseBegin() + " );" ); 
				w.println( getExportName()+".setReleaseEnd( " + points.getReleaseEnd() + " );" ); 
			}
			break;
		case MirerexExporter.PHASE_NOTE_ON:
			// For a source "env" connected to a target "voice", this writes
			// "voice.dataQueue.queueOn( env, timeStamp);".
			exportQueueToConnected(w, "queueOn", ", timeStamp");
			break;
		case MirerexExporter.PHASE_NOTE_OFF:
			exportQueueToConnected(w, "queueOff", ", false, timeStamp");
			break;
		}
	}

	private void exportQueueToConnected(IndentingWriter w, String verb, String extraArgs) {
		String targetName;
		Iterator<Jack> i = output.getConnected();
		String source = getExportName();
		while( i.hasNext() ) {
			// The cast relies on every connected jack being a DataQueueInputJack.
			DataQueueInputJack input = (DataQueueInputJack)i.next();
			targetName = input.getModule().getExportName();
			w.println( targetName+".dataQueue."+verb+"( "+source + extraArgs + ");" );
		}
	}
}
