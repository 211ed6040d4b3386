/*
 * Runs console programs' main methods with System.out pointed at a buffer and compares what they
 * printed with the expected lines. output swaps the stream, puts the old one back in a finally
 * block even when the program throws, and removes carriage returns so expectations can use "\n" on
 * any platform.
 */
package QuaveTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.softsynth.jsyn.SynthObject;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** Runs the console programs that return from main and checks what they print. */
public class ConsoleProgramsTest
{
	interface Program
	{
		void run() throws Exception;
	}

	static String output( Program program ) throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut( new PrintStream( bytes, true ) );
		try
		{
			program.run();
		} finally
		{
			System.setOut( old );
		}
		return bytes.toString().replace( "\r", "" );
	}

	@Test
	public void sampleOffsetsPrintsFramesReadBackAtOffsets() throws Exception
	{
		String out = output( () -> TJ_SampleOffsets.main( new String[0] ) );
		String[] first = { "0, 0", "14, 104", "15, 105", "16, 106", "0, 0", "0, 0", "0, 0", "0, 0" };
		String[] second = { "10, 100", "11, 101", "500, 1003", "501, 1004", "14, 104", "15, 105", "16, 106", "17, 107" };
		StringBuilder expected = new StringBuilder();
		// Indexes step by two, so each block reads rdata[0], rdata[2] up to rdata[14], paired in
		// order with the strings above.
		for( int i = 0; i < 8; i++ ) expected.append( "rdata[" + 2 * i + "] = " + first[i] + "\n" );
		expected.append( "-------------------------------------\n" );
		for( int i = 0; i < 8; i++ ) expected.append( "rdata[" + 2 * i + "] = " + second[i] + "\n" );
		assertEquals( expected.toString(), out );
	}

	@Test
	public void setGetAndLowPassCutReadBackTheValuesSet() throws Exception
	{
		assertEquals( "Lag input set to 0.3, get() returns 0.3\nLag halfLife set to 0.7, get() returns 0.7\n",
				output( () -> TJ_SetGet.main( new String[0] ) ) );
		// Only the last printed line is checked for the low pass cut program.
		assertTrue( output( () -> TestGetLPFCut.main( new String[0] ) )
				.endsWith( "After set get() = 777.0, getCurrent() = 777.0\n" ) );
	}

	@Test
	public void unusedCircuitReturnsFromStopEngine() throws Exception
	{
		try
		{
			assertEquals( "Try to call stopEngine().\nReturned from stopEngine().\n",
					output( () -> TJ_UnusedCircuit.main( new String[0] ) ) );
		} finally
		{
			// Tracking is switched off in finally so its state does not carry into later tests
			// even when the run fails.
			SynthObject.enableTracking( false );
		}
	}
}
